/*
 * Shows a pull-to-refresh list of lessons filtered by course, area and date, and lets the user
 * book a lesson from it. Filter controls (two dropdown popups and a date dialog) change lessonId,
 * adderssId or time and then reload through getMainData, which sends all three filters to
 * getLesson. A successful response goes to getInitView, which rebuilds the course and area option
 * lists and the lesson rows. Tapping a bookable row opens a confirmation dialog; its OK runs
 * getReserve, and a successful booking patches just that row through reserveUpdate. A response
 * status of "2" from either request opens LoginView and finishes the host activity.
 */
package com.dalnoria.pcrpa.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnoria.pcrpa.LoginView;
import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.adapter.DialogAresAdapter;
import com.dalnoria.pcrpa.adapter.DialogCourseAdapter;
import com.dalnoria.pcrpa.adapter.LessonAdapter;
import com.dalnoria.pcrpa.base.BaseFragment;
import com.dalnoria.pcrpa.bean.AreaBean;
import com.dalnoria.pcrpa.bean.BaseBean;
import com.dalnoria.pcrpa.bean.CourseBean;
import com.dalnoria.pcrpa.bean.CourseInfo;
import com.dalnoria.pcrpa.bean.LessonBean;
import com.dalnoria.pcrpa.bean.NowBean;
import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.http.ApiService;
import com.dalnoria.pcrpa.http.HttpUtil;
import com.dalnoria.pcrpa.lyout.NoTitleDialog;
import com.dalnoria.pcrpa.uitls.CommonUtils;
import com.dalnoria.pcrpa.uitls.RefreshInitUtils;
import com.dalnoria.pcrpa.uitls.ToastUtils;
import com.dalnoria.pcrpa.uitls.UserUtil;
import com.dalnoria.pcrpa.uitls.WeekUtil;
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
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * onInit reads mRefreshLayout and tabView, which are set in onInitView, so it relies on onInitView
 * having run first.
 */
public class LessonFragment extends BaseFragment implements View.OnClickListener{


    private ClassicsHeader header;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recycler;

    private TextView tvLesson,tvAdderss;

    private PopupWindow lessonPopup,adderssPopup;

    /**
     * Options for the area popup. After a load, the first entry is a "全部" item with an empty id;
     * it is empty until the first successful load.
     */
    private List<AreaBean> areaList;
    /**
     * Options for the course popup, built the same way as areaList.
     */
    private List<CourseBean> coursList;
    /**
     * Lesson rows handed to LessonAdapter at construction. Each load refills them in place and
     * passes them to the adapter again through addData.
     */
    private List<CourseInfo> data;

    private LessonAdapter adapter;
    private TextView text_null;

    /**
     * Filter values sent with every getLesson call. An empty string means no filter, and onInit
     * starts all three empty. After a date is picked, time holds a zero-padded year-month-day
     * string.
     */
    private String lessonId,adderssId,time;
    /**
     * True shows the blocking progress dialog on the next load. Pull-to-refresh and filter changes
     * set it to false, since the refresh header already shows progress.
     */
    private Boolean isShowLoading;

    private String tel = "5550 0100";

    /**
     * Only rows whose status is "0" open the booking confirmation; taps on rows with any other
     * status do nothing.
     */
    RecyclerItem.OnItemChildViewClickListener listener = new RecyclerItem.OnItemChildViewClickListener() {
        @Override
        public void onItemChildViewClick(View view, int position) {
            if (data.get(position).getStatus().equals("0")) {
                showDialog(position);
            }
        }
    };

    /**
     * Filled by the ButterKnife binding in onInitView and used as a spacer as tall as the status
     * bar.
     */
    @BindView(R.id.tab_view)
    TextView tabView;

    @Override
    protected void onInitView(View view) {
        // Must run before onInit, which resizes tabView.
        ButterKnife.bind(this,view);
        // Needed for updateDate to receive events; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        tvLesson = view.findViewById(R.id.lesson_text);
        tvAdderss = view.findViewById(R.id.address_text);
        recycler = view.findViewById(R.id.recycler);
        text_null = view.findViewById(R.id.text_null);

        view.findViewById(R.id.date_img).setOnClickListener(this);
        view.findViewById(R.id.address_layout).setOnClickListener(this);
        view.findViewById(R.id.lesson_layout).setOnClickListener(this);

        // Created before the adapter because the adapter is built over this same list.
        data = new ArrayList<>();

        adapter = new LessonAdapter(getContext(),data);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        adapter.setOnItemClick(listener);

        coursList = new ArrayList<>();
        areaList = new ArrayList<>();

        header = view.findViewById(R.id.header);
        ClassicsFooter footer = view.findViewById(R.id.footer);

        RefreshInitUtils.initFresh(mRefreshLayout,header,footer);
    }


