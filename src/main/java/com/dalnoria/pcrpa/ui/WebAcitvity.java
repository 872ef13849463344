/*
 * Hosts a WebView that opens the "url" extra with the stored customer id, token and an app marker
 * appended as query parameters. MyWebViewClient intercepts navigation to a fixed set of store
 * pages. For these it either closes the screen with result UrlUtil.CODE and an int "data" extra,
 * or hands over to LoginView or RegisterView; any other address is loaded in place. Network images
 * stay blocked while a page loads and are released in onPageFinished. On an SSL error the rejected
 * certificate is compared with a fresh handshake from an OkHttp client configured with a bundled
 * certificate, and the error is proceeded or cancelled from that request's callback.
 */
package com.dalnoria.pcrpa.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalnoria.pcrpa.LoginView;
import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.RegisterView;
import com.dalnoria.pcrpa.base.BaseActivity;
import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.uitls.HttpsUtils;
import com.dalnoria.pcrpa.uitls.ToastUtils;
import com.dalnoria.pcrpa.uitls.UrlUtil;
import com.dalnoria.pcrpa.uitls.UserUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Handshake;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebAcitvity extends BaseActivity {

    private WebView mWebView;
    private static final String APP_CACHE_DIRNAME = "webdata"; // web缓存目录
    private WebSettings settings;
    private String mainUrl;
    private ProgressBar mBar;
    /**
     * True only while page progress is between 90 and 99. In that state the back key stops loading
     * instead of navigating back.
     */
    private Boolean isLoaing = false; //判斷是否正在加載
    /**
     * Appended last. It begins with "&", so the incoming url is expected to already carry a query
     * string.
     */
    private static final String APP_HTTP = "&app=app";//网页后缀
    /**
     * Set to true by beginLoading on the first page start or intercepted link; no method here sets
     * it back to false.
     */
    private Boolean isLoadUrl = false; //页面的从新加载
    /**
     * Stays empty for anonymous users, so only APP_HTTP is added to their url.
     */
    private String urlRight = "";  //拼接的url后缀
    @Override
    protected int onSetContentView() {
        return R.layout.view_web;
    }

    @Override
    protected void onInitView() {
        mWebView = findViewById(R.id.main_web);
        mBar = findViewById(R.id.progress_Bar);
    }

    @Override
    protected void onInit() {
        mainUrl = getIntent().getStringExtra("url");
        UserBean userBean = UserUtil.getUserBean();
        if(userBean!=null && !userBean.equals("")){
            // Example: customer id 7 and token abc give "&customer_id=7&token=abc", so mainUrl
            // becomes the extra followed by that and then "&app=app".
            urlRight = "&customer_id="+userBean.getCustomer_id()+"&token="+userBean.getToken();
        }
        mainUrl = mainUrl+urlRight+APP_HTTP;
        settings = mWebView.getSettings();
        mWebView.getSettings().setSupportZoom(true); // 支持缩放
        mWebView.getSettings().setBuiltInZoomControls(true); // 设置出现缩放工具
        // Images are blocked for the first load; onPageFinished lifts the block.
        mWebView.getSettings().setBlockNetworkImage(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存：

        settings.setJavaScriptEnabled(true);//加载javascript
        Log.e("databasepath",settings.getDatabasePath());

        // Both clients are set before loadUrl so that page events, progress and SSL errors of the
        // first load already reach them.
        mWebView.setWebViewClient(new MyWebViewClient());//在应用显示网页
        mWebView.setWebChromeClient(new MyWebViewChromeClient());// 监听进度

        mWebView.getSettings().setJavaScriptEnabled(true);//加载javascript
        mWebView.loadUrl(mainUrl);//加载url
        // Sizes status_layout to the system status bar height.
        setHeight();
    }

    private void setHeight() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusHeight());
        findViewById(R.id.status_layout).setLayoutParams(layoutParams);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when
     * the name is not found, and the method then returns 0.
     */
    public int getStatusHeight() {
        int result = 0;
        int resourceId = this.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 监听进度
     */
    private class MyWebViewChromeClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Example: progress 40 shows the bar at 40, progress 95 marks loading and leaves the
            // bar untouched, and progress 100 hides the bar and clears the flag.
            if (newProgress == 100) { //当前进度为100的时候，说明网页已经访问结束了，设置进度条消失
                mBar.setVisibility(View.GONE);
                isLoaing = false;
            }else if(newProgress>=90){
                isLoaing = true;
            }else {  //网页还没有处理完毕
                mBar.setVisibility(View.VISIBLE);
                mBar.setProgress(newProgress);  //显示进度的数字
            }
        }
    }

    /**
     * 监听网页
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Blocks images again before the next page loads, the same as onPageStarted does.
            settings.setBlockNetworkImage(true);// 把图片加载放在最后来加载渲染
            if(!isLoadUrl){
                beginLoading();
            }
            // Each address check below ends the method with true and the first match wins. The
            // category check uses contains, so any category path matches it.
            String urlText = url.toString();
            if(!TextUtils.isEmpty(urlText) && urlText.equals("https://www.shop.example/index.php?route=common/home")){
                Intent intent = new Intent();
                intent.putExtra("data",0);
                // Result data is 0 for the home pages. The category branch sends 1, cart and
                // checkout send 2, and account sends 4.
                setResult(UrlUtil.CODE,intent);
                finish();
                return true;
            }
            if(!TextUtils.isEmpty(urlText) && urlText.equals("https://www.shop.example/")){
                Intent intent = new Intent();
                intent.putExtra("data",0);
                setResult(UrlUtil.CODE,intent);
                finish();
                return true;
            }
            if(!TextUtils.isEmpty(urlText) && urlText.contains("https://www.shop.example/index.php?route=product/category&path=")){
                Intent intent = new Intent();
                intent.putExtra("data",1);
                setResult(UrlUtil.CODE,intent);
                finish();
                return true;
            }
            if(!TextUtils.isEmpty(urlText) && urlText.equals("https://www.shop.example/index.php?route=checkout/cart")){
                // Cart, account and checkout need a stored user. Without one, LoginView opens and
                // no result is set.
                if(UserUtil.getUserBean()!=null && !UserUtil.getUserBean().equals("")){
                    Intent intent = new Intent();
                    intent.putExtra("data",2);
                    setResult(UrlUtil.CODE,intent);
                    finish();
                }else {
                    startActivity(new Intent(WebAcitvity.this,LoginView.class));
                    finish();
                }
                return true;
            }
            if(!TextUtils.isEmpty(urlText) && urlText.equals("https://www.shop.example/index.php?route=account/account")){
                if(UserUtil.getUserBean()!=null && !UserUtil.getUserBean().equals("")){
                    Intent intent = new Intent();
                    intent.putExtra("data",4);
                    setResult(UrlUtil.CODE,intent);
                    finish();
                }else {
                    startActivity(new Intent(WebAcitvity.this,LoginView.class));
                    finish();
                }
                return true;
            }
            if(!TextUtils.isEmpty(urlText) && urlText.equals("https://www.shop.example/index.php?route=checkout/checkout")){
                if(UserUtil.getUserBean()!=null && !UserUtil.getUserBean().equals("")){
                    Intent intent = new Intent();
                    intent.putExtra("data",2);
                    setResult(UrlUtil.CODE,intent);
                    finish();
                }else {
                    startActivity(new Intent(WebAcitvity.this,LoginView.class));
                    finish();
                }
                return true;
            }
            if(!TextUtils.isEmpty(urlText) && urlText.equals("https://www.shop.example/index.php?route=account/login")){
                startActivity(new Intent(WebAcitvity.this,LoginView.class));
                finish();
                // The login toast is skipped only when this screen was opened for the
                // forgotten-password page with the app suffix.
                if(!mainUrl.equals("https://www.shop.example/index.php?route=account/forgotten&app=app")){
                    ToastUtils.show("請先登錄");
                }
                return true;
            }
            if(!TextUtils.isEmpty(urlText) && urlText.equals("https://www.shop.example/index.php?route=account/register")){
                startActivity(new Intent(WebAcitvity.this,RegisterView.class));
                finish();
                return true;
            }
            // The page is loaded here, so the WebView is told not to load it a second time.
            webView.loadUrl(urlText);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Images are blocked again at every page start, including the initial load, which does
            // not pass through shouldOverrideUrlLoading.
            settings.setBlockNetworkImage(true);
            if(!isLoadUrl){
                beginLoading();
            }
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Lifting the block lets the WebView fetch the images held back while the page loaded.
            settings.setBlockNetworkImage(false);
            if (!settings.getLoadsImagesAutomatically()) {
                settings.setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // The handler is not answered here. checkCertificate answers it, either at once on a
            // setup failure or later from the OkHttp callback.
            checkCertificate(handler, error.getUrl(), getX509Certificate(error));

        }

    }

    /**
     * 开始加载
     */
    private void beginLoading() {
        isLoadUrl=true;

    }

    private void checkCertificate(final SslErrorHandler handler, String url) {
        checkCertificate(handler, url, null);
    }

    /**
     * Rebuilds the error's certificate as an X509Certificate by saving it to a Bundle and parsing
     * the bytes stored under "x509-certificate". It returns null if there is no certificate, no
     * bytes, or parsing fails.
     */
    public static X509Certificate getX509Certificate(SslError error) {
        SslCertificate certificate = error.getCertificate();
        if (certificate == null) {
            return null;
        }
        Bundle bundle = SslCertificate.saveState(certificate);
        byte[] bytes = bundle == null ? null : bundle.getByteArray("x509-certificate");
        if (bytes == null) {
            return null;
        }
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(bytes));
        } catch (CertificateException e) {
            return null;
        }
    }

    /**
     * Returns true only when the first peer certificate of the handshake, the server's own
     * certificate, has exactly the same encoded bytes as expected. A null handshake, a null or
     * empty peer list, or an encoding error all give false.
     */
    public static boolean matchesPeer(Handshake handshake, X509Certificate expected) {
        if (handshake == null || expected == null) {
            return false;
        }
        List<Certificate> peers = handshake.peerCertificates();
        if (peers == null || peers.isEmpty()) {
            return false;
        }
        try {
            return Arrays.equals(peers.get(0).getEncoded(), expected.getEncoded());
        } catch (CertificateEncodingException e) {
            return false;
        }
    }

    // 用本地证书重新请求出错的地址，成功且证书与出错页面的证书一致则继续加载，否则取消
    private void checkCertificate(final SslErrorHandler handler, String url, final X509Certificate expected) {
        // With no certificate from the error there is nothing to compare, so the error is
        // cancelled.
        if (expected == null) {
            handler.cancel();
            return;
        }
        OkHttpClient.Builder builder;
        try {
             // Configures the builder through HttpsUtils with the parpa.cer asset. Failing to open
             // or apply that file cancels the error.
             builder = HttpsUtils.setCertificates(new OkHttpClient.Builder()
                     , getAssets().open("parpa.cer"));
        } catch (IOException | IllegalStateException e) {
             handler.cancel();
             return;
        }
        // Redirects are turned off so that the handshake checked belongs to the failing url itself
        // and not to a redirect target.
        builder.followRedirects(false).followSslRedirects(false);

        Request request = new Request
                .Builder()
                .url(url)
                .build();

        OkHttpClient okHttpClient = builder.build();

        // enqueue runs the request off the main thread. The WebView keeps waiting on the handler
        // until one of the callbacks answers it.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("12306 error",e.getMessage());
                handler.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Handshake handshake = response.handshake();
                // Reading the body consumes and closes it; the decision below uses only the
                // handshake.
                Log.e("12306 ",response.body().string());
                // The page proceeds only when the handshake's server certificate equals the one
                // the WebView rejected.
                if (matchesPeer(handshake, expected)) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }
        });


    }

    /**
     * 返回键的监听
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果按下的是 返回键 就判断 webview 能否返回,
        if (keyCode == KeyEvent.KEYCODE_BACK) { //KEYCODE_BACK = 4 是返回键的int值
            // Example: at progress 95 isLoaing is set, so a back press stops loading and clears
            // the flag. The next press then goes back in history or closes the screen.
            if (isLoaing) {
                isLoaing = false;  //设置为false
                //停止一切执行
                stopLoading();
                return true;
            } else {
                if (canBack()) {//不断点击就不断返回webview的上一个链接
                    goBack();
                } else { //webview无法返回则退出当前activity
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断webview是否可以返回上个链接
     *
     * @return
     */
    public boolean canBack() {
        return mWebView.canGoBack();
    }

    /**
     * 停止所有页面加载的一切数据
     */
    public void stopLoading() {
        mWebView.stopLoading();
    }

    /**
     * 返回上一个链接
     */
    public void goBack() {
        //后退
        mWebView.goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearCache(true) also deletes the WebView's cache files on disk.
        mWebView.clearCache(true);
    }
}
