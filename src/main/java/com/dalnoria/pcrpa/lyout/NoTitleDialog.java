/*
 * A message dialog without a title whose two buttons both go through one onClick that switches on
 * the view id. The left button (cancel_text) only dismisses, and the right button (ok_text)
 * dismisses and then calls okCallBack. setSingleBtn hides the left button and recolours the right
 * one, leaving a single-button notice. The message and button setters touch views bound in
 * onCreate, so they must run after the dialog is shown.
 */
package com.dalnoria.pcrpa.lyout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;

/**
 * 自定义AlertDialog  没有标题，点取消关闭
 */

public class NoTitleDialog extends Dialog implements View.OnClickListener {


    private TextView tvMassage;
    private MyDialogCallBack callBack;
    private TextView tvRight;
    private TextView tvLeft;
    private Context context;

    /**
     * Each constructor sets context, which setSingleBtn needs.
     */
    public NoTitleDialog(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    public NoTitleDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected NoTitleDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notitle);
        tvMassage = findViewById(R.id.message_text);
        tvRight = findViewById(R.id.ok_text);
        tvLeft = findViewById(R.id.cancel_text);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    public void setMassage(String s){
        tvMassage.setText(s);
    }

    /**
     * Sets the message to a Spannable, so colour or style come from the spans the caller attached;
     * it replaces any text set by setMassage.
     */
    public void setMyMassageColor(Spannable color){
        tvMassage.setText(color);
    }

    /**
     * 改为单独button
     */
    public void setSingleBtn() {
        tvRight.setTextColor(context.getResources().getColor(R.color.car_message));
        // GONE rather than INVISIBLE, so the left button gives up its space in the layout.
        tvLeft.setVisibility(View.GONE);
    }

    public void setTvRightText(String string){
        tvRight.setText(string);
    }
    //  回调接口
    public interface MyDialogCallBack{
        void okCallBack();
    }

    public void setMyCallBack(MyDialogCallBack myCallBack){
        this.callBack=myCallBack;
    }


    @Override
    public void onClick(View v) {
        // For ok, dismiss runs first, so the dialog is already closing when okCallBack runs; any
        // id other than the two buttons matches no case and does nothing.
        switch (v.getId()){
            case R.id.ok_text:
                dismiss();
                callBack.okCallBack();
                break;
            case R.id.cancel_text:
                dismiss();
                break;
        }
    }
}
