/*
 * Shows a dialog with an image loaded from a URL and a line of text under it, and a tap anywhere
 * on the root layout closes it. Both values come from the three-argument constructor and are only
 * read once onCreate inflates the layout, so they must be set before the dialog is shown.
 */
package com.dalnoria.pcrpa.lyout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.bumptech.glide.Glide;

public class QRCodeView extends Dialog implements View.OnClickListener {

    private String imgurl;
    private String code;

    /**
     * Stores the text and image URL for onCreate; the other two constructors leave both fields
     * null.
     */
    public QRCodeView(@NonNull Context context, String code, String imgurl) {
        super(context);
        this.code = code;
        this.imgurl = imgurl;
    }

    public QRCodeView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected QRCodeView(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qrcode);
        findViewById(R.id.layout).setOnClickListener(this);
        ImageView qrcode = findViewById(R.id.qrcode_img);
        // The placeholder drawable shows until the image arrives, and fitCenter scales the image
        // to fit inside the view without cropping.
        Glide.with(getContext()).load(imgurl).placeholder(R.mipmap.img_noting).fitCenter().into(qrcode);
        TextView codetext = findViewById(R.id.code_text);
        codetext.setText(code);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

}
