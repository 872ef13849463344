/*
 * Decides whether fingerprint login may be offered and, if so, opens a FingerprintDialog labelled
 * with the stored user's name. Both paths require the USE_FINGERPRINT permission, Android M or
 * later, fingerprint hardware, a secure lock screen, at least one enrolled fingerprint and a
 * stored UserLogin whose getLogin is true. showFingerprint checks through isShowFingerprint, which
 * toasts the first unmet requirement. showSilenceFingerprint checks through isFinger, which fails
 * quietly. The manager is built once from the context given to the constructor.
 */
package com.dalnoria.pcrpa.uitls;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import com.dalnoria.pcrpa.bean.UserLogin;
import com.dalnoria.pcrpa.lyout.FingerprintDialog;

public class MyFingerprint {
    Context context;
    FingerprintManagerCompat fingerprintManager;

    public MyFingerprint(Context context) {
        this.context=context;
        fingerprintManager = FingerprintManagerCompat.from(this.context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN) @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showFingerprint(FingerprintDialog.MyDialogCallBack callBack) {
        if (isShowFingerprint()){
            UserLogin userLogin= UserUtil.getUserLogin();
            FingerprintDialog dialog = new FingerprintDialog(context);
            // The dialog is shown first, and only then are the callback and the user name attached
            // to it.
            dialog.show();
            dialog.setMyCallBack(callBack);
            dialog.setName(userLogin.getUserName());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showSilenceFingerprint(FingerprintDialog.MyDialogCallBack callBack) {
        if (isFinger()){
            UserLogin userLogin= UserUtil.getUserLogin();
            FingerprintDialog dialog = new FingerprintDialog(context);
            dialog.show();
            dialog.setMyCallBack(callBack);
            dialog.setName(userLogin.getUserName());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Boolean isFinger() {

        // Permission is checked before any hardware query. A denial returns false without a
        // message.
        if(ContextCompat.checkSelfPermission(context,Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED){
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;
        // Conditions short-circuit in order: hardware, then a secure keyguard, then enrolled
        // fingerprints. The first false skips the rest.
        if (fingerprintManager.isHardwareDetected() && ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure() && fingerprintManager.hasEnrolledFingerprints()){
            UserLogin userLogin= UserUtil.getUserLogin();
            // Also requires a stored login whose getLogin is true; without it the result is false
            // even on capable hardware.
            if (userLogin!=null&&!userLogin.equals("")&&userLogin.getLogin()) {
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }

    }


    @TargetApi(Build.VERSION_CODES.M) @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private Boolean isShowFingerprint() {
        // Checks the same requirements in the same order as isFinger. Each failure shows one toast
        // naming the unmet requirement, then returns false.
        if(ContextCompat.checkSelfPermission(context,Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED){
            ToastUtils.show("請開啟指紋驗證權限");
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android M, the toast shows the same "not supported" text used for missing
            // hardware.
            ToastUtils.show("該手機不支持指紋登錄");
            return false;
        }
        if (fingerprintManager.isHardwareDetected()) {
            if (((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure()) {
                if (fingerprintManager.hasEnrolledFingerprints()) {
                    UserLogin userLogin= UserUtil.getUserLogin();
                    // A null user and a user whose getLogin is false both get the same prompt to
                    // sign in and turn on fingerprint login under settings.
                    if (userLogin!=null&&!userLogin.equals("")){
                    if(userLogin.getLogin()){
                        return true;
                    }else {
                        ToastUtils.show("您未開啟指紋登錄，請先用手機號和密碼登入後，在‘設置’開啟指紋登錄");
                    }
                    }else {
                        ToastUtils.show("您未開啟指紋登錄，請先用手機號和密碼登入後，在‘設置’開啟指紋登錄");
                    }
                } else {
                    ToastUtils.show("該手機尚未設置指紋功能,無法使用");
                }
            } else {
                ToastUtils.show("該手機沒有設置屏幕锁無法使用指紋登錄");
            }
        } else {
            ToastUtils.show("該手機不支持指紋登錄");
        }
        return false;
    }

}
