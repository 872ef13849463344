/*
 * Builds the account screen and handles the actions on it. onInitView wires the clicks; onInit
 * creates empty lists and sets up the fingerprint-login switch. Each onResume calls getData, which
 * requests the account with a SHA1 signature over a key and the current time. A successful reply
 * fills accountData, and showAccountData then writes the text views and splits the reply's
 * sections into orderData and subscribeData. The click listeners read these to open WebAcitvity
 * URLs. Logout and the QR code are separate requests, and all three subscriptions go into the
 * shared disposables.
 */
package com.dalnoria.pcrpa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnoria.pcrpa.AboutView;
import com.dalnoria.pcrpa.LoginView;
import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.base.BaseFragment;
import com.dalnoria.pcrpa.bean.AccountBean;
import com.dalnoria.pcrpa.bean.AccountInfo;
import com.dalnoria.pcrpa.bean.BaseBean;
import com.dalnoria.pcrpa.bean.QrCodeBean;
import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.bean.UserLogin;
import com.dalnoria.pcrpa.http.ApiService;
import com.dalnoria.pcrpa.http.HttpUtil;
import com.dalnoria.pcrpa.lyout.QRCodeView;
import com.dalnoria.pcrpa.ui.NewMyLessonView;
import com.dalnoria.pcrpa.ui.NewMyReserveView;
import com.dalnoria.pcrpa.ui.NewsView;
import com.dalnoria.pcrpa.ui.WebAcitvity;
import com.dalnoria.pcrpa.uitls.CommonUtils;
import com.dalnoria.pcrpa.uitls.ToastUtils;
import com.dalnoria.pcrpa.uitls.UrlUtil;
import com.dalnoria.pcrpa.uitls.UserUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Starts as an empty AccountBean from onInit and is replaced by each successful getData reply.
     * Until getData() on it is non-null, the guarded listeners ignore taps.
     */
    private AccountBean accountData;
    /**
     * Filled from the section whose title is "我的訂單"; itemWeb looks its entries up by title.
     */
    private List<AccountInfo> orderData;
    /**
     * Filled from the section whose title is "我的訂閱"; the subscribe item opens the first entry's
     * URL.
     */
    private List<AccountInfo> subscribeData;
    /**
     * True only until the first onResume, so only the first account load shows the progress
     * dialog.
     */
    private Boolean isShowLoading;

    private SwitchCompat switchCompat;
    private TextView tvSwitch;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvMemberNumber;
    private TextView tvLastDate;

    /**
     * The guard also blocks logout (out_login_text), so logout cannot happen before an account
     * reply has arrived.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (accountData == null || accountData.getData() == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.editor_img:
                    gotoWeb(accountData.getEdit_account());
                    break;
                case R.id.update_pwd_layout:
                    gotoWeb(accountData.getEdit_password());
                    break;
                case R.id.update_adress_layout:
                    gotoWeb(accountData.getEdit_address());
                    break;
                case R.id.my_like_layout:
                    gotoWeb(accountData.getWishlist());
                    break;
                case R.id.out_login_text:
                    outLogin();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shares the same guard, so About and News do nothing until account data has loaded, even
     * though they use no account data.
     */
    View.OnClickListener itemOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (accountData == null || accountData.getData() == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.history_order_text:
                    itemWeb(getString(R.string.history_order));
                    break;
                case R.id.points_text:
                    itemWeb(getString(R.string.my_points));
                    break;
                case R.id.exchange_text:
                    itemWeb(getString(R.string.exchange));
                    break;
                case R.id.subscribe_text:
                    // An empty subscription section makes this item do nothing.
                    if (subscribeData.isEmpty()) break;
                    Intent intent = new Intent(getActivity(), WebAcitvity.class);
                    intent.putExtra("url", subscribeData.get(0).getList());
                    startActivityForResult(intent, UrlUtil.REQUESTCODE);
                    break;
                case R.id.about_text:
                    startActivity(new Intent(getActivity(), AboutView.class));
                    break;
                case R.id.my_news_layout:
                    startActivity(new Intent(getActivity(), NewsView.class));
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Unlike the other two listeners, this one has no data guard, so these screens open at any
     * time.
     */
    View.OnClickListener lessonOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lesson_layout:
                    startActivity(new Intent(getActivity(), NewMyLessonView.class));
                    break;
                case R.id.appointment_layout:
                    startActivity(new Intent(getActivity(), NewMyReserveView.class));
                    break;
            }
        }
    };

    @Override
    protected int onSetContentView() {
        return R.layout.fragment_me;
    }

    @Override
    protected void onInitView(View view) {
        //我的订单
        view.findViewById(R.id.history_order_text).setOnClickListener(itemOnClick);
        //我的积分
        view.findViewById(R.id.points_text).setOnClickListener(itemOnClick);
        //兑换
        view.findViewById(R.id.exchange_text).setOnClickListener(itemOnClick);
        //我的订阅
        view.findViewById(R.id.subscribe_text).setOnClickListener(itemOnClick);
        //关于我们
        view.findViewById(R.id.about_text).setOnClickListener(itemOnClick);
        //编辑信息
        view.findViewById(R.id.editor_img).setOnClickListener(onClickListener);
        //修改密码
        view.findViewById(R.id.update_pwd_layout).setOnClickListener(onClickListener);
        //地址
        view.findViewById(R.id.update_adress_layout).setOnClickListener(onClickListener);
        //我的收藏
        view.findViewById(R.id.my_like_layout).setOnClickListener(onClickListener);
        //登出
        view.findViewById(R.id.out_login_text).setOnClickListener(onClickListener);
        //我的课程
        view.findViewById(R.id.lesson_layout).setOnClickListener(lessonOnClick);
        //我的预约
        view.findViewById(R.id.appointment_layout).setOnClickListener(lessonOnClick);
        //我的消息
        view.findViewById(R.id.my_news_layout).setOnClickListener(itemOnClick);

        tvName = view.findViewById(R.id.name_text);
        tvPhone = view.findViewById(R.id.phone_text);
        tvMemberNumber = view.findViewById(R.id.number_text);
        tvLastDate = view.findViewById(R.id.date_text);

        switchCompat = view.findViewById(R.id.switch_btn);
        tvSwitch = view.findViewById(R.id.switch_text);
        // Only the QR image uses the fragment's own onClick, which is why that method needs no
        // view id check.
        view.findViewById(R.id.qrcode_img).setOnClickListener(this);

    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        orderData = new ArrayList<>();
        subscribeData = new ArrayList<>();
        accountData = new AccountBean();
        // Read by getData during the first onResume.
        isShowLoading = true;


        // With a stored UserLogin the switch and its label follow the saved flag; without one the
        // switch starts off.
        UserLogin userLogin = UserUtil.getUserLogin();
        if (userLogin != null && !userLogin.equals("")) {
            Boolean isLogin = UserUtil.getUserLogin().getLogin();
            if (isLogin) {
                tvSwitch.setText("關閉指紋登錄");
            } else {
                tvSwitch.setText("開啟指紋登錄");
            }
            // The initial state is set before the listener is attached, so it neither saves the
            // flag nor shows the toast.
            switchCompat.setChecked(isLogin);
        } else {
            switchCompat.setChecked(false);
        }
        // Each toggle saves the new flag into the stored UserLogin. With no stored login, the
        // switch is forced back off and the user is told to log in again first.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserLogin userLogin = UserUtil.getUserLogin();
                if (userLogin != null && !userLogin.equals("")) {
                    if (isChecked) {
                        tvSwitch.setText("關閉指紋登錄");
                    } else {
                        tvSwitch.setText("開啟指紋登錄");
                    }
                    userLogin.setLogin(isChecked);
                    UserUtil.setUserLogin(userLogin);
                } else {
                    Toast.makeText(getContext(), "首次使用指紋驗證功能需要重新登錄", Toast.LENGTH_LONG).show();
                    switchCompat.setChecked(false);
                    tvSwitch.setText("開啟指紋登錄");
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so returning from a WebAcitvity page shows fresh data. The flag is
        // cleared only after getData has already read it, so later refreshes run without the
        // dialog.
        getData();
        isShowLoading = false;
    }

    private void gotoWeb(String urlStr) {
        Intent intent = new Intent(getActivity(), WebAcitvity.class);
        intent.putExtra("url", urlStr);
        startActivityForResult(intent, UrlUtil.REQUESTCODE);
    }

    /**
     * Linear scan where a later match overwrites an earlier one. If no title matches, WebAcitvity
     * is started with an empty URL.
     */
    private void itemWeb(String titld) {
        String urlStr = "";
        for (int i = 0; i < orderData.size(); i++) {
            if (orderData.get(i).getTitle().equals(titld)) {
                urlStr = orderData.get(i).getList();
            }
        }
        Intent intent = new Intent(getActivity(), WebAcitvity.class);
        intent.putExtra("url", urlStr);
        startActivityForResult(intent, UrlUtil.REQUESTCODE);
    }

    private void outLogin() {
        showProgressDailog();
        UserBean user = UserUtil.getUserBean();
        ApiService apiService = HttpUtil.getInstance().create(ApiService.class);
        // The time stamp is formatted with DEFAULT_DATE_FORMAT and sent both in plain form and
        // inside the SHA1 of key + time + key, so the two must come from this single value.
        String useTime = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);
        // The network call runs on the io scheduler and the callbacks run on the main thread,
        // which lets them touch views and start activities.
        apiService.getOutLogin(user.getCustomer_id(), user.getToken(), "LOGOUT_KEY_PLACEHOLDER",
                useTime, CommonUtils.SHA1("LOGOUT_KEY_PLACEHOLDER" + useTime + "LOGOUT_KEY_PLACEHOLDER"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in the disposables collection shared by all
                        // three requests in this fragment.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseBean<String> response) {
                        dismissProgressDailog();
                        // Success is a status equal to R.string.status. It leads to LoginView, and
                        // the host activity is finished.
                        if (response.getStatus().equals(getString(R.string.status))) {
                            startActivity(new Intent(getActivity(), LoginView.class));
                            getActivity().finish();
                        } else {
                            ToastUtils.show(response.getMsg());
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
     * Loads the account and, on success, hands it to showAccountData.
     */
    private void getData() {
        if (isShowLoading) {
            showProgressDailog();
        }
        UserBean user = UserUtil.getUserBean();
        // With no stored user, no request is made: the login screen opens and the host activity
        // finishes.
        if (user == null || user.equals("")) {
            getActivity().startActivity(new Intent(getActivity(), LoginView.class));
            getActivity().finish();
            return;
        }
        ApiService apiService = HttpUtil.getInstance().create(ApiService.class);
        String useTime = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);
        apiService.getUserAccount(user.getCustomer_id(), user.getToken(), "ACCOUNT_KEY_PLACEHOLDER",
                useTime, CommonUtils.SHA1("ACCOUNT_KEY_PLACEHOLDER" + useTime + "ACCOUNT_KEY_PLACEHOLDER"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<AccountBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseBean<AccountBean> response) {
                        dismissProgressDailog();
                        // Unlike logout and the QR code, a failed status here also ends the
                        // session screen and opens LoginView.
                        if (response.getStatus().equals(getString(R.string.status))) {
                            accountData = response.getData();
                            showAccountData();
                        } else {
                            ToastUtils.show(response.getMsg());
                            startActivity(new Intent(getActivity(), LoginView.class));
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

    /**
     * Both lists are cleared before refilling, so repeated resumes do not duplicate entries.
     */
    private void showAccountData() {
        tvName.setText(accountData.getFirstname());
        tvPhone.setText(getString(R.string.phone_) + accountData.getTelephone());
        tvMemberNumber.setText(getString(R.string.member_number) + accountData.getCustomer_number());
        tvLastDate.setText(getString(R.string.last_date) + accountData.getCustomer_exprie_date());
        List<AccountBean.AccountList> list = accountData.getData();
        orderData.clear();
        subscribeData.clear();
        // Sections are matched by exact title, and other titles are ignored. If two sections share
        // a title, both lists are appended, and itemWeb's scan then takes the last matching entry.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTitle().equals("我的訂單")) {
                orderData.addAll(list.get(i).getList());
            }
            if (list.get(i).getTitle().equals("我的訂閱")) {
                subscribeData.addAll(list.get(i).getList());
            }
        }
    }

    /**
     * Only the QR image registers this listener.
     */
    @Override
    public void onClick(View view) {
        getQRCode();
    }

    /**
     * Unlike the other two requests, this one sends only the customer id, with no token or
     * signature. The progress dialog is shown before the user check, even on the path that leaves
     * for LoginView.
     */
    private void getQRCode() {
        showProgressDailog();
        UserBean user = UserUtil.getUserBean();
        if (user == null || user.equals("")) {
            getActivity().startActivity(new Intent(getActivity(), LoginView.class));
            getActivity().finish();
            return;
        }
        HttpUtil.getInstance().create(ApiService.class).getQRCode(user.getCustomer_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<QrCodeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseBean<QrCodeBean> response) {
                        dismissProgressDailog();
                        if (response.getStatus().equals(getString(R.string.status))) {
                            showQRCode(response.getData());
                        } else {
                            ToastUtils.show(response.getMsg());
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

    private void showQRCode(QrCodeBean qr) {
        // The dialog is built from the reply's v_code and qrcode fields, and a new dialog is
        // created on each tap.
        QRCodeView qrCodeView = new QRCodeView(getActivity(), qr.getV_code(), qr.getQrcode());
        qrCodeView.show();
    }
}
