/*
 * Shows a shop page in a WebView and turns taps on certain shop links into native app navigation
 * instead of page loads. Each time the fragment resumes, onResume builds the URL from the "cate"
 * argument plus the stored user's customer id and token and the app flag, then loads it.
 * MyWebViewClient intercepts links: home links switch MainActivity to tab 0, cart and checkout to
 * tab 2, account to tab 3, login and register open native screens, and category links post an
 * empty EventBus string. Page progress drives the progress bar and an overlay, and network images
 * stay blocked until a page finishes. SSL errors are settled by re-requesting the page through
 * OkHttp with a bundled certificate.
 */
package com.dalnoria.pcrpa.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnoria.pcrpa.LoginView;
import com.dalnoria.pcrpa.MainActivity;
import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.RegisterView;
import com.dalnoria.pcrpa.base.BaseFragment;
import com.dalnoria.pcrpa.bean.MessageEvent;
import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.ui.WebAcitvity;
import com.dalnoria.pcrpa.uitls.HttpsUtils;
import com.dalnoria.pcrpa.uitls.UserUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductWebFragment extends BaseFragment {

    /**
     * Arguments key whose value starts the page URL; the parameters added after it begin with '&',
     * so the value is expected to already hold a query part.
     */
    public static final String CATE = "cate";
    private WebView mWebView;
    private ProgressBar mBar;
    /**
     * Overlay shown while page progress is below 90 and hidden otherwise; it starts hidden.
     */
    private View passWord;
    private View logoutView;

    private WebSettings settings;

    /**
     * Set to 1 in onInit; the URL handler skips switching to tab 2 or 3 when this already equals
     * that tab.
     */
    private int dex = 0;

    /**
     * Becomes true on the first intercepted link or the first started page; until then
     * onPageStarted reloads the page once.
     */
    private Boolean isLoadUrl = false;
    private String newCate = "";
    private String oldCate = "";

    @Override
    protected void onInitView(View view) {
        // Registers for MessageEvent delivery; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mWebView = view.findViewById(R.id.main_web);
        passWord = view.findViewById(R.id.password_layout);
        logoutView = view.findViewById(R.id.logout_img);
        logoutView.setOnClickListener(new LogoutOnClick());
        passWord.setVisibility(View.GONE);
        titleLayout = view.findViewById(R.id.title_layout);
        ((TextView) titleLayout.findViewById(R.id.title_text)).setText(getString(R.string.product_details));
        View backImg = titleLayout.findViewById(R.id.title_img);
        backImg.setOnClickListener(backListener);
        backImg.setVisibility(View.VISIBLE);

        mBar = view.findViewById(R.id.progress_Bar);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        dex = 1;
        logoutView.setVisibility(View.GONE);
        settings = mWebView.getSettings();
        settings.setSupportZoom(true);//设置支持缩放
        settings.setBuiltInZoomControls(true);//设置显示缩放工具
        // Network images stay blocked until onPageFinished lifts the block.
        settings.setBlockNetworkImage(true);
        // Pages are fetched from the network rather than the cache, so each load carries the
        // current token parameters.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebViewChromeClient());

    }

    @Override
    public void onResume() {
        super.onResume();
        UserUtil.isWeb = true;
        // newCate is rebuilt from the argument on every resume, so repeated resumes do not stack
        // parameters: "X?route=a" with customer 42 and token t becomes
        // "X?route=a&customer_id=42&token=t&app=app".
        newCate = getArguments().getString(CATE);
        UserBean userBean = UserUtil.getUserBean();
        String urlHttp = "";
        if (userBean != null && !userBean.equals("")) {
            // Without a stored user only "&app=app" is appended.
            urlHttp = "&customer_id=" + userBean.getCustomer_id() + "&token=" + userBean.getToken();
        }
        newCate = newCate + urlHttp + APP_HTTP;

        // Reloads the page on every resume, not only the first.
        mWebView.loadUrl(newCate);

    }

    private class MyWebViewChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // At 100 both the bar and the overlay hide; from 90 to 99 only the overlay hides and
            // the bar keeps its last value; below 90 both show and the bar follows newProgress.
            if (newProgress == 100) {
                mBar.setVisibility(View.GONE);
                passWord.setVisibility(View.GONE);
            } else if (newProgress >= 90) {
                passWord.setVisibility(View.GONE);
            } else {
                mBar.setVisibility(View.VISIBLE);
                mBar.setProgress(newProgress);
                passWord.setVisibility(View.VISIBLE);
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("ProductWebFragment", "shouldOverrideUrlLoading");
            if (!isLoadUrl) {
                isLoadUrl = true;
            }
            if (!TextUtils.isEmpty(url) && url.equals("https://www.shop-portal.example/index.php?route=common/home")) {
                MainActivity.instance.onFragment(0);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.equals("https://www.shop-portal.example/index.php")) {
                MainActivity.instance.onFragment(0);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("https://www.shop-portal.example/index.php?route=product/category&path=")) {

                // Posts the same empty string as the back button and the Event fallback; the page
                // stays as it is.
                EventBus.getDefault().post("");
                mWebView.clearCache(true);
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("https://www.shop-portal.example/index.php?route=checkout/cart")) {
                // Without a user LoginView opens over this screen and the tab does not change.
                if ((UserUtil.getUserBean() == null || UserUtil.getUserBean().equals(""))) {
                    getActivity().startActivity(new Intent(getActivity(), LoginView.class));
                } else if (dex != 2) {
                    MainActivity.instance.onFragment(2);
                }
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("https://www.shop-portal.example/index.php?route=account/account") && dex != 3) {

                if ((UserUtil.getUserBean() == null || UserUtil.getUserBean().equals(""))) {
                    getActivity().startActivity(new Intent(getActivity(), LoginView.class));
                } else {
                    MainActivity.instance.onFragment(3);
                }
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("https://www.shop-portal.example/index.php?route=checkout/checkout") && (dex != 2)) {
                if ((UserUtil.getUserBean() == null || UserUtil.getUserBean().equals(""))) {
                    getActivity().startActivity(new Intent(getActivity(), LoginView.class));
                } else {
                    MainActivity.instance.onFragment(2);
                }
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("https://www.shop-portal.example/index.php?route=account/login")) {
                getActivity().startActivity(new Intent(getActivity(), LoginView.class));
                return true;
            } else if (!TextUtils.isEmpty(url) && url.contains("https://www.shop-portal.example/index.php?route=account/register")) {
                getActivity().startActivity(new Intent(getActivity(), RegisterView.class));
                return true;
            }
            // Any URL not listed is loaded into this same WebView, then the base class result is
            // returned.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs its reload only while no link has been intercepted and no page has started
            // before.
            if (!isLoadUrl) {
                isLoadUrl = true;
                view.loadUrl(url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Lifts the image block after every finished page and turns automatic image loading on
            // if it was off.
            settings.setBlockNetworkImage(false);
            if (!settings.getLoadsImagesAutomatically()) {
                settings.setLoadsImagesAutomatically(true);
            }

        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The handler is answered later, from the OkHttp callback in checkCertificate.
            checkCertificate(handler, error.getUrl(), WebAcitvity.getX509Certificate(error));
        }
    }


    private class LogoutOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            logOut();
        }
    }

    /**
     * Confirmation dialog; on yes it loads the logout route, clears the stored user, opens
     * LoginView and finishes the host activity, in that order.
     */
    public void logOut() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.out_user_message))
                .setPositiveButton(getString(R.string.yes_), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mWebView.loadUrl("https://www.shop-portal.example/index.php?route=account/logout");
                        UserUtil.cealUserBean();
                        getActivity().startActivity(new Intent(getActivity(), LoginView.class));
                        getActivity().finish();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null).create().show();
    }

    private View titleLayout;
    /**
     * Clears history and cache and posts the empty event instead of going back a page.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mWebView.clearHistory();
            EventBus.getDefault().post("");
            mWebView.clearCache(true);
        }
    };

    /**
     * Lets the host activity ask whether WebView history has an earlier page.
     */
    public boolean canBack() {
        return mWebView.canGoBack();
    }

    public void stopLoading() {
        mWebView.stopLoading();
    }

    public void goBack() {
        mWebView.goBack();

    }

    public static ProductWebFragment newInstance(ProductWebFragment webFragment, String cate) {
        return webFragment;
    }

    @Override
    protected int onSetContentView() {
        return R.layout.fragment_main;
    }

    /**
     * Appended last to every URL built in onResume.
     */
    private static final String APP_HTTP = "&app=app";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if (!messageEvent.getBack()) return;
        if (canBack()) {
            mWebView.goBack();
        } else {
            EventBus.getDefault().post("");
            mWebView.clearCache(true);

        }
    }

    // Requests the page with the bundled certificate and proceeds past the SSL error only if that succeeds
    private void checkCertificate(final SslErrorHandler handler, String url, final X509Certificate expected) {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        try {
            // If the bundled certificate cannot be opened or applied, the SSL error is cancelled
            // at once and no request is made.
            InputStream inputStream = getActivity().getAssets().open("parpa.cer");
            okBuilder = HttpsUtils.setCertificates(okBuilder, inputStream);
        } catch (IOException | IllegalStateException e1) {
            handler.cancel();
            return;
        }
        // Requests the same URL whose certificate failed in the WebView.
        Request request = new Request.Builder()
                .url(url)
                .build();
        // Runs asynchronously; both callbacks answer the SslErrorHandler from the OkHttp thread.
        okBuilder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("12306 error", e.getMessage());

                handler.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("12306 ", response.body().string());
                // Proceeds only when the handshake peer matches the certificate taken from the
                // SslError; otherwise the page load is cancelled.
                if (WebAcitvity.matchesPeer(response.handshake(), expected)) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for a fragment that never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
