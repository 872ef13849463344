/*
 * Loads the current user's reservations from the server and shows them as a vertical list. onInit
 * starts getData, which signs the request with a timestamp, runs it on an IO thread and hands the
 * result back on the main thread. A status of 1 leads to initView, which first fills in each
 * item's weekday through updateInit and then builds the adapter. The progress dialog opened before
 * the request is closed on both success and error, and the back image finishes the activity.
 */
package com.dalnoria.pcrpa.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.adapter.MyLessonAdapter;
import com.dalnoria.pcrpa.base.BaseActivity;
import com.dalnoria.pcrpa.bean.MyCourseBean;
import com.dalnoria.pcrpa.bean.MyCourseInfo;
import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.http.ApiService;
import com.dalnoria.pcrpa.http.HttpUtil;
import com.dalnoria.pcrpa.uitls.CommonUtils;
import com.dalnoria.pcrpa.uitls.StatusBarUtils;
import com.dalnoria.pcrpa.uitls.ToastUtils;
import com.dalnoria.pcrpa.uitls.UserUtil;
import com.dalnoria.pcrpa.uitls.WeekUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyReserveView extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Null until the first successful load; initView creates a new adapter each time data arrives.
     */
    private MyLessonAdapter adapter;

    @Override
    protected int onSetContentView() {
        return R.layout.view_myreserve;
    }

    @Override
    protected void onInitView() {
        // Kept so initView can attach the layout manager and adapter once the request returns.
        recyclerView = findViewById(R.id.recycler);
        findViewById(R.id.back_img).setOnClickListener(this);
        StatusBarUtils.setBarHeight(this,findViewById(R.id.tab_layout));
    }

    @Override
    protected void onInit() {
        getData();
    }

    private void getData() {
        // The request needs this bean's customer id and token, so a stored user must exist before
        // this screen opens.
        UserBean userBean = UserUtil.getUserBean();
        showProgressDailog();
        ApiService apiService = HttpUtil.getInstance().create(ApiService.class);
        String timeStamp = CommonUtils.dateToStamp();
        // The signature is the SHA-1 of the fixed tag wrapped around the timestamp, e.g. timestamp
        // T gives "@!myReserve#!T@!myReserve#!"; the tag and the same timestamp are sent alongside
        // it.
        String signtrue = "@!myReserve#!"+timeStamp+"@!myReserve#!";
        String sign = CommonUtils.SHA1(signtrue);
        apiService.getMyReserve(userBean.getCustomer_id(),userBean.getToken(),"@!myReserve#!",timeStamp,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyCourseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the inherited disposables collection, which holds this
                        // activity's subscriptions.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(MyCourseBean myListBean) {
                        dismissProgressDailog();
                        // Only status 1 counts as success; any other status shows a generic
                        // data-error toast and leaves the list without an adapter.
                        if (myListBean.getStatus() == 1){
                            initView(myListBean.getData());
                        }else {
                            ToastUtils.show("數據錯誤");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDailog();
                        // The dialog is dismissed before the throwable's own message is shown, so
                        // a failed request does not leave it on screen.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initView(List<MyCourseInfo> data) {
        List<MyCourseInfo> list = updateInit(data);
        adapter = new MyLessonAdapter(this,list,true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets each item's class_week from its class_date in place and returns the same list, so the
     * adapter receives weekdays already filled; an empty list passes through unchanged.
     */
    private List<MyCourseInfo> updateInit(List<MyCourseInfo> data) {
        for (int i = 0 ;i < data.size();i++){
            data.get(i).setClass_week(WeekUtil.dateToWeek(data.get(i).getClass_date()));
        }
        return data;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only the back image is handled; clicks from any other view fall through and do
            // nothing.
            case R.id.back_img:
                finish();
                break;
        }
    }
}
