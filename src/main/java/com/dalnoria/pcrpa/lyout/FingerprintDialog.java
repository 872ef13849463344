/*
 * Shows a confirm dialog that also listens for a fingerprint. onCreate binds the title, message,
 * name and button views, wires cancel to dismiss and yes to the caller's okCallBack, then starts
 * authentication with MyCallBack as listener. A match shows a toast, fires the same okCallBack and
 * dismisses. onStop then cancels the shared CancellationSignal, so scanning ends with the dialog.
 * setMyCallBack must be called before either path can fire, and the text setters only after show,
 * once onCreate has bound the views.
 */
package com.dalnoria.pcrpa.lyout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnoria.pcrpa.R;

/**
 * 自定义AlertDialog
 */

public class FingerprintDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvMassage;
    /**
     * Obtained in onCreate, so it stays null until the dialog is first shown.
     */
    FingerprintManagerCompat manager;
    private MyDialogCallBack callBack;
    private TextView tvName;
    private TextView tvCancel;
    private TextView tvYes;
    private Context mContext;
    /**
     * There is one signal per dialog instance, and once onStop cancels it nothing replaces it, so
     * authentication is live only between the first show and the first stop.
     */
    private CancellationSignal cancellationSignal = new CancellationSignal();

    /**
     * Each constructor sets mContext, which onCreate needs for the fingerprint manager and the
     * success toast.
     */
    public FingerprintDialog(@NonNull Context context) {
        super(context);
        mContext=context;
    }

    public FingerprintDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext=context;
    }

    protected FingerprintDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_);
        tvTitle = findViewById(R.id.title_text);
        tvMassage = findViewById(R.id.message_text);
        tvName = findViewById(R.id.name_text);
        tvYes = findViewById(R.id.yes_text);
        tvCancel = findViewById(R.id.cancel_text);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Yes reports to the caller but, unlike cancel, leaves the dialog open; closing it is up
        // to okCallBack.
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.okCallBack();
            }
        });

        //指纹
        manager =FingerprintManagerCompat.from(mContext);
        // Scanning starts as soon as the dialog is first shown and stops when it is dismissed. No
        // crypto object is passed, so a success only says an enrolled finger matched.
        manager.authenticate(null,0,cancellationSignal,new MyCallBack(),null);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the sensor whenever the dialog leaves the screen, whether by cancel, a back press
        // or the success path.
        cancellationSignal.cancel();
    }

    /**
     * Views are bound only in onCreate, so these setters must be called after show(); before that
     * the fields are null.
     */
    public void setTitle(String s){
        tvTitle.setText(s);
    }
    public void setMassage(String s){
        tvMassage.setText(s);
    }
    public void setMassageColor(int color){
        tvMassage.setTextColor(color);
    }
    public void setName(String name) { tvName.setText(name); }

    //指纹验证回调接口
    public class MyCallBack extends FingerprintManagerCompat.AuthenticationCallback{
        private static final String TAG = "MyCallBack";

        /**
         * Errors, failed attempts and help hints are only logged, so the dialog stays up and yes
         * or cancel still work.
         */
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            Log.d(TAG, "onAuthenticationError: " + errString);
        }

        @Override
        public void onAuthenticationFailed() {
            Log.d(TAG, "onAuthenticationFailed: 验证失败");
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            Log.d(TAG, "onAuthenticationHelp: " + helpString);
        }

        /**
         * A match runs the same okCallBack as the yes button, then dismiss leads to onStop, which
         * cancels the signal.
         */
        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            Log.d(TAG, "onAuthenticationSucceeded: 验证成功");
            Toast.makeText(mContext, "验证成功", Toast.LENGTH_LONG).show();
            callBack.okCallBack();
            dismiss();
        }
    }

    //  回调接口
    public interface MyDialogCallBack {
        void okCallBack();
    }

    public void setMyCallBack(MyDialogCallBack myCallBack) {
        this.callBack = myCallBack;
    }

}
