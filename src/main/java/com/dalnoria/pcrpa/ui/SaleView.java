/*
 * Shows a two-column grid of promotional products for the address passed in the "url" extra, with
 * the "img" extra shown as a rounded banner. onInit chooses the logged-in request, which sends
 * customer id and token, or the anonymous request. Both store the response in newsList and call
 * refreshData, which builds the adapter and wires the two click listeners. Tapping an item opens
 * WebAcitvity for its link. Tapping the item's child view toggles its wishlist state through
 * addWishlist, which needs a logged-in user and writes the new state back into newsList and the
 * adapter.
 */
package com.dalnoria.pcrpa.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.dalnoria.pcrpa.uitls.BitmapFillet;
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

public class SaleView extends BaseActivity {

    private ImageView titleImg;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private HomeNewsAdapter homeNewsAdapter;
    /**
     * Holds the last successful response. Both click listeners and the wishlist response index
     * into its list, so they rely on refreshData having run with a non-null value.
     */
    private HomeNewsListInfo newsList;
    /**
     * Position of the item whose wishlist child view was tapped last. The wishlist response
     * handler reads this field, not its newsinfo argument, to decide which item to flip.
     */
    private int itemdex;

    @Override
    protected int onSetContentView() {
        return R.layout.view_sale;
    }

