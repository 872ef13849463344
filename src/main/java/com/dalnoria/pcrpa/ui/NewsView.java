/*
 * Fetches the user's messages from the server and lists them in a vertical RecyclerView. onInit
 * calls getData, which signs the request with a timestamp, runs it on an IO thread and delivers
 * the result on the main thread. Status 1 passes the items to initView; any other status or an
 * error shows a toast instead. The progress dialog is dismissed on both paths, and the back image
 * finishes the activity.
 */
package com.dalnoria.pcrpa.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.adapter.NewsAdapter;
import com.dalnoria.pcrpa.base.BaseActivity;
import com.dalnoria.pcrpa.bean.NewsBean;
import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.http.ApiService;
import com.dalnoria.pcrpa.http.HttpUtil;
import com.dalnoria.pcrpa.uitls.CommonUtils;
import com.dalnoria.pcrpa.uitls.StatusBarUtils;
import com.dalnoria.pcrpa.uitls.ToastUtils;
import com.dalnoria.pcrpa.uitls.UserUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewsView extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Replaced by a new NewsAdapter on every successful load.
     */
    private NewsAdapter adapter;
    @Override
    protected int onSetContentView() {
        return R.layout.view_news;
    }

    @Override
    protected void onInitView() {
        recyclerView = findViewById(R.id.recycler);
        findViewById(R.id.back_img).setOnClickListener(this);
        StatusBarUtils.setBarHeight(this,findViewById(R.id.tab_layout));
    }

    @Override
    protected void onInit() {
        getData();
    }

    private void getData() {
        // The customer id and token read from this bean are sent with the request, so a stored
        // user must exist.
        UserBean userBean = UserUtil.getUserBean();
        showProgressDailog();
        ApiService apiService = HttpUtil.getInstance().create(ApiService.class);
        String timeStamp = CommonUtils.dateToStamp();
        // SHA-1 over the message tag wrapped around the timestamp, e.g. timestamp T signs
        // "@!message#!T@!message#!"; the tag and timestamp are sent alongside it.
        String signtrue = "@!message#!"+timeStamp+"@!message#!";
        String sign = CommonUtils.SHA1(signtrue);
        apiService.getNews(userBean.getCustomer_id(),userBean.getToken(),"@!message#!",timeStamp,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NewsBean newsBean) {
                        dismissProgressDailog();
                        // Only status 1 fills the list; other statuses show a generic data-error
                        // toast.
                        if (newsBean.getStatus() == 1){
                            initView(newsBean.getData());
                        }else {
                            ToastUtils.show("數據錯誤");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDailog();
                        // Shows the throwable's own message after the dialog is closed.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Items go to the adapter exactly as received, with no per-item changes.
     */
    private void initView(List<NewsBean.DataBean> data) {
        adapter = new NewsAdapter(this,data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only the back image is handled; other ids do nothing.
            case R.id.back_img:
                finish();
                break;
        }
    }
}
