/*
 * Builds one shared Retrofit client for the API. getInstance creates it on first use through
 * createRetrofit. createRetrofit sets OkHttp timeouts, adds a logging interceptor, and sets the
 * base URL, the RxJava2 call adapter and the Gson converter. The interceptor times each call and
 * logs the request line, headers, form field names with masked values, and the response length. It
 * then rebuilds the response, because reading the body consumes it. setCertificates is a separate
 * helper that makes a given builder trust the supplied X.509 certificates.
 */
package com.dalnoria.pcrpa.http;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * volatile lets a thread that passes getInstance's unlocked null check see a fully built
     * instance written by another thread.
     */
    private static volatile Retrofit apiRetrofit = null;
    //超时时间
    private static final int DEFAULT_TIME_OUT = 3000;

    /**
     * This is one static interceptor instance, added to every client that createRetrofit builds.
     */
    private static Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long t1 = System.currentTimeMillis();
            // The elapsed time t2 - t1 spans the network call and any interceptors after this one.
            Response response = chain.proceed(chain.request());
            long t2 = System.currentTimeMillis();
            //响应体只能读取一次，读取后需重新构造响应
            MediaType mediaType = response.body().contentType();
            // string() reads the whole body into memory and closes it. Large replies are therefore
            // held fully, and the original body cannot be read again.
            String content = response.body().string();
            Log.e(TAG, "----------Request Start----------------");
            Log.e(TAG, "| " + request.toString() + request.headers().toString());
            if ("POST".equals(request.method())) {
                StringBuilder sb = new StringBuilder();
                // Only form bodies are inspected, so a POST with any other body type logs no
                // parameter line.
                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    for (int i = 0; i < body.size(); i++) {
                        // 参数值可能含密码或token，不写入日志
                        sb.append(body.encodedName(i) + "=***,");
                    }
                    // This drops the trailing comma. For example, fields telephone and password
                    // produce "telephone=***,password=***," and then "telephone=***,password=***".
                    if (sb.length() > 0) {
                        sb.delete(sb.length() - 1, sb.length());
                    }
                    Log.d(TAG, "| RequestParams:{" + sb.toString() + "}");
                }
            }
            // 响应内容可能含token，只记录长度
            Log.e(TAG, "| Response length:" + content.length());
            // The duration is shown in milliseconds.
            Log.e(TAG, "----------Request End:" + (t2 - t1) + "毫秒----------");
            // This copies the response with a new body built from the buffered text and the
            // original media type, so Gson downstream can still read it.
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        }
    };


    //单例模式，保证apiRetrofit只被构造一次
    public static Retrofit getInstance() {
        // The first check avoids taking the lock once the instance exists.
        if (apiRetrofit == null) {
            // The lock serializes creators. The repeated check at 224 stops a thread that waited
            // here from building a second Retrofit.
            synchronized (Object.class) {
                if (apiRetrofit == null) {
                    apiRetrofit = createRetrofit();
                }
            }
        }
        return apiRetrofit;
    }

    /**
     * Being public, this can be called directly to get an independent Retrofit with its own
     * OkHttpClient.
     */
    public static Retrofit createRetrofit() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // DEFAULT_TIME_OUT is in milliseconds, so each timeout is 3 s.
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);

        new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(2 * 1000, TimeUnit.SECONDS)
                .readTimeout(2 * 1000, TimeUnit.SECONDS)
                .build();

        //设置过滤器
        builder.addInterceptor(interceptor);
        // The base URL comes from the pcrpa.api.url system property, or the default when it is
        // unset. Retrofit rejects a base URL whose path does not end in "/".
        String API_BASE_URL = System.getProperty("pcrpa.api.url", "https://www.service.example/");
        return new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(API_BASE_URL)
                //设置转换器，可将ResponseBody转成想要的对象类型
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The streams are read as X.509 certificates into a fresh key store, and the builder's TLS
     * socket factory and trust manager are replaced by ones built from that store.
     */
    public static void setCertificates(OkHttpClient.Builder builder, InputStream... certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initializes an empty in-memory store, which must happen before entries
            // can be added.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are "0", "1" and so on in argument order, so they are unique and no
                // entry overwrites another.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));

                // Each stream is closed after it is parsed, so callers hand over the streams. A
                // failure to close is ignored.
                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                }
            }

            //信任受信任存储区的TrustManager
            TrustManagerFactory trustManagerFactory = null;
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            //创建X509TrustManager
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509TrustManager is required, because OkHttp needs that single manager
            // alongside the socket factory.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager x509TrustManager = (X509TrustManager) trustManagers[0];

            //真正校验证书的受信任管理器
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The SSL context uses the trust managers from the same factory, so it validates
            // against the same store as x509TrustManager.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // OkHttp takes the socket factory and the matching trust manager together.
            builder.sslSocketFactory(sslSocketFactory, x509TrustManager);


        } catch (Exception e) {
            // Any failure is thrown on, so the caller never goes on with the default trust.
            throw new IllegalStateException("Certificates not set", e);
        }
    }
}
