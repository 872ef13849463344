/*
 * Rounds the corners of bitmaps. Used as a Glide transformation, it replaces each loaded bitmap
 * with a copy that has rounded corners of the given radius, and loadRoundImage sets up such a load
 * with a placeholder. fillet does the drawing and can also be called directly on any bitmap.
 */
package com.dalnoria.pcrpa.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角图片：Glide 的圆角变换，以及直接处理 Bitmap 的方法。
 */
public class BitmapFillet extends BitmapTransformation {
    public static final int ALL = 1;//四个角

    private int radius;

    public BitmapFillet(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return fillet(ALL, toTransform, radius);
    }

    @Override
    public String getId() {
        // Glide puts this id into its cache keys, so including the radius keeps results for
        // different radii apart; for example, radius 8 gives BitmapFillet8.
        return "BitmapFillet" + radius;
    }

    //加载网络图片并切圆角
    public static void loadRoundImage(Context context, int radius, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).transform(new BitmapFillet(context, radius)).into(imageView);
    }

    //type 为圆角位置，现只有 ALL（四角）
    public static Bitmap fillet(int type, Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // An opaque rounded rectangle is drawn first. With SRC_IN, the bitmap drawn next keeps
        // only the pixels inside that rectangle, so the corners outside the arcs stay transparent
        // in the ARGB_8888 output, which has the source's size.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
