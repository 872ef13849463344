/*
 * Runs the login screen: it checks the typed e-mail and password, sends them with a time-based
 * SHA-1 token to the login API, and on success stores the returned user and the credentials before
 * opening MainActivity. onInit first clears any stored user. After a 200 ms delay it fills in the
 * saved user name when MyFingerprint reports fingerprint use, and it starts a silent fingerprint
 * prompt. Both fingerprint paths share callBack, whose success replays onLogin with the stored
 * name and password. Leaving this screen through the back image or the system back key reopens
 * MainActivity and finishes this screen.
 */
package com.dalnoria.pcrpa;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoria.pcrpa.base.BaseActivity;
import com.dalnoria.pcrpa.bean.BaseBean;
import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.bean.UserLogin;
import com.dalnoria.pcrpa.http.ApiService;
import com.dalnoria.pcrpa.http.HttpUtil;
import com.dalnoria.pcrpa.lyout.FingerprintDialog;
import com.dalnoria.pcrpa.ui.WebAcitvity;
import com.dalnoria.pcrpa.uitls.CommonUtil;
import com.dalnoria.pcrpa.uitls.CommonUtils;
import com.dalnoria.pcrpa.uitls.MyFingerprint;
import com.dalnoria.pcrpa.uitls.ToastUtils;
import com.dalnoria.pcrpa.uitls.UserUtil;
import com.facebook.CallbackManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录
 */
