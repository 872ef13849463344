/*
 * Shows the logged-in user's cart in a RecyclerView, keeps a running total, and saves edited
 * quantities back to the server. Each resume fetches the cart through ApiService with a timestamp
 * and a SHA1 signature, replaces both the data list and the adapter contents, and takes the price
 * prefix from the first item. Quantity edits and deletions from the adapter update the shared data
 * list; removed lines stay in data at quantity 0 so a save still sends them. Tapping the title
 * saves the cart, and tapping the total image saves it and then opens checkout in WebAcitvity.
 * Token or status errors open LoginView and finish the activity.
 */
package com.dalnoria.pcrpa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalnoria.pcrpa.LoginView;
import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.adapter.ShoppingCarAdapter;
import com.dalnoria.pcrpa.base.BaseFragment;
import com.dalnoria.pcrpa.bean.BaseBean;
import com.dalnoria.pcrpa.bean.ShoppingCarBean;
import com.dalnoria.pcrpa.bean.ShoppingCarInfo;
import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.http.ApiService;
import com.dalnoria.pcrpa.http.HttpUtil;
import com.dalnoria.pcrpa.lyout.MyDialog;
import com.dalnoria.pcrpa.ui.WebAcitvity;
import com.dalnoria.pcrpa.uitls.CommonUtils;
import com.dalnoria.pcrpa.uitls.PriceUtils;
import com.dalnoria.pcrpa.uitls.ToastUtils;
import com.dalnoria.pcrpa.uitls.UrlUtil;
import com.dalnoria.pcrpa.uitls.UserUtil;
import com.youth.xframe.adapter.RecyclerItem;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCarFragment extends BaseFragment implements View.OnClickListener {


    private RecyclerView recyclerView;
    private TextView tvTotal;
    private ShoppingCarAdapter adapter;
    /**
     * Lines sent to the server: the visible rows first, in adapter order, followed by removed
     * lines at quantity 0.
     */
    private List<ShoppingCarInfo> data;
    private MyDialog myDialog;
    private View totalImg;
    /**
     * Price prefix for the total, taken from the first cart line, or "HK$" when the cart is empty.
     */
    private String code;
    /**
     * Message shown when the cart has no lines.
     */
    private TextView tvNull;

    @Override
    protected void onInitView(View view) {
        recyclerView = view.findViewById(R.id.register);
        tvTotal = view.findViewById(R.id.total_text);
        totalImg = view.findViewById(R.id.total_);
        tvNull = view.findViewById(R.id.null_car);

        View title = view.findViewById(R.id.title_text);
        title.setOnClickListener(this);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Must exist before the adapter is built and before onClick reads its size.
        data = new ArrayList<>();
        totalImg.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ShoppingCarAdapter(getActivity(), data);
        adapter.setUpdateCallBack(updateCallBack);
        adapter.setItemLongClickView(itemLongClickView);
        adapter.setRecyclerViewItemClick(onItemClickListener);
        recyclerView.setAdapter(adapter);
        // Only opens LoginView; getData on resume also checks for a user and finishes the
        // activity.
        ifLogin();
    }


    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        showProgressDailog();
        UserBean userBean = UserUtil.getUserBean();
        if (userBean == null || userBean.equals("")) {
            getActivity().startActivity(new Intent(getActivity(), LoginView.class));
            getActivity().finish();
            return;
        }

        ApiService apiService = HttpUtil.getInstance().create(ApiService.class);
        // The same timestamp goes into the request and into the signature, which is SHA1 of the
        // tag, the timestamp and the tag joined together.
        String dateTime = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);
        apiService.getShoppingCar(userBean.getCustomer_id(),
                userBean.getToken(),
                "@getCart$#",
                dateTime,
                CommonUtils.SHA1("@getCart$#" + dateTime + "@getCart$#"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<ShoppingCarBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the base class's disposables collection.
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(BaseBean<ShoppingCarBean> value) {
                        dismissProgressDailog();
                        // The response may arrive after the fragment is detached; getString and
                        // getActivity need it attached.
                        if (getActivity() == null) return;
                        if (value.getStatus().equals(getString(R.string.status))) {
                            // Both lists are cleared before refilling, so a repeated resume does
                            // not duplicate lines.
                            data.clear();
                            adapter.clearData();
                            if (value.getData() != null && value.getData().getValue() != null)
                                data.addAll(value.getData().getValue());
                            // An empty cart shows the empty message and a total of the default
                            // prefix plus the formatted 0.
                            if (data.size() == 0){
                                code =  "HK$";
                                tvNull.setVisibility(View.VISIBLE);
                            }else{

                                tvNull.setVisibility(View.GONE);
                                code =  data.get(0).getCode();
                            }
                            setTotalText();
                            adapter.addData(data);
                            adapter.notifyDataSetChanged();
                        } else if (value.getStatus().equals(getString(R.string.token_err))) {
                            ToastUtils.show(getString(R.string.token_error));
                            getActivity().startActivity(new Intent(getActivity(), LoginView.class));
                            getActivity().finish();
                        } else {
                            ToastUtils.show(getString(R.string.login_error));
                            getActivity().startActivity(new Intent(getActivity(), LoginView.class));
                            getActivity().finish();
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

    @Override
    public void onClick(View view) {
        // Neither save nor checkout runs on an empty cart.
        if (data.size() == 0) return;
        switch (view.getId()) {
            case R.id.title_text:
                updateList(false);
                break;
            case R.id.total_:
                updateList(true);
                break;

        }
    }

    private float getTotal() {
        float value = 0;
        for (int i = 0; i < data.size(); i++) {
            value = value + data.get(i).getPrice() * data.get(i).getQuantity();
        }

        return  value;
    }

    RecyclerItem.OnItemLongClickView itemLongClickView = new RecyclerItem.OnItemLongClickView() {
        @Override
        public void onItemLongChilkView(View view, int position) {
            removeDialog(position);
            // Runs right away, before the user confirms; the confirm callback recomputes the total
            // again.
            setTotalText();
        }
    };

    private void ifLogin() {
        if (UserUtil.getUserBean() == null ||
                UserUtil.getUserBean().getCustomer_id() == null) {
            startActivity(new Intent(getActivity(), LoginView.class));
        }
    }


    private void updateList(final Boolean isSave) {
        // upDate first copies the adapter quantities into data, so the JSON sent below reflects
        // edits and removals.
        showProgressDailog();
        upDate();
        UserBean userBean = UserUtil.getUserBean();
        ApiService apiService = HttpUtil.getInstance().create(ApiService.class);
        String json = getJsonData();
        String dateTime = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);
        apiService.getUpdateCar(userBean.getCustomer_id(),
                userBean.getToken(),
                json,
                "@!editcart#!^",
                dateTime,
                CommonUtils.SHA1("@!editcart#!^" + dateTime + "@!editcart#!^"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(BaseBean<String> value) {
                        dismissProgressDailog();
                        if (getActivity() == null) return;
                        if (value.getStatus().equals(getString(R.string.status))) {
                            // A save from the total image goes on to checkout; a save from the
                            // title only shows a toast.
                            if (isSave) {
                                gotoCheckout();
                            } else {
                                ToastUtils.show("保存成功");
                            }
                        } else {
                            ToastUtils.show(getString(R.string.login_error));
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

    private String getJsonData() {
        // Maps each line's key to its quantity, e.g. {"k1":2,"k2":0} after k2 was removed; a
        // repeated key keeps the last quantity put.
        if (data == null) return "";
        JSONObject json = new JSONObject();

        for (int i = 0; i < data.size(); i++) {
            json.put(data.get(i).getKey(), data.get(i).getQuantity());
        }
        return json.toJSONString();
    }


    private void gotoCheckout() {
        // Checkout opens in WebAcitvity for a result with UrlUtil.REQUESTCODE.
        Intent intent = new Intent(getActivity(), WebAcitvity.class);
        intent.putExtra("url", "https://www.shop-portal.example/index.php?route=checkout/checkout");
        startActivityForResult(intent, UrlUtil.REQUESTCODE);
    }

    private void gotoWeb(String url) {
        Intent intent = new Intent(getActivity(), WebAcitvity.class);
        intent.putExtra("url", url);
        startActivityForResult(intent, UrlUtil.REQUESTCODE);
    }

    ShoppingCarAdapter.UpdateCallBack updateCallBack = new ShoppingCarAdapter.UpdateCallBack() {
        @Override
        public void getQuantity(int position, int quantity) {
            data.get(position).setQuantity(quantity);
            setTotalText();
        }

        @Override
        public void getDetete(final int position, final int quantity) {
            if (myDialog == null)
                myDialog = new MyDialog(getActivity());
            myDialog.show();
            myDialog.setTitle("是否刪除該項物品");
            myDialog.setMassage("此物品最小訂單量為" + quantity);
            myDialog.setMyCallBack(new MyDialog.MyDialogCallBack() {
                @Override
                public void okCallBack() {
                    myDialog.dismiss();
                    removeLine(position);
                    setTotalText();
                }
            });
        }
    };


    private void removeDialog(final int position) {
        // One dialog is shared by both delete paths, and its callback is replaced on each show.
        if (myDialog == null)
            myDialog = new MyDialog(getActivity());
        myDialog.show();
        myDialog.setTitle("提示");
        myDialog.setMassage("是否刪除該項物品");
        myDialog.setMyCallBack(new MyDialog.MyDialogCallBack() {
            @Override
            public void okCallBack() {
                myDialog.dismiss();
                removeLine(position);
                if (adapter.getData().size() == 0) {
                    tvNull.setVisibility(View.VISIBLE);
                }else{
                    tvNull.setVisibility(View.GONE);
                }
                setTotalText();
            }
        });
    }

    /**
     * Takes the line off the list shown; in data it moves to the end with quantity 0, so a save
     * sends it as deleted.
     */
    private void removeLine(int position) {
        // Quantity is zeroed before the row leaves the adapter, so the total and a later save
        // count it as 0.
        adapter.getItem(position).setQuantity(0);
        adapter.RemoveItem(position);
        // Moves the line to the end of data: [A,B,C] with position 1 becomes [A,C,B], keeping
        // visible positions aligned.
        data.add(data.remove(position));
    }

    private void setTotalText() {
        // Prefix followed by the total formatted by PriceUtils.
        tvTotal.setText(code + PriceUtils.getPrice(getTotal()));
    }

    // Copies quantities from the adapter; items no longer in the adapter get quantity 0
    private void upDate() {
        List<ShoppingCarInfo> adapterData = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            Boolean found = false;
            for (int j = 0; j < adapterData.size(); j++) {
                // Matches lines by key, not by position; a line missing from the adapter ends with
                // quantity 0.
                if (data.get(i).getKey().equals(adapterData.get(j).getKey())) {
                    data.get(i).setQuantity(adapterData.get(j).getQuantity());
                    found = true;
                }
            }
            if (!found){
                data.get(i).setQuantity(0);
            }
        }
    }

    private RecyclerItem.OnItemClickListener onItemClickListener= new RecyclerItem.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Opens the line's product link in WebAcitvity, indexing data by the row position.
            gotoWeb(data.get(position).getHref());
        }
    };


    @Override
    protected int onSetContentView() {
        return R.layout.fragment_shoppingcar;
    }
}
