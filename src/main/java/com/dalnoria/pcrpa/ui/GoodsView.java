/*
 * Shows a two-column grid of products for one category, taken from the ID and NAME intent extras,
 * and loads it with or without the stored user's credentials. Each request is signed with a SHA1
 * of a timestamp wrapped in a fixed marker, runs on the IO scheduler and is handled on the main
 * thread. The loaded list is kept in newList and shared by the click listeners. Tapping an item
 * opens its link in a web page. Tapping a child view toggles that product's wishlist state on the
 * server, then flips the local flag and redraws that one cell.
 */
package com.dalnoria.pcrpa.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnoria.pcrpa.LoginView;
import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.adapter.HomeNewsAdapter;
import com.dalnoria.pcrpa.base.BaseActivity;
import com.dalnoria.pcrpa.bean.BaseBean;
import com.dalnoria.pcrpa.bean.Bean;
import com.dalnoria.pcrpa.bean.HomeNewsInfo;
import com.dalnoria.pcrpa.bean.HomeNewsListInfo;
import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.http.ApiService;
import com.dalnoria.pcrpa.http.HttpUtil;
import com.dalnoria.pcrpa.uitls.CommonUtils;
import com.dalnoria.pcrpa.uitls.StatusBarUtils;
import com.dalnoria.pcrpa.uitls.ToastUtils;
import com.dalnoria.pcrpa.uitls.UrlUtil;
import com.dalnoria.pcrpa.uitls.UserUtil;
import com.youth.xframe.adapter.RecyclerItem;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GoodsView extends BaseActivity implements View.OnClickListener {

    private RecyclerView recycler;
    private HomeNewsListInfo newList;
    private HomeNewsAdapter adapter;
    private TextView dataNull;
    /**
     * Position of the last tapped item. updateData reads it when the wishlist reply arrives, so it
     * uses whatever position is stored at that moment.
     */
    private int itemdex;

    @Override
    protected void onInitView() {
        findViewById(R.id.title_img).setOnClickListener(this);
        recycler = findViewById(R.id.recycler);
        // A span count of 2 puts two items in each row.
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        dataNull = findViewById(R.id.data_null_hint);
        StatusBarUtils.setBarHeight(this, findViewById(R.id.tab_layout));
    }

    @Override
    protected void onInit() {
        // Both extras are passed unchanged to the category request.
        String name = getIntent().getStringExtra("NAME");
        String id = getIntent().getStringExtra("ID");
        UserBean userBean = UserUtil.getUserBean();
        if (userBean == null || userBean.equals("")) {   //判断是否登录
            // With no stored user, the list loads through outData, which sends no customer ID or
            // token.
            outData(id, name);
        } else {
            loginData(userBean, id, name);
        }
    }

    /**
     * 已登陆状态下的数据加载
     *
     * @param userBean
     */
    private void loginData(UserBean userBean, String id, String name) {
        // Sends the customer ID and token along with the signature. The timestamp here is a
        // formatted date-time, while outData uses dateToStamp; both are hashed the same way.
        showProgressDailog();
        ApiService apiService = HttpUtil.getInstance().create(ApiService.class);
        String time = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);
        String sha1 = CommonUtils.SHA1("@!getHome$#!" + time + "@!getHome$#!");
        apiService.getCatagoryData(userBean.getCustomer_id(), userBean.getToken(), "@!getHome$#!", time, sha1, id, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<HomeNewsListInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<HomeNewsListInfo> value) {
                        dismissProgressDailog();
                        // Status is compared as a string with the app's status resource. Any other
                        // value is treated as an expired login: the stored user is cleared and the
                        // screen closes.
                        if (value.getStatus().equals(getString(R.string.status))) {
                            newList = value.getData();
                            refreshData();
                        } else {
                            ToastUtils.show("登錄信息過期");
                            UserUtil.cealUserBean();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parse failure the progress dialog closes and the error
                        // text is shown, but the screen stays open.
                        dismissProgressDailog();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same category request as loginData but without user fields. On a failed status it shows the
     * server's message, clears the stored user and closes the screen.
     */
    private void outData(String id, String name) {
        showProgressDailog();
        ApiService apiService = HttpUtil.getInstance().create(ApiService.class);
        String time = CommonUtils.dateToStamp();
        String sha1 = CommonUtils.SHA1("@!getHome$#!" + time + "@!getHome$#!");
        apiService.getCatagoryData("@!getHome$#!", time, sha1, id, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<HomeNewsListInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<HomeNewsListInfo> value) {
                        dismissProgressDailog();
                        if (value.getStatus().equals(getString(R.string.status))) {
                            newList = value.getData();
                            refreshData();
                        } else {
                            ToastUtils.show(value.getMsg());
                            UserUtil.cealUserBean();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDailog();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void refreshData() {
        // Each successful load builds a new adapter. A missing or empty list shows the no-data hint.
        if (newList.getList() == null || newList.getList().isEmpty()) {
            dataNull.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        } else {
            dataNull.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            // A fresh adapter is built on each load, so both listeners must be attached again,
            // which the next two lines do.
            adapter = new HomeNewsAdapter(this, newList);
            recycler.setAdapter(adapter);
            adapter.setChildlistener(wishlistClickListener);
            adapter.setListener(itemClickListener);
        }
    }

    /**
     * A tap on an item's child view records the position, then sends the wishlist toggle request
     * for that product.
     */
    private RecyclerItem.OnItemChildViewClickListener wishlistClickListener = new RecyclerItem.OnItemChildViewClickListener() {
        @Override
        public void onItemChildViewClick(View childView, int position) {
            itemdex = position;
            addWishlist(newList.getList().get(itemdex));
        }
    };

    private RecyclerItem.OnItemClickListener itemClickListener = new RecyclerItem.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            itemdex = position;
            Intent intent = new Intent(GoodsView.this, WebAcitvity.class);
            // The item's href goes to the web screen as the url extra.
            intent.putExtra("url", newList.getList().get(itemdex).getHref());
            startActivityForResult(intent, UrlUtil.REQUESTCODE);
        }
    };

    private void addWishlist(HomeNewsInfo newInfo) {
        showProgressDailog();
        UserBean userBean = UserUtil.getUserBean();
        // Without a stored user it opens the login screen and closes this one instead of sending
        // the request.
        if (userBean == null || userBean.equals("")) {
            startActivity(new Intent(this, LoginView.class));
            finish();
            ToastUtils.show("請先登錄");
        } else {
            ApiService apiService = HttpUtil.getInstance().create(ApiService.class);
            // The status sent is the opposite of the current flag: an item already marked (true)
            // sends "0", otherwise "1".
            String status = newInfo.getWishlist_status() ? "0" : "1";
            // time is the timestamp used in the signature; the user token is passed
            // separately.
            String time = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);
            String sha1 = CommonUtils.SHA1("@!addWishlist$#!" + time + "@!addWishlist$#!");
            apiService.addWishlist(userBean.getCustomer_id(), userBean.getToken(), newInfo.getProduct_id(),
                    status, "@!addWishlist$#!", time, sha1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseBean<Bean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseBean<Bean> value) {
                            dismissProgressDailog();
                            // Only a success status changes local state; otherwise the server
                            // message is shown and the flag stays as it was.
                            if (value.getStatus().equals(getString(R.string.status))) {
                                updateData();
                            } else {
                                ToastUtils.show(value.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgressDailog();
                            ToastUtils.show(e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Flips the cached flag instead of reloading the list, so the cell shows the change without a
     * new request. Example: flag true, "0" sent, success reply, flag becomes false.
     */
    private void updateData() {
        Boolean isWishlist = newList.getList().get(itemdex).getWishlist_status();
        newList.getList().get(itemdex).setWishlist_status(!isWishlist);
        // The adapter redraws only the cell at itemdex.
        adapter.itemChang(newList.getList().get(itemdex), itemdex);
    }

    @Override
    public void onClick(View view) {
        // The title image is the only view given this listener, so any click closes the screen.
        finish();
    }

    @Override
    protected int onSetContentView() {
        return R.layout.view_goods;
    }


}
