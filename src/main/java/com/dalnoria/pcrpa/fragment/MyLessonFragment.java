/*
 * Shows a pull-to-refresh list of the user's classes for the status passed in the arguments, and
 * lets a row's child view cancel one. A signed getNewMyCourse request fills the shared data list
 * through initView; the adapter shows that list, and every click position indexes into it. A click
 * goes through ifTimeOut to either a confirmation dialog that calls cancelLesson or a notice
 * dialog with no action. After a successful cancel the fragment posts true on the default
 * EventBus, where evepost in each registered instance decides whether to reload. onInit needs
 * onInitView to have run first, since it uses the bound views and the status read there.
 */
package com.dalnoria.pcrpa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnoria.pcrpa.LoginView;
import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.adapter.NewMyLessonAdapter;
import com.dalnoria.pcrpa.base.BaseFragment;
import com.dalnoria.pcrpa.bean.BaseBean;
import com.dalnoria.pcrpa.bean.NewLessonBean;
import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.http.ApiService;
import com.dalnoria.pcrpa.http.HttpUtil;
import com.dalnoria.pcrpa.lyout.NoTitleDialog;
import com.dalnoria.pcrpa.uitls.CommonUtils;
import com.dalnoria.pcrpa.uitls.RefreshInitUtils;
import com.dalnoria.pcrpa.uitls.TimeUtils;
import com.dalnoria.pcrpa.uitls.ToastUtils;
import com.dalnoria.pcrpa.uitls.UserUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.xframe.adapter.RecyclerItem;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyLessonFragment extends BaseFragment{
    /**
     * The five view fields are package-private and non-final because the binder assigns them
     * directly in its constructor and nulls them in unbind.
     */
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.data_null_text)
    TextView tvNull;
    /**
     * Rows currently shown. initView clears and refills this same object in place, so the adapter
     * and every click position keep referring to one list.
     */
    private List<NewLessonBean> data;
    /**
     * Filter sent with the list request and compared with "9" in evepost. It is read from the
     * arguments in onInitView.
     */
    private String status;
    private NewMyLessonAdapter adapter;

    /**
     * Builds a new fragment carrying status in its arguments and does not use the receiver
     * instance, so any instance can act as the factory. onInitView reads the value back under the
     * same "status" key.
     */
    public MyLessonFragment getInstances(String status){
        MyLessonFragment lessonFragment = new MyLessonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        lessonFragment.setArguments(bundle);
        return lessonFragment;
    }

    @Override
    protected int onSetContentView() {
        // This layout must contain every id the binder looks up, or binding fails.
        return R.layout.fragment_mylesson_;
    }

    @Override
    protected void onInitView(View rootView) {
        ButterKnife.bind(this, rootView);
        // Throws if the fragment was created without arguments. getInstances always sets them.
        status = getArguments().getString("status");
        // Guarded because EventBus throws when the same subscriber registers twice, which a second
        // onInitView on this instance would otherwise do.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Created before the adapter so the adapter receives this very instance.
        data = new ArrayList<>();
        RefreshInitUtils.initFresh(refreshLayout, header, footer);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Passes false because the refresh header already shows progress. onNext or
                // onError closes it with finishRefresh.
                getData(false);
            }
        });
        refreshLayout.setEnableRefresh(true);
        // The request carries no page parameter, so there is nothing more to load and only
        // pull-down refresh is enabled.
        refreshLayout.setEnableLoadmore(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NewMyLessonAdapter(getActivity(), data, onItemChildListener);
        recyclerView.setAdapter(adapter);
        // The first load shows the progress dialog, since the refresh header is not visible yet.
        getData(true);
    }


    /**
     * Serves the first load, pull refresh and event-driven reloads alike. Both onNext and onError
     * dismiss the progress dialog and close the refresh header, whichever one was used.
     */
    private void getData(Boolean showProgress){
        UserBean userBean = UserUtil.getUserBean();
        if (showProgress) showProgressDailog();
        ApiService apiService = HttpUtil.getInstance().create(ApiService.class);
        String timeStamp = CommonUtils.dateToStamp();
        // Request signature: SHA1 of the timestamp wrapped on both sides by the literal that is
        // also sent as its own argument. For timestamp T the input is "@!myCourse#!T@!myCourse#!".
        // Literal, timestamp and hash must come from this one call.
        String sign = CommonUtils.SHA1("@!myCourse#!" + timeStamp + "@!myCourse#!");

        // The call runs on the io scheduler and its results arrive on the main thread, so the
        // callbacks can touch views directly.
        apiService.getNewMyCourse(userBean.getCustomer_id(), userBean.getToken(),"@!myCourse#!",timeStamp,sign,
                status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseBean<List<NewLessonBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the inherited disposables collection.
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(BaseBean<List<NewLessonBean>> listBaseBean) {
                        dismissProgressDailog();
                        refreshLayout.finishRefresh();
                        // Status "1" replaces the list. "2" opens LoginView and finishes the host
                        // activity. Any other value only shows an error toast and keeps the old
                        // rows.
                        if (listBaseBean.getStatus().equals("1")) {
                            initView(listBaseBean.getData());
                        } else if (listBaseBean.getStatus().equals("2")) {
                            startActivity(new Intent(getActivity(), LoginView.class));
                            getActivity().finish();
                        }else {
                            ToastUtils.show("數據錯誤");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDailog();
                        // Closes the refresh header and shows the throwable's message. The list is
                        // left unchanged.
                        refreshLayout.finishRefresh(true);
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A null list counts as empty. A null or empty response makes tvNull VISIBLE, and a response
     * with three rows makes it GONE.
     */
    private void initView(List<NewLessonBean> lists){
        data.clear();
        adapter.clearData();
        if (lists!=null){
            data.addAll(lists);
        }
        adapter.addData(data);
        if (data.size() == 0){
            tvNull.setVisibility(View.VISIBLE);
        }else {
            tvNull.setVisibility(View.GONE);
        }
    }

    /**
     * 確認取消課堂
     * */
    private void showCancelDialog(final int position){
        NoTitleDialog dialog = new NoTitleDialog(getActivity());
        dialog.show();
        dialog.setMassage("您確定要取消"+data.get(position).getName()+"?");
        dialog.setMyCallBack(new NoTitleDialog.MyDialogCallBack() {
            @Override
            public void okCallBack() {
                // position is captured when the dialog opens, and cancelLesson reads data at that
                // index when OK is pressed. The list must therefore not be replaced in between.
                cancelLesson(position);
            }
        });
    }

    /**
     * Sends the row's appointment id and id, signed the same way as getData. Because this fragment
     * is registered too, the true it posts reaches its own evepost. With status "9" it therefore
     * reloads a second time, without the dialog, after the getData(true) here.
     */
    private void cancelLesson(final int position){
        UserBean userBean = UserUtil.getUserBean();
        showProgressDailog();
        ApiService apiService = HttpUtil.getInstance().create(ApiService.class);
        String timeStamp = CommonUtils.dateToStamp();
        String sign = CommonUtils.SHA1("@!myCourse#!" + timeStamp + "@!myCourse#!");
        apiService.getCancelLesson(userBean.getCustomer_id(),userBean.getToken(),"@!myCourse#!",timeStamp,sign,
                data.get(position).getAppointment_id(), data.get(position).getId()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);

            }

            @Override
            public void onNext(BaseBean baseBean) {
                dismissProgressDailog();
                // Same status handling as the list request, except there is no refresh header to
                // close.
                if (baseBean.getStatus().equals("1")){
                    ToastUtils.show("成功取消課程");
                    getData(true);
                    EventBus.getDefault().post(true);
                }else if (baseBean.getStatus().equals("2")){
                    startActivity(new Intent(getActivity(), LoginView.class));
                    getActivity().finish();
                } else {
                    ToastUtils.show("取消失敗");
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDailog();
                // Only a toast is shown. The row stays and no event is posted.
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Chooses the dialog from TimeUtils.timeOut on the row's class date and class time joined by
     * one space. True opens the cancel confirmation and false opens the single-button notice.
     */
    private void ifTimeOut(int position){
        if(TimeUtils.timeOut(data.get(position).getClass_date()+ " "+ data.get(position).getClass_time())){
            showCancelDialog(position);
        }else {
            showTitleDialog(position);
        }
    }

    private void showTitleDialog(int position){
        // The notice is the new_cancel_dialog_hint string followed by the class name.
        String message = getString(R.string.new_cancel_dialog_hint) + data.get(position).getName();
        Spannable msgSp = new SpannableString(message);
        // The spans cover characters 0-4, 6-12 and 14 to the end, each end exclusive, so
        // characters 5 and 13 get no colour here. The message must be at least 14 characters long,
        // or setSpan throws IndexOutOfBoundsException.
        msgSp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.black_text)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgSp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.editor)),6,13,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgSp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.black_text)),14,message.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        NoTitleDialog dialog = new NoTitleDialog(getActivity());
        dialog.show();
        // There is one button, labelled 好的, and its callback does nothing.
        dialog.setSingleBtn();
        dialog.setTvRightText("好的");
        dialog.setMyMassageColor(msgSp);
        dialog.setMyCallBack(new NoTitleDialog.MyDialogCallBack() {
            @Override
            public void okCallBack() {

            }
        });
    }

    /**
     * Initialised with the instance, before onInit runs, so it is non-null when passed to the
     * adapter. The position it receives indexes data.
     */
    RecyclerItem.OnItemChildViewClickListener onItemChildListener = new RecyclerItem.OnItemChildViewClickListener() {
        @Override
        public void onItemChildViewClick(View childView, int position) {
            ifTimeOut(position);
        }
    };

    /**
     * Receives every Boolean posted on the default bus, including this fragment's own. Only true
     * triggers a reload, and only when status is "9". The false posted by MyReserveFragment after
     * a reservation is cancelled is ignored.
     */
    @Subscribe
    public void evepost(Boolean flag){
        if (!flag) return;
        if (status.equals("9")){
            getData(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
