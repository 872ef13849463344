/*
 * Lists the stored user's courses in a vertical list. onInit requests them with the customer ID,
 * token and a SHA1 signature over a timestamp. On a status of 1, each course gets its weekday
 * computed from its class date before the adapter is built; any other status shows an error toast.
 * The back image closes the screen.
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

public class MyLessonView extends BaseActivity implements View.OnClickListener {

    private MyLessonAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected int onSetContentView() {
        return R.layout.view_lesson;
    }

    @Override
    protected void onInitView() {
        recyclerView = findViewById(R.id.recycler);
        findViewById(R.id.back_img).setOnClickListener(this);
        StatusBarUtils.setBarHeight(this, findViewById(R.id.tab_layout));

    }

    @Override
    protected void onInit() {
        getData();
    }

    private void getData() {
        // A stored user is required, because its customer ID and token are read without a check.
        UserBean userBean = UserUtil.getUserBean();
        showProgressDailog();
        ApiService apiService = HttpUtil.getInstance().create(ApiService.class);
        String time = CommonUtils.dateToStamp();
        // The signature hashes the timestamp wrapped in the same marker on both sides, and the
        // marker is also sent as its own parameter.
        String sha1 = CommonUtils.SHA1("@!myCourse#!" + time + "@!myCourse#!");
        apiService.getMyCourse(userBean.getCustomer_id(), userBean.getToken(), "@!myCourse#!", time, sha1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyCourseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MyCourseBean value) {
                        dismissProgressDailog();
                        // Status here is a number, unlike the string status GoodsView compares;
                        // only 1 counts as success.
                        if (value.getStatus() == 1) {
                            initView(value.getData());
                        } else {
                            ToastUtils.show("數據錯誤");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure no adapter is set, so the list stays empty.
                        dismissProgressDailog();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initView(List<MyCourseInfo> data) {
        List<MyCourseInfo> newInfo = updateInit(data);
        adapter = new MyLessonAdapter(this, newInfo, false);
        // The layout manager is attached here, only after data has arrived, together with the
        // adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /*對獲取的數據增加屬性天數，是星期幾
     * */
    private List<MyCourseInfo> updateInit(List<MyCourseInfo> newInfo) {
        // Sets the weekday in place on the same course objects and returns the same list, so the
        // caller's list changes too. An empty list comes back unchanged.
        for (int i = 0; i < newInfo.size(); i++) {
            newInfo.get(i).setClass_week(WeekUtil.dateToWeek(newInfo.get(i).getClass_date()));
        }
        return newInfo;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back image is handled; clicks on any other view ID do nothing.
            case R.id.back_img:
                finish();
        }
    }
}
