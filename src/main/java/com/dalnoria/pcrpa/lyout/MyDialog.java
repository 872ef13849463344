/*
 * A two-button confirm dialog. onCreate inflates the same dialog_ layout as the fingerprint
 * dialog, binds the title, message and button views, and wires cancel to dismiss and yes to the
 * caller's okCallBack. The text and colour setters reach those views directly, so they work only
 * once the dialog has been shown. setMyCallBack must be called before yes is pressed.
 */
package com.dalnoria.pcrpa.lyout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;

/**
 * 自定义AlertDialog
 */

public class MyDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvMassage;
    private MyDialogCallBack callBack;
    private TextView tvCancel;
    private TextView tvYes;

    public MyDialog(@NonNull Context context) {
        super(context);
    }

    public MyDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected MyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_);
        tvTitle = findViewById(R.id.title_text);
        tvMassage = findViewById(R.id.message_text);
        tvYes = findViewById(R.id.yes_text);
        tvCancel = findViewById(R.id.cancel_text);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Yes does not dismiss; okCallBack decides whether the dialog closes.
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.okCallBack();
            }
        });
    }

    public void setTitle(String s){
        tvTitle.setText(s);
    }
    public void setMassage(String s){
        tvMassage.setText(s);
    }
    /**
     * color is a packed ARGB int, as TextView.setTextColor expects; for example, 0xFFFF0000 is
     * opaque red.
     */
    public void setMassageColor(int color){
        tvMassage.setTextColor(color);
    }
    //  回调接口
    public interface MyDialogCallBack{
        void okCallBack();
    }

    /**
     * Holds one listener, so a later call replaces the earlier one.
     */
    public void setMyCallBack(MyDialogCallBack myCallBack){
        this.callBack=myCallBack;
    }
}