    @Override
    protected void onInit(Bundle savedInstanceState) {

        isShowLoading = true;
        lessonId = "";
        adderssId = "";
        time = "";
        // There is no paging: each load replaces the whole list, so only pull-down refresh is
        // enabled.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull refresh already animates the header, so the progress dialog is suppressed
                // for this reload.
                isShowLoading = false;
                getMainData();
            }
        });
        // The first load runs with isShowLoading still true, so it shows the progress dialog.
        getMainData();

        // The spacer gets the status bar's height so content below it starts under the bar once
        // setStatusBar lets the layout extend behind it.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(getActivity()));
        tabView.setLayoutParams(linearParams);
        setStatusBar();

    }

    /**
     * Looks up the platform dimension named "status_bar_height" in the "android" package by name
     * and returns its size in pixels.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen","android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    protected void setStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23. On older versions the window flags are
        // left unchanged.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }





    @Override
    protected int onSetContentView() {
        return R.layout.fragment_lesson;
    }


    /**
     * 课程Popup
     */
    private void showLessonPopupView() {
        // Inflated with a null parent, so the popup's size comes from the PopupWindow constructor
        // below. A new popup is built on each open.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_win, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        lessonPopup=new PopupWindow(view,
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);


        // Lists the courses from the last successful load, headed by "全部".
        DialogCourseAdapter adapter = new DialogCourseAdapter(getContext(),coursList);

        adapter.setRecyclerViewItemClick(new RecyclerItem.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                tvLesson.setText(coursList.get(position).getName());
                lessonId = coursList.get(position).getProduct_id();
                lessonPopup.dismiss();
                isShowLoading = false;
                mRefreshLayout.autoRefresh();
                BackgroudAlpha(1f);
            }
        });

        recyclerView.setAdapter(adapter);

        lessonPopup.setBackgroundDrawable(null);

        lessonPopup.setOutsideTouchable(true);
        lessonPopup.showAsDropDown(tvLesson);
        // Dims the whole activity window while the popup is open; the dismiss listener restores it
        // on any close, including an outside touch.
        BackgroudAlpha(0.5f);
        lessonPopup.setOnDismissListener(new popupwindowdismisslistener());
    }


    /**
     * 地址Popup
     */
    private void showAdderssPopup() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_view, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adderssPopup=new PopupWindow(view,
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);


        DialogAresAdapter aresAdapter = new DialogAresAdapter(getContext(),areaList);

        // Single choice: every flag is cleared and then only the tapped entry is marked. The
        // filter is not applied until ok_text is pressed.
        aresAdapter.setRecyclerViewItemClick(new RecyclerItem.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                for (int i = 0; i < areaList.size(); i++) {
                    areaList.get(i).setSeletor(false);
                }
                areaList.get(position).setSeletor(true);
                aresAdapter.notifyDataSetChanged();
            }
        });

        view.findViewById(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adderssPopup.dismiss();
            }
        });


        // Applies each marked entry's name and id and reloads. The item click leaves at most one
        // entry marked; if none is marked, the popup only closes.
        view.findViewById(R.id.ok_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < areaList.size(); i++) {
                    if (areaList.get(i).getSeletor()) {
                        tvAdderss.setText(areaList.get(i).getName());
                        adderssId = areaList.get(i).getArea_id();
                        adderssPopup.dismiss();
                        isShowLoading = false;
                        mRefreshLayout.autoRefresh();
                        BackgroudAlpha(1f);
                    }
                }
                adderssPopup.dismiss();
            }
        });
        recyclerView.setAdapter(aresAdapter);

        adderssPopup.setBackgroundDrawable(null);

        adderssPopup.setOutsideTouchable(true);
        adderssPopup.showAsDropDown(tvAdderss);
        BackgroudAlpha(0.5f);
        adderssPopup.setOnDismissListener(new popupwindowdismisslistener());
    }

    /**
     * Changes the alpha of the whole activity window, not just this fragment's view.
     */
    private void BackgroudAlpha(float alpha){
        WindowManager.LayoutParams lp=getActivity().getWindow().getAttributes();
        lp.alpha = alpha; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 获取数据
     */
    private void getMainData() {

        // For example, the first load shows the dialog, while a pull-down refresh does not.
        if (isShowLoading){
        showProgressDailog();}


        ApiService apiService = HttpUtil.getInstance().create(ApiService.class);
        UserBean userBean = UserUtil.getUserBean();
        // This local time is the request timestamp, distinct from the date filter this.time passed
        // last. It is also hashed into the SHA1 signature, so the signature changes with every
        // call.
        String time = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);
        apiService.getLesson(userBean.getCustomer_id(),userBean.getToken(),"YOUR_API_SECRET",
                time,CommonUtils.SHA1("YOUR_API_SECRET"+time+"YOUR_API_SECRET"),lessonId,adderssId,this.time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<LessonBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collected in the inherited disposables container, like every
                        // subscription in this class.
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(BaseBean<LessonBean> bean) {
                        // Both the dialog and the refresh animation are stopped before any other
                        // check, so neither stays on screen whatever the outcome.
                        dismissProgressDailog();
                        mRefreshLayout.finishRefresh();
                        // If the fragment is detached, getString would throw, so handling stops
                        // here.
                        if (getActivity() == null) return;
                        // Only a status matching R.string.status passes the data on to be shown.
                        if (bean.getStatus().equals(getString(R.string.status))) {

                            getInitView(bean.getData());

                        } else if (bean.getStatus().equals(getString(R.string.user_err))) {

                            ToastUtils.show(bean.getMsg());
                            // getInitView(null) returns at once, so the list keeps its previous
                            // rows after this toast.
                            getInitView(null);

                        } else if (bean.getStatus().equals("2")){
                            startActivity(new Intent(getActivity(),LoginView.class));
                            getActivity().finish();
                        } else {

                            ToastUtils.show("網絡錯誤");
                            getInitView(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDailog();
                        mRefreshLayout.finishRefresh();
                        // On a transport or parse failure, the throwable's message is shown and
                        // the list is left as it was.
                        ToastUtils.show(e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 赋值
     * @param data
     */
    private void getInitView(LessonBean data) {

        // A null payload leaves all lists and views as they were.
        if (data==null) return;
        // All lists are cleared before refilling, so repeated loads do not pile up entries.
        coursList.clear();
        areaList.clear();
        this.data.clear();
        adapter.clearData();

        // A "全部" entry with an empty id is prepended to each option list, so choosing it clears
        // that filter. For example, three courses from the server appear as four popup entries.
        CourseBean courseBean = new CourseBean();
        courseBean.setName("全部");
        courseBean.setProduct_id("");
        coursList.add(courseBean);

        AreaBean areaBean = new AreaBean();
        areaBean.setArea_id("");
        areaBean.setName("全部");
        areaList.add(areaBean);

        coursList.addAll(data.getSelect_data_course());
        areaList.addAll(data.getSelect_data_area());

        this.data.addAll(data.getList());

        // An empty result hides the list and shows the text_null placeholder instead.
        if (this.data == null || this.data.size()==0){
            text_null.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        } else {
            text_null.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        }

        // Weekdays are filled in before the rows reach the adapter, so they are present when the
        // rows are drawn.
        updateInit();

        adapter.addData(this.data);


    }

    /**
     * Derives each row's weekday from its class_date through WeekUtil.
     */
    private void updateInit() {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setWeek(WeekUtil.dateToWeek(data.get(i).getClass_date()));
        }
    }

    /**
     * 预约
     * @param position
     */
    private void getReserve(int position) {
        UserBean userBean = UserUtil.getUserBean();
        // With no stored user, the else branch sends the user to LoginView instead of booking.
        if (userBean != null && !userBean.equals("")){

            showProgressDailog();
            // The row object is captured now so the response can find it again by identity, since
            // a reload may have replaced the list in the meantime.
            final CourseInfo course = data.get(position);
            ApiService apiService = HttpUtil.getInstance().create(ApiService.class);
            String time = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);
            apiService.getReserve(userBean.getCustomer_id(),userBean.getToken(),"YOUR_API_SECRET",time,
                    CommonUtils.SHA1("YOUR_API_SECRET"+time+"YOUR_API_SECRET"),data.get(position).getId(),
                    data.get(position).getProduct_id(),"4")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseBean<NowBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);

                        }

                        @Override
                        public void onNext(BaseBean<NowBean> bean) {
                            dismissProgressDailog();
                            // A detached fragment cannot use getString or startActivity, so the
                            // response is dropped.
                            if (getActivity() == null) return;
                            if (bean.getStatus().equals(getString(R.string.status))){

                                ToastUtils.show("預約成功");

                                // Updates only that row in place, with no full reload. A reload
                                // meanwhile may have moved the row, so it is looked up again.
                                int row = data.indexOf(course);
                                if (row >= 0) reserveUpdate(row,bean.getData());

                            }  else if (bean.getStatus().equals("2")){
                                startActivity(new Intent(getActivity(),LoginView.class));
                                getActivity().finish();
                            } else {

                                // Any other status shows the server's message and leaves the row
                                // unchanged.
                                ToastUtils.show(bean.getMsg());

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

        } else {
            startActivity(new Intent(getActivity(),LoginView.class));
            getActivity().finish();
        }
    }

  /**
   * Kept as a field so the button listeners can read the picker of the dialog they belong to.
   */
  DatePickerDialog datePickerDialog ;
    private void showDate() {

        // The dialog opens on today's date. Calendar.MONTH is zero-based, which matches what
        // DatePickerDialog expects.
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker month is zero-based, so it is incremented before padding. For
                // example, month 8 becomes 9 and pads to "09", and day 5 pads to "05".
                month+=1;
                String m = month<10?"0"+month:""+month;
                String d = dayOfMonth<10?"0"+dayOfMonth:""+dayOfMonth;
                time = year+"-"+m+"-"+d;
                datePickerDialog.dismiss();
                isShowLoading = false;
                // Reloads directly rather than through autoRefresh, so neither the header
                // animation nor the progress dialog shows.
                getMainData();
                Log.i("datePickerDialog","dismiss");

            }
        }, year, month, day);
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "清除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // "清除" drops the date filter and reloads through the refresh header.
                        time = "";
                        mRefreshLayout.autoRefresh();

                    }
                });
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Reads the picker's current values and formats them the same way as
                        // onDateSet, then reloads through the refresh header.
                        DatePicker datePicker = datePickerDialog.getDatePicker();
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth();
                        int day = datePicker.getDayOfMonth();
                        int m = month+1;
                        String mm = m<10?"0"+m:""+m;
                        String d = day<10?"0"+day:""+day;
                        time = year+"-"+mm+"-"+d;
                        mRefreshLayout.autoRefresh();
                        Log.i("datePickerDialog",time);

                    }
                });

        datePickerDialog.show();

    }

    /**
     * 刷新预约数据
     * @param position
     * @param data
     */
    private void reserveUpdate(int position, NowBean data) {

        // Copies the booked count and the new status from the booking response into the row, then
        // has the adapter redraw only that position.
        CourseInfo info = this.data.get(position);
        info.setAll_num(data.getNum());
        info.setStatus(data.getStatus());
        this.data.get(position).setAll_num(data.getNum());
        this.data.get(position).setStatus(data.getStatus());
        adapter.itemChang(info,position);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the three controls registered in onInitView.
        switch (v.getId()){
            case R.id.lesson_layout:
                showLessonPopupView();
                break;
            case R.id.address_layout:
               showAdderssPopup();
                break;
            case R.id.date_img:
                showDate();
                break;
        }
    }

    /**
     * A non-static inner class, so it can reach BackgroudAlpha. Both popups use it to undo their
     * dimming when closed.
     */
    class popupwindowdismisslistener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            BackgroudAlpha(1f);
        }
    }

    /**
     * 显示提示对话框
     * @param position
     */
    private void showDialog(final int position) {
        // The dialog is shown before its message and callback are set. The message names the
        // lesson at position, and OK books that same position.
        NoTitleDialog dialog = new NoTitleDialog(getContext());
        dialog.show();
        dialog.setMassage("您確定要預約"+data.get(position).getName()+"?");
        dialog.setMyCallBack(new NoTitleDialog.MyDialogCallBack() {
            @Override
            public void okCallBack() {

                getReserve(position);
            }
        });

    }


    /**
     * Any Boolean posted on the default EventBus triggers a full reload with the progress dialog;
     * the value of b is ignored. With the default thread mode, this handler runs on the thread
     * that posted the event.
     */
    @Subscribe
    public void updateDate(Boolean b){
        isShowLoading = true;
        getMainData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so that a fragment that was never registered does not make unregister fail.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