public class LoginView extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onInit so other code can reach the live login screen; this class never resets
     * it.
     */
    public static LoginView instance=null;
    private EditText etUserName;    //邮箱账号
    private EditText etPassWord;    //密码
    private View loginBtn;   //登录按钮
    private TextView tvRegister;   //注册按钮
    private ImageView fingerprintImg;

    /**
     * Created in onInitView and used only to receive the results forwarded from onActivityResult.
     */
    CallbackManager callbackManager;

    FingerprintManagerCompat fingerprintManager;

    @Override
    protected int onSetContentView() {
        return R.layout.view_login;
    }

    @Override
    protected void onInitView() {
        setStatusBar();
        etUserName = findViewById(R.id.user_name_et);
        etPassWord = findViewById(R.id.password_et);
        loginBtn = findViewById(R.id.login_btn);
        tvRegister = findViewById(R.id.register_tv);

        // setFlags replaces every existing paint flag with the underline flag instead of adding
        // it.
        tvRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tvRegister.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        findViewById(R.id.forget_pwd_text).setOnClickListener(this);

        callbackManager = CallbackManager.Factory.create();

        fingerprintImg = findViewById(R.id.fingerprint_img);

        findViewById(R.id.fingerprint_img).setOnClickListener(this);

        fingerprintManager = FingerprintManagerCompat.from(this);

        // MainActivity finishes itself when it sends the user here, so it is started again before
        // this screen closes.
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginView.this,MainActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onInit() {
        instance = this;

        // Only the user bean is cleared, so any tab check for a token fails while this screen is
        // open. The saved UserLogin record, which fingerprint login reads, is kept.
        UserUtil.cealUserBean();//清除用户登录信息

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The runnable runs on handler's looper 200 ms later, not on the new thread, so it
                // can update etUserName.
                handler.postDelayed(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void run() {
                        MyFingerprint myFingerprint = new MyFingerprint(LoginView.this);
                        // The saved login is dereferenced without a null check, so a true isFinger
                        // result assumes a UserLogin record exists.
                        if(myFingerprint.isFinger()){
                            UserLogin userLogin = UserUtil.getUserLogin();
                            etUserName.setText(userLogin.getUserName());
                        }

                        // The silent prompt starts whether or not isFinger returned true.
                        myFingerprint.showSilenceFingerprint(callBack);
                    }
                },200);
            }
        }).start();
    }

    private static Handler handler = new Handler();

    protected void setStatusBar(){
        //设置 6.0 以上手机状态栏颜色
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().setStatusBarColor(getResources().getColor(R.color.top_text));
            // The light-status-bar flag switches the status bar icons to dark, and the
            // fullscreen-layout flag lets the content draw beneath the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forget_pwd_text://忘记密码
                Intent pwdIntent = new Intent(this, WebAcitvity.class);
                String url = "https://www.association.example/index.php?route=account/forgotten";
                pwdIntent.putExtra("url", url);
                startActivity(pwdIntent);
                break;
            case R.id.login_btn://登录
                setData();
                break;
            case R.id.register_tv://注册
                Intent intent = new Intent(this, RegisterView.class);
                // The request code is 1. The result comes back through onActivityResult, which
                // forwards it to callbackManager.
                startActivityForResult(intent, 1);
                break;
            case R.id.fingerprint_img://指纹登录
                MyFingerprint myFingerprint = new MyFingerprint(this);
                myFingerprint.showFingerprint(callBack);
                break;
            default:
                break;
        }
    }

    private void setData() {
        // Both values are trimmed, so input made only of spaces counts as empty, and surrounding
        // spaces never reach the server, including in the password.
        String userName = etUserName.getText().toString().trim();   //账号
        String passWord = etPassWord.getText().toString().trim();    //密碼
        if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord)){
            onLogin(userName, passWord);
        }else {
            // The same message is shown whichever field is missing.
            ToastUtils.show(getString(R.string.email_null));
        }
    }

    /**
     * 請求登錄
     */
    private void onLogin(final String email, final String password){
        showProgressDailog();
        CommonUtil.isNetWorkConnected(this);
        ApiService service = HttpUtil.getInstance().create(ApiService.class);
        String key = "YOUR_HTTP_KEY";
        String time = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);//当前时间
        // The token is the SHA-1 of key, time and key joined in that order. For a time string T it
        // is SHA1(key + T + key), and both key and time are also sent as plain parameters.
        String token = CommonUtils.SHA1(key + time + key);//token加密
        // The request runs on the io scheduler and its results are delivered on the main thread,
        // so the callbacks can dismiss the dialog and touch views.
        service.getLogin(email, password, key, time, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<UserBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<UserBean> resultBean) {
                        dismissProgressDailog();
                        String status = resultBean.getStatus();
                        // A reply counts as success only when its status equals the
                        // R.string.status resource text; any other status shows login_error.
                        if(status.equals(getString(R.string.status))){//成功
                            UserUtil.cealUserBean();//先清除以前登录信息
                            UserUtil.setUserBean(resultBean.getData());

                            UserLogin userLogin = new UserLogin();
                            // When the entered e-mail matches the saved user name, that record's
                            // login flag is carried into the new record. This read must happen
                            // before cealUserLogin erases the record it reads from.
                            if(isLoginUser(email, password)){ userLogin.setLogin(UserUtil.getUserLogin().getLogin());}
                            UserUtil.cealUserLogin();
                            userLogin.setPwd(password);
                            userLogin.setUserName(email);
                            // The password is stored so that callBack can later replay this login
                            // without typing.
                            UserUtil.setUserLogin(userLogin);

                            Intent intent = new Intent(LoginView.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }else{//失败
                            ToastUtils.show(getString(R.string.login_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDailog();
                        // Transport or parsing failures show the throwable's own message.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        
                    }
                });
    }

    /**
     * 判断是否为已保存的登录用户
     */
    private Boolean isLoginUser(String email, String password){
        Boolean isSaved = false;
        UserLogin userLogin = UserUtil.getUserLogin();
        if(userLogin == null || userLogin.equals("")){//为空

        }else if(userLogin.getUserName().equals(email)){
            isSaved = true;
        }
        return isSaved;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the Facebook callback manager before the base class handles
        // it, the register request code included.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this activity, and MainActivity is then started so the home
        // screen appears.
        super.onBackPressed();
        startActivity(new Intent(LoginView.this,MainActivity.class));
        finish();
    }

    /**
     * Shared by the silent prompt from onInit and the explicit prompt from the fingerprint image.
     * On success it runs the full onLogin flow with the stored credentials, progress dialog
     * included.
     */
    FingerprintDialog.MyDialogCallBack callBack = new FingerprintDialog.MyDialogCallBack() {
        @Override
        public void okCallBack() {
            UserLogin userLogin = UserUtil.getUserLogin();
            onLogin(userLogin.getUserName(), userLogin.getPwd());
        }
    };

    FingerprintDialog fingerprintDialog;

}