    @Override
    protected void onInitView() {
        StatusBarUtils.setBarHeight(this,findViewById(R.id.tab_layout));
        tvTitle = findViewById(R.id.title_text);
        titleImg = findViewById(R.id.banner_img);
        recyclerView = findViewById(R.id.new_recyclerView);
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onInit() {
        String url = getIntent().getStringExtra("url");
        // Both extras come from the caller: url selects the content to request, and img is loaded
        // into the banner with corner radius 20 and R.mipmap.img_noting as the default image.
        BitmapFillet.loadRoundImage(this, 20, getIntent().getStringExtra("img"), R.mipmap.img_noting, titleImg);
        UserBean userBean = UserUtil.getUserBean();
        // A stored user selects the authenticated request; otherwise the anonymous variant is
        // called with the same url.
        if(userBean!=null && !userBean.equals("")){
            getData(url,userBean);
        }else {
            outLoginData(url);
        }
    }
    /**
     * 已登录接口
     * @param url
     */
    private void getData(String url, UserBean userBean) {
        // The progress dialog opened here is closed in both onNext and onError.
        showProgressDailog();
        ApiService builderApi = HttpUtil.getInstance().create(ApiService.class);
        String time = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);
        // The signature is the SHA-1 of the current time stamp with the same fixed key string on
        // both sides. The key, the time and the signature are all sent with the request, so each
        // call is signed for the moment it is made.
        String sign = CommonUtils.SHA1("@!getHome$#!" + time + "@!getHome$#!");
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // the observer can update views directly.
        builderApi.getBannerData(userBean.getCustomer_id(), userBean.getToken(),url,"@!getHome$#!", time,sign).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseBean<HomeNewsListInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                    @Override
                    public void onNext(BaseBean<HomeNewsListInfo> listInfoBaseBean) {
                        dismissProgressDailog();
                        // Success means a status string equal to the R.string.status resource. On
                        // this logged-in path any other status is treated as an expired login: the
                        // stored user is cleared and the screen closes.
                        if (listInfoBaseBean.getStatus().equals(getString(R.string.status))) {
                            newsList = listInfoBaseBean.getData();
                            refreshData();
                        } else {
                            ToastUtils.show("登錄信息過期");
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
    /**
     * 未登录接口
     * @param url
     */
    private void outLoginData(String url) {
        ApiService builderApi = HttpUtil.getInstance().create(ApiService.class);
        String time = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);
        String sign = CommonUtils.SHA1("@!getHome$#!" + time + "@!getHome$#!");
        // Same endpoint without customer id and token.
        builderApi.getBannerData(url,"@!getHome$#!", time,sign).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseBean<HomeNewsListInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                    @Override
                    public void onNext(BaseBean<HomeNewsListInfo> listInfoBaseBean) {
                        dismissProgressDailog();
                        if (listInfoBaseBean.getStatus().equals(getString(R.string.status))) {
                            newsList = listInfoBaseBean.getData();
                            refreshData();
                        } else {
                            // On a failed status the server's own message is shown and the stored
                            // user is cleared, but unlike the logged-in path the screen stays
                            // open.
                            ToastUtils.show(listInfoBaseBean.getMsg());
                            UserUtil.cealUserBean();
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
    /**
     * 用请求到的数据填充列表
     */
    private void refreshData() {
        // A null list means the request succeeded without data; that case shows the network error
        // toast instead of building the grid.
        if(newsList!=null && !newsList.equals("")){
            tvTitle.setText(newsList.getTitle());
            // A new adapter is created on every call, replacing any earlier one together with its
            // listeners.
            homeNewsAdapter = new HomeNewsAdapter(this,newsList);
            homeNewsAdapter.setListener(itemClickListener);
            homeNewsAdapter.setChildlistener(wishlistClickListener);
            recyclerView.setLayoutManager(new GridLayoutManager(this,2));
            recyclerView.setAdapter(homeNewsAdapter);
        }else {
            ToastUtils.show("網絡出錯，請檢查您的網絡設置");
        }
    }
    //点击监听事件
    private RecyclerItem.OnItemClickListener itemClickListener = new RecyclerItem.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Opens the item's link in WebAcitvity for a result. WebAcitvity finishes with
            // UrlUtil.CODE and an int "data" extra when the user navigates to certain store pages.
            Intent intent = new Intent(SaleView.this, WebAcitvity.class);
            intent.putExtra("url", newsList.getList().get(position).getHref());
            startActivityForResult(intent,UrlUtil.REQUESTCODE);
        }
    };
    //添加收藏
    private RecyclerItem.OnItemChildViewClickListener wishlistClickListener = new RecyclerItem.OnItemChildViewClickListener() {
        @Override
        public void onItemChildViewClick(View view, int position) {
            // The position is saved before the asynchronous request so that the response can find
            // the same item again.
            itemdex = position;
            addWishlist(newsList.getList().get(position),true);
        }
    };
    private void addWishlist(HomeNewsInfo newsinfo, Boolean isShow) {

        showProgressDailog();
        final UserBean userBean = UserUtil.getUserBean();
        // Without a stored user no wishlist call is made. The user is sent to LoginView and this
        // screen closes.
        if(userBean!=null && !userBean.equals("")){
            ApiService builderApi = HttpUtil.getInstance().create(ApiService.class);
            // The flag sent is the opposite of the current state: an item not in the wishlist
            // sends "1", one already in it sends "0".
            String add = "1";
            if(newsinfo.getWishlist_status()){
                add = "0";
            }
            String time = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);
            String sign = CommonUtils.SHA1("@!addWishlist$#!" + time +"@!addWishlist$#!");
            builderApi.addWishlist(userBean.getCustomer_id(), userBean.getToken(), newsinfo.getProduct_id(), add,"@!addWishlist$#!", time,sign).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<BaseBean<Bean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }
                        @Override
                        public void onNext(BaseBean<Bean> resultBean) {
                            dismissProgressDailog();
                            if (resultBean.getStatus().equals(getString(R.string.status))) {
                                // The local flag is inverted only after the server accepts the
                                // change, and then only that row is refreshed. Example: the item
                                // at position 3 with status true sends "0" and becomes false here.
                                Boolean wishlistStatus = newsList.getList().get(itemdex).getWishlist_status();
                                newsList.getList().get(itemdex).setWishlist_status(!wishlistStatus);
                                homeNewsAdapter.itemChang(newsList.getList().get(itemdex),itemdex);
                            } else {
                                ToastUtils.show(resultBean.getMsg());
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
        }else {
            startActivity(new Intent(SaleView.this,LoginView.class));
            finish();
            ToastUtils.show("請先登錄");
        }
    }
}
