/*
 * Shows one tab of the shop inside a WebView and turns certain in-page links into native tab
 * switches or screens. newInstance stores a URL and a tab index as arguments. onInit reads them,
 * adds the stored user's token to the URL when there is one, configures the WebView and loads the
 * page. The tab index decides three things: whether the logout icon shows, whether onResume
 * reloads the page, and which link patterns MyWebViewClient sends to
 * MainActivity.instance.onFragment instead of loading them. MyWebViewChromeClient toggles the
 * passWord view from load progress. logOut confirms with a dialog, then clears the user and
 * returns to LoginView.
 */
package com.dalnoria.pcrpa.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnoria.pcrpa.LoginView;
import com.dalnoria.pcrpa.MainActivity;
import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.RegisterView;
import com.dalnoria.pcrpa.base.BaseFragment;
import com.dalnoria.pcrpa.uitls.UserUtil;

public class MainFragment extends BaseFragment {

    /**
     * Argument key for the tab index, written by newInstance and read back in onInit.
     */
    private static final String DEX = "dex";
    private WebView mWebView;
    /**
     * Final URL, token included when present; built once in onInit and reused by onResume on the
     * cart tab.
     */
    private String URL = "";
    /**
     * Toggled by MyWebViewChromeClient: visible while progress is below 90, hidden otherwise.
     */
    private View passWord;
    private View logoutView;
    // 0：首页、 1：分类、 2：购物车、 3：我的
    private int dex = 0;
    /**
     * Becomes true on the first navigation or first page start; onPageStarted reissues a load only
     * while it is still false.
     */
    private Boolean isLoadUrl = false;

