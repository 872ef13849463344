/*
 * Registration screen. onInitView binds five input fields and two clickable views, and onClick
 * either goes back to the login screen or calls onRegister. onRegister checks the fields, shows a
 * progress dialog and sends a signed register request on the io scheduler, with results handled on
 * the main thread. If registration succeeds, it calls onLogin with the phone number and password.
 * A successful login stores the credentials and user record through UserUtil, replaces any open
 * MainActivity with a new one and finishes this screen. Each subscription is added to the
 * inherited disposables collection.
 */
package com.dalnoria.pcrpa;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnoria.pcrpa.base.BaseActivity;
import com.dalnoria.pcrpa.bean.BaseBean;
import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.bean.UserLogin;
import com.dalnoria.pcrpa.http.ApiService;
import com.dalnoria.pcrpa.http.HttpUtil;
import com.dalnoria.pcrpa.uitls.CommonUtil;
import com.dalnoria.pcrpa.uitls.CommonUtils;
import com.dalnoria.pcrpa.uitls.ToastUtils;
import com.dalnoria.pcrpa.uitls.UserUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RegisterView extends BaseActivity implements View.OnClickListener {
    private TextView tvLogin;
    private View registerBtn;
    /**
     * etReaffirm is the confirm-password field; onRegister compares it with etPassWord.
     */
    private EditText etUserName,etMail,etPhone,etPassWord,etReaffirm;

    @Override
    protected void onInit() {

    }

    @Override
    protected int onSetContentView() {
        return R.layout.view_register;
    }

    @Override
    protected void onInitView() {
        tvLogin = findViewById(R.id.log_on_tv);
        registerBtn = findViewById(R.id.register_btn);
        etUserName = findViewById(R.id.user_name_et);
        etMail = findViewById(R.id.mail_et);
        etPhone = findViewById(R.id.phone_et);
        etPassWord = findViewById(R.id.password_et);
        etReaffirm = findViewById(R.id.sr_et);
        // Both listeners are this activity; onClick tells the two views apart by their ids.
        tvLogin.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        // setFlags replaces the whole flag set of this paint, so the underline becomes the only
        // flag on it.
        tvLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.log_on_tv:
                // A new LoginView is started only when its static instance is null; otherwise this
                // screen just finishes and leaves the existing one in place.
                if (LoginView.instance == null) {
                    startActivity(new Intent(this, LoginView.class));
                }
                finish();
                break;
            case R.id.register_btn:
                onRegister();
                break;
        }
    }

    private void onRegister() {
        // Every value is trimmed, so a field holding only spaces counts as empty below.
        final String mail = etMail.getText().toString().trim();
        final String password = etPassWord.getText().toString().trim();
        String userName = etUserName.getText().toString().trim();
        final String phone = etPhone.getText().toString().trim();
        String reaffirm = etReaffirm.getText().toString().trim();
        // The single email_null toast covers any empty field, not only the mail field.
        if (TextUtils.isEmpty(mail) || TextUtils.isEmpty(password) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(reaffirm)) {
            ToastUtils.show(getString(R.string.email_null));
            return;
        }
        // Both values are compared after trimming, so "abc " and "abc" count as matching.
        if (!password.equals(reaffirm)) {
            ToastUtils.show(getString(R.string.password_error));
            return;
        }
        // The dialog stays open through a successful registration and is dismissed later in
        // onLogin's callbacks; the failure paths below dismiss it here.
        showProgressDailog();
        CommonUtil.isNetWorkConnected(RegisterView.this);
        ApiService service = HttpUtil.getInstance().create(ApiService.class);
        // time is sent as a request field and is also signed below, so both must come from this
        // one call.
        final String time = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);
        CommonUtils.SHA1("@getCart$#" + time + "@getCart$#");
        String key = "@register$#";
        // The signature is SHA-1 of salt + time + salt, with salt "@register$#". key sends that
        // same salt in plain form.
        service.getRegister(mail, password, userName, phone, key,time, CommonUtils.SHA1("@register$#"+time + "@register$#"))
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
             .subscribe(new Observer<UserBean>() {
                 @Override
                 public void onSubscribe(Disposable d) {
                     disposables.add(d);
                 }

                 @Override
                 public void onNext(UserBean bean) {
                     // Status "1" means registration succeeded, and the user is logged in straight
                     // away.
                     if (bean.getStatus().equals("1")) {
                         // onLogin opens MainActivity directly, so any LoginView underneath is
                         // closed first.
                         if (LoginView.instance != null) {
                             LoginView.instance.finish();
                         }
                         // The phone number, not the mail address, is passed as onLogin's email
                         // parameter, so it becomes the login name.
                         onLogin(phone, password);
                     }else {
                         dismissProgressDailog();
                         // The server message "exist" is replaced by the phone_error string; any
                         // other message is shown as sent.
                         if (bean.getMsg().equals("exist")){
                             ToastUtils.show(getString(R.string.phone_error));
                         }else {
                             ToastUtils.show(bean.getMsg());
                         }
                     }
                 }

                 @Override
                 public void onError(Throwable e) {
                     // On a failed request the dialog is closed and the exception message is
                     // shown.
                     dismissProgressDailog();
                     ToastUtils.show(e.getMessage());
                 }

                 @Override
                 public void onComplete() {

                 }
             });
    }

    /**
     * When called from onRegister, both arguments already passed that method's empty check, so
     * this guard only matters for other callers.
     */
    private void onLogin(final String email, final String password) {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            ToastUtils.show(getString(R.string.email_null));
            return;
        }
        CommonUtil.isNetWorkConnected(RegisterView.this);
        ApiService service = HttpUtil.getInstance().create(ApiService.class);
        String time = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);
        String key = "@!login$#";
        // The same key string is sent as a field and wraps time on both sides before hashing:
        // SHA1(key + time + key).
        service.getLogin(email, password, key, time, CommonUtils.SHA1(key+time + key))
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<BaseBean<UserBean>>() {
                   @Override
                   public void onSubscribe(Disposable d) {
                       disposables.add(d);
                   }

                   @Override
                   public void onNext(BaseBean<UserBean> bean) {
                       // The dialog is closed before the status check; with any other status
                       // nothing is shown and this screen stays open.
                       dismissProgressDailog();
                       // Success is tested against the R.string.status resource, not the literal
                       // "1" used for registration.
                       if (bean.getStatus().equals(getString(R.string.status))) {
                           // Any running MainActivity is finished so only the one started below
                           // remains.
                           if (MainActivity.instance!=null){
                               MainActivity.instance.finish();
                           }
                           // The stored login is cleared and then rewritten with this name,
                           // password and a false login flag. After that, the stored user record
                           // is replaced with bean.getData().
                           UserLogin userLogin = new UserLogin();
                           userLogin.setLogin(false);
                           UserUtil.cealUserLogin();
                           userLogin.setPwd(password);
                           userLogin.setUserName(email);
                           UserUtil.setUserLogin(userLogin);

                           UserUtil.cealUserBean();
                           UserUtil.setUserBean(bean.getData());
                           startActivity(new Intent(RegisterView.this, MainActivity.class));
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
}
