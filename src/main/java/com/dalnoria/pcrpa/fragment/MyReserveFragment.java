/*
 * Shows a pull-to-refresh list of the user's reservations for the status passed in the arguments,
 * and lets a row's child view cancel one. It uses the same layout and the same five bound views as
 * MyLessonFragment. A signed getNewMyReserve request fills the shared data list through initView.
 * A click goes through ifTimeOut to a confirmation or notice dialog, and confirming calls
 * cancelReserve. A Boolean posted on the default EventBus carries reload requests between this
 * fragment and MyLessonFragment.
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
import com.dalnoria.pcrpa.adapter.NewMyReserveAdapter;
import com.dalnoria.pcrpa.base.BaseFragment;
import com.dalnoria.pcrpa.bean.BaseBean;
import com.dalnoria.pcrpa.bean.NewMyReserveBean;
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

public class MyReserveFragment extends BaseFragment{
    /**
     * The view fields are package-private and non-final because the binder writes them directly
     * and nulls them in unbind.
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
     * Rows shown. initView clears and refills this one list object, and click positions index into
     * it.
     */
    private List<NewMyReserveBean> data;
    /**
     * Filter sent with the list request and compared with "9" in evepost.
     */
    private String status;
    private NewMyReserveAdapter adapter;

    /**
     * Creates a new fragment with status stored under "status" and does not use the receiver
     * instance. onInitView reads the value back under that key.
     */
    public MyReserveFragment getInstances(String status){
        MyReserveFragment reserveFragment = new MyReserveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        reserveFragment.setArguments(bundle);
        return reserveFragment;
    }

    @Override
    protected int onSetContentView() {
        // Shares the fragment_mylesson_ layout with MyLessonFragment, so it must hold every id the
        // binder looks up.
        return R.layout.fragment_mylesson_;
    }

    @Override
    protected void onInitView(View rootView) {
        ButterKnife.bind(this, rootView);
        // Throws if the fragment was created without arguments.
        status = getArguments().getString( "status");
        // Guarded because EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Created before the adapter so the adapter receives this same instance.
        data = new ArrayList<>();
        RefreshInitUtils.initFresh(refreshLayout, header, footer);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // false because the refresh header already shows progress. The callbacks close it.
                getData(false);
            }
        });
        refreshLayout.setEnableRefresh(true);
        // The request has no page parameter, so load-more stays disabled.
        refreshLayout.setEnableLoadmore(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NewMyReserveAdapter(getActivity(), data, onItemChildListener);
        recyclerView.setAdapter(adapter);
        // The first load uses the progress dialog rather than the refresh header.
        getData(true);
    }

    /**
     * Used for the first load, pull refresh, reloads after a cancel and event-driven reloads.
     * Every callback path dismisses the progress dialog.
     */
    private void getData(Boolean showProgress){
        UserBean userBean = UserUtil.getUserBean();
        if (showProgress)showProgressDailog();
        ApiService apiService = HttpUtil.getInstance().create(ApiService.class);
        String timeStamp = CommonUtils.dateToStamp();
        // Same signature scheme as the lesson list: SHA1 over the timestamp with the literal on
        // both sides, with the literal also sent as an argument.
        String sign = CommonUtils.SHA1("@!myCourse#!" + timeStamp + "@!myCourse#!");

        // Subscribes on io and observes on the main thread, so the callbacks may update views.
        apiService.getNewMyReserve(userBean.getCustomer_id(),userBean.getToken(),"@!myCourse#!",timeStamp,sign,
                status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseBean<List<NewMyReserveBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the inherited disposables collection.
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(BaseBean<List<NewMyReserveBean>> listBaseBean) {
                        dismissProgressDailog();
                        refreshLayout.finishRefresh();
                        // Status "1" replaces the rows, "2" opens LoginView and finishes the host
                        // activity, and anything else toasts and keeps the old rows.
                        if (listBaseBean.getStatus().equals("1")){
                            initView(listBaseBean.getData());
                        }else if (listBaseBean.getStatus().equals("2")){
                            startActivity(new Intent(getActivity(), LoginView.class));
                            getActivity().finish();
                        } else {
                            ToastUtils.show("數據錯誤");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDailog();
                        // finishRefresh(false) tells the layout the refresh failed. The existing
                        // rows stay.
                        refreshLayout.finishRefresh(false);
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A null list counts as empty. Null or zero rows show tvNull, and two rows hide it.
     */
    private void initView(List<NewMyReserveBean> list){
        data.clear();
        adapter.clearData();
        if (list!=null){
            data.addAll(list);
        }
        adapter.addData(data);
        if (data.size() == 0){
            tvNull.setVisibility(View.VISIBLE);
        }else {
            tvNull.setVisibility(View.GONE);
        }
    }


    /**
     * Field initialisers run at construction, so this listener exists before onInit hands it to
     * the adapter.
     */
    RecyclerItem.OnItemChildViewClickListener onItemChildListener =new RecyclerItem.OnItemChildViewClickListener() {
        @Override
        public void onItemChildViewClick(View childView, int position) {
            ifTimeOut(position);
        }
    };

    private void showCancelDialog(final int position){
        NoTitleDialog dialog = new NoTitleDialog(getActivity());
        dialog.show();
        dialog.setMassage("您確定要取消"+data.get(position).getName()+"?");
        dialog.setMyCallBack(new NoTitleDialog.MyDialogCallBack() {
            @Override
            public void okCallBack() {
                // The position is captured when the dialog opens. cancelReserve reads data at that
                // index later, so the row must still be there.
                cancelReserve(position);
            }
        });
    }

    /**
     * 取消預約
     * */
    private void cancelReserve(final int position){
        // Cancels the reservation by waiting id and id. On success it reloads without a dialog and
        // posts false.
        UserBean userBean = UserUtil.getUserBean();
        showProgressDailog();
        ApiService apiService = HttpUtil.getInstance().create(ApiService.class);
        String timeStamp = CommonUtils.dateToStamp();
        // Signed with its own literal, which differs from the list request. Literal, timestamp and
        // hash must match one another.
        String sign = CommonUtils.SHA1("@!myReserve#!" + timeStamp + "@!myReserve#!");
        apiService.getCancelReserve(userBean.getCustomer_id(),userBean.getToken(),"@!myReserve#!",timeStamp,sign,
                data.get(position).getWaiting_id(),data.get(position).getId()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);

            }

            @Override
            public void onNext(BaseBean baseBean) {
                dismissProgressDailog();
                // Same status handling as the list request.
                if (baseBean.getStatus().equals("1")){
                    ToastUtils.show("成功取消預約");
                    // The progress dialog was already dismissed above. The false posted next also
                    // reaches this fragment's evepost, so with status "9" a second getData(false)
                    // follows.
                    getData(false);
                    EventBus.getDefault().post(false);
                }else if (baseBean.getStatus().equals("2")){
                    startActivity(new Intent(getActivity(), LoginView.class));
                    getActivity().finish();
                }else {
                    ToastUtils.show("取消失敗");
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDailog();
                // Only a toast is shown. Nothing is reloaded or posted.
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * TimeUtils.timeOut gets the class date and class time joined by one space. True opens the
     * cancel confirmation and false opens the notice.
     */
    private void ifTimeOut(int position){
        if(TimeUtils.timeOut(data.get(position).getClass_date()+ " "+ data.get(position).getClass_time())){
            showCancelDialog(position);
        }else {
            showMessageDialog(position);
        }
    }

    private void showMessageDialog(int position){
        // The hint string followed by the reservation's name.
        String message = getString(R.string.new_cancel_dialog_hint) + data.get(position).getName();
        Spannable msgSp = new SpannableString(message);
        // The colour ranges are 0-4, 6-12 and 14 to the end, each end exclusive. Characters 5 and
        // 13 are left uncoloured, and a message shorter than 14 characters makes setSpan throw
        // IndexOutOfBoundsException.
        msgSp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.black_text)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgSp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.editor)),6,13,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgSp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.black_text)),14,message.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        NoTitleDialog dialog = new NoTitleDialog(getActivity());
        dialog.show();
        // A single 好的 button whose callback does nothing.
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
     * Reloads only for a false flag, the one cancelReserve posts, when status is "9". The true
     * posted after a class is cancelled is ignored here.
     */
    @Subscribe
    public void evepost(Boolean flag){
        if (flag) return;
        if (status.equals("9")){
            getData(false);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters so the bus stops delivering to the destroyed fragment. The check skips the
        // call if the fragment was never registered.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