    /**
     * The arguments are consumed in onInit, which also uses views found in onInitView, so
     * onInitView must run first.
     */
    public static MainFragment newInstance(String url, int dex) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt(DEX, dex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int onSetContentView() {
        return R.layout.fragment_main;
    }

    @Override
    protected void onInitView(View view) {
        mWebView = view.findViewById(R.id.main_web);
        passWord = view.findViewById(R.id.password_layout);
        logoutView = view.findViewById(R.id.logout_img);
        logoutView.setOnClickListener(new LogoutOnClick());
        // Starts hidden; only load progress makes it visible.
        passWord.setVisibility(View.GONE);
    }


    @Override
    protected void onInit(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The token is appended as "&rsv_t=", so the argument URL must already carry a query
        // string: "...?route=x" becomes "...?route=x&rsv_t=abc".
        if (UserUtil.getUserBean() != null && UserUtil.getUserBean().getToken() != null) {
            URL = bundle.getString("url", "") + "&rsv_t=" + UserUtil.getUserBean().getToken();
            Log.i("UserBea","Token set");
        } else {
            URL = bundle.getString("url", "");
            Log.i("UserBea","Token = null");
        }
        // getInt returns 0 when the key is missing, so a fragment without this argument acts as
        // tab 0.
        dex = bundle.getInt(DEX);
        // Only tab 3 offers logout.
        if (dex == 3) {
            logoutView.setVisibility(View.VISIBLE);
        } else {
            logoutView.setVisibility(View.GONE);
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowContentAccess(true);//是否可访问Content Provider的资源，默认值 true
        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webSettings.setDomStorageEnabled(true);//DOM Storage
        webSettings.setSupportMultipleWindows(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);//支持缩放
        mWebView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
        mWebView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        mWebView.getSettings().setAllowFileAccess(true);//设置可以访问文件
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebViewChromeClient());
        // Both clients are set before the first load, so the first navigation already passes
        // through MyWebViewClient.
        mWebView.loadUrl(URL);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only tab 2 reloads on every resume; the other tabs keep whatever page they show.
        if (dex == 2) {
            mWebView.loadUrl(URL);
        }
    }
    /**
     * Callers should check this before calling goBack, which does nothing useful on an empty
     * history.
     */
    public boolean canBack() {
        return mWebView.canGoBack();
    }
    /**
     * url 加载完成进度回调接口
     */
    private class MyWebViewChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // A load at 90 percent or more counts as done; for example, 89 keeps the view shown
            // and 90 hides it.
            if (newProgress >= 90) {
                passWord.setVisibility(View.GONE);
            } else {
                passWord.setVisibility(View.VISIBLE);
            }
        }
    }

    //登出点击事件
    private class LogoutOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            logOut();
        }
    }

    public void stopLoading(){
        mWebView.stopLoading();
    }

    public void goBack(){
        mWebView.goBack();
    }
    public void logOut(){
        // The negative button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.out_user_message)).setPositiveButton(getString(R.string.yes_), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This requests the server-side logout page, then clears the stored user, opens
                // LoginView and finishes the host activity so Back cannot return here.
                mWebView.loadUrl("https://www.shop.example/index.php?route=account/logout");
                UserUtil.cealUserBean();
                getActivity().startActivity(new Intent(getActivity(), LoginView.class));
                getActivity().finish();
            }
        }).setNegativeButton(getString(R.string.cancel), null).create().show();
    }
    /**
     * url 是否跳转 和 浏览器加载回调 类
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Marks that navigation has begun, so a later onPageStarted no longer reissues
            // loadUrl.
            if (!isLoadUrl) {
                isLoadUrl = true;
            }
            String urlStr = url.toString();
            // Home links switch to tab 0 except on tabs 0 and 1, where they fall through and load
            // in place; for example, on tab 3 a home link calls onFragment(0) and returning true
            // cancels the in-page load.
            if (!TextUtils.isEmpty(urlStr) && urlStr.contains("https://www.shop.example/index.php?route=common/home")&&dex!=0&&dex!=1) {

                MainActivity.instance.onFragment(0);
                return true;
            } else if (!TextUtils.isEmpty(urlStr) && urlStr.contains("https://www.shop.example/index.php?route=product/category&path=")&&dex!=1&&dex!=0) {
                MainActivity.instance.onFragment(1);
                return true;
            } else if (!TextUtils.isEmpty(urlStr) && urlStr.contains("https://www.shop.example/index.php?route=checkout/cart")&&dex!=2) {
                if(UserUtil.getUserBean()!=null&&!UserUtil.getUserBean().equals("")){
                    MainActivity.instance.onFragment(2);
                }else{
                    getActivity().startActivity(new Intent(getActivity(), LoginView.class));
                }
                return true;
            } else if (!TextUtils.isEmpty(urlStr) && urlStr.contains("https://www.shop.example/index.php?route=account/account")&&dex!=3) {
                if(UserUtil.getUserBean()!=null&&!UserUtil.getUserBean().equals("")){
                    MainActivity.instance.onFragment(3);
                }else{
                    getActivity().startActivity(new Intent(getActivity(), LoginView.class));
                }
                return true;
            }else if(!TextUtils.isEmpty(urlStr) && urlStr.contains("https://www.shop.example/index.php?route=checkout/checkout")){
                if(UserUtil.getUserBean()!=null&&!UserUtil.getUserBean().equals("")){
                    if(dex==2){
                        return false;
                    }else {
                        MainActivity.instance.onFragment(2);
                    }
                }else{
                    getActivity().startActivity(new Intent(getActivity(), LoginView.class));
                }
                return true;
            }else if(!TextUtils.isEmpty(urlStr) && urlStr.contains("https://www.shop.example/index.php?route=account/login")){
               getActivity().startActivity(new Intent(getActivity(), LoginView.class));
                return true;
            }else if(!TextUtils.isEmpty(urlStr) && urlStr.contains("https://www.shop.example/index.php?route=account/register")){
                getActivity().startActivity(new Intent(getActivity(), RegisterView.class));
                return true;
            }
            // Every URL that none of the patterns matched is loaded in this same view.
            view.loadUrl(urlStr);
            return super.shouldOverrideUrlLoading(view, urlStr);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // On the first page start, before any navigation has set the flag, the URL is loaded
            // again once.
            if (!isLoadUrl) {
                isLoadUrl = true;
                view.loadUrl(url);
            }
            super.onPageStarted(view, url, favicon);
        }
    }


}
