/*
 * Static helpers that pass the given certificate streams to HttpUtil.setCertificates to configure
 * an OkHttpClient.Builder; getOkHttpClient does the setup and the build in one call.
 */
package com.dalnoria.pcrpa.uitls;

import com.dalnoria.pcrpa.http.HttpUtil;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 用本地证书构建 OkHttpClient。
 */
public class HttpsUtils {

    public static OkHttpClient getOkHttpClient(InputStream[] certificates) {
        return setCertificates(new OkHttpClient.Builder(), certificates).build();
    }

    //让 builder 只信任给定的证书
    public static OkHttpClient.Builder setCertificates(OkHttpClient.Builder builder, InputStream... certificates) {
        HttpUtil.setCertificates(builder, certificates);
        // Returns the same builder so that calls can be chained.
        return builder;
    }
}
