/*
 * Holds one OkHttpClient in a single instance that is created lazily. setTrustrCertificates builds
 * a new client from a fresh builder configured by HttpUtil.setCertificates, and that client
 * replaces any earlier one.
 */
package com.dalnoria.pcrpa.http;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 单例，持有一个只信任指定证书的 OkHttpClient。
 */
public class OkhttpManager {
    private static OkhttpManager instance;
    private OkHttpClient okHttpClient;

    /**
     * synchronized, so two threads making the first call together still get the same instance.
     */
    public static synchronized OkhttpManager getInstance() {
        if (instance == null) {
            instance = new OkhttpManager();
        }
        return instance;
    }

    //设置信任的证书
    public void setTrustrCertificates(InputStream certificate) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpUtil.setCertificates(builder, certificate);
        okHttpClient = builder.build();
    }
}
