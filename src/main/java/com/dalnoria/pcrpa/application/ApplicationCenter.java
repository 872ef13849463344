/*
 * Sets up process-wide services when the application starts. onCreate stores this object as the
 * static instance, sets UserUtil.isGradeVersion from the device SDK level, hands a raw resource
 * stream to OkhttpManager, starts JPush, and registers an OkHttp-backed loader with Glide. Later
 * code reaches the object through getInstance.
 */
package com.dalnoria.pcrpa.application;

import android.app.Application;
import android.os.Build;
import android.support.annotation.RequiresApi;

import cn.jpush.android.api.JPushInterface;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.http.OkhttpManager;
import com.dalnoria.pcrpa.uitls.HttpsUtils;
import com.dalnoria.pcrpa.uitls.ToastUtils;
import com.dalnoria.pcrpa.uitls.UserUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;

public class ApplicationCenter extends Application {
    private static ApplicationCenter instance;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // An empty SDK string counts as N; otherwise the string is parsed, so "23" gives 23 and
        // the flag becomes false.
        final int cuttentVersion = Build.VERSION.SDK.isEmpty() ? Build.VERSION_CODES.N : Integer.parseInt(Build.VERSION.SDK);
        UserUtil.isGradeVersion = cuttentVersion >= Build.VERSION_CODES.N;
        OkhttpManager.getInstance().setTrustrCertificates(getResources().openRawResource(R.raw.bbc));
        initJPush();
        // If opening the asset fails, Glide keeps its default loader and the message is shown as a
        // toast.
        try {
            final InputStream certificates[] = {
                    getAssets().open("parpa.cer"),
            };
            Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpsUtils.getOkHttpClient(certificates)));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(e.getMessage());
        }
    }

    private void initJPush() {
        // Debug mode is set before init, so it covers JPush's startup.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    public static ApplicationCenter getInstance() {
        if (instance == null) {
            instance = new ApplicationCenter();
        }
        return instance;
    }
}
