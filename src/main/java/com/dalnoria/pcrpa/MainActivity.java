/*
 * Hosts the five bottom tabs (home, products, cart, lessons and me), each one a fragment in
 * main_frameLayout. Each fragment is added the first time it is chosen and is only shown or hidden
 * after that. dex holds the visible index, and barListImg uses the same order so setSelected can
 * mark the matching tab. The cart, lessons and me tabs need a stored user token, and showFragment
 * also checks for one on the products tab; without a token the app opens LoginView and finishes
 * this activity. Members of customer group "4" get a call dialog instead of the lessons tab. A
 * one-shot timer hides the loading overlay after three seconds, and the back key either posts a
 * back event for the web product page or asks before quitting.
 */
package com.dalnoria.pcrpa;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dalnoria.pcrpa.base.BaseFragmentActivity;
import com.dalnoria.pcrpa.bean.MessageEvent;
import com.dalnoria.pcrpa.fragment.HomeFragment;
import com.dalnoria.pcrpa.fragment.LessonFragment;
import com.dalnoria.pcrpa.fragment.MeFragment;
import com.dalnoria.pcrpa.fragment.ProductNewFragment;
import com.dalnoria.pcrpa.fragment.ShoppingCarFragment;
import com.dalnoria.pcrpa.lyout.NoTitleDialog;
import com.dalnoria.pcrpa.uitls.PushUtils;
import com.dalnoria.pcrpa.uitls.UrlUtil;
import com.dalnoria.pcrpa.uitls.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Dialed from the call dialog and again after the call permission is granted.
     */
    public static final String TEL = "5550 0100";//电话
    /**
     * Passed with the permission request and matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;//拨号权限

    /**
     * Set in onInit and cleared in onDestroy only while it still points at this instance, so a
     * newer MainActivity created before this one is destroyed keeps its reference.
     */
    public static MainActivity instance=null;
    private View loading;
    /**
     * Index of the fragment now shown; it indexes barListImg and fragmentList alike.
     */
    private int dex;

    private List<View> barListImg;//底部導航圖片
    private List<Fragment> fragmentList;

    @Override
    protected int onSetContentView() {
        return R.layout.activity_main;
    }

    /**
     * The timer's background thread sends message 0 here, so hiding the loading view runs on the
     * main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                loading.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onInitView() {
        // Logs the device model, SDK level and release string.
        Log.i("isGradeVersion",getHandSetInfo());
        //框架
        View homeLayout = findViewById(R.id.home_layout);
        View shopLayout = findViewById(R.id.product_layout);
        View cartLayout = findViewById(R.id.cart_layout);
        View myLayout = findViewById(R.id.me_layout);
        View managerLayout = findViewById(R.id.lesson_layout);

        loading = findViewById(R.id.loading_view);

        // 设置点击事件
        homeLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);

        // The views are looked up in a different order, but they are added in tab-index order
        // (home 0, product 1, cart 2, lesson 3, me 4) to match fragmentList and the showFragment
        // indices.
        barListImg = new ArrayList<>();
        barListImg.add(homeLayout);
        barListImg.add(shopLayout);
        barListImg.add(cartLayout);
        barListImg.add(managerLayout);
        barListImg.add(myLayout);

        //fragment
        fragmentList = new ArrayList<>();
        fragmentList.add(new HomeFragment());
        fragmentList.add(new ProductNewFragment());
        fragmentList.add(new ShoppingCarFragment());
        fragmentList.add(new LessonFragment());
        fragmentList.add(new MeFragment());
    }

    @Override
    protected void onInit() {
        dex = 0;
        setTimer();
        // Only the home fragment is added at start; showFragment adds the others lazily on first
        // use.
        getSupportFragmentManager().beginTransaction().add(R.id.main_frameLayout, fragmentList.get(dex)).commit();
        showBarImg(0);
        instance = this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_layout:// 首页
                showFragment(0);
                break;
            case R.id.product_layout:// 產品
                showFragment(1);
                break;
            case R.id.cart_layout:// 購物車
                // A user counts as logged in only when both the bean and its token are non-null.
                if(UserUtil.getUserBean() == null || UserUtil.getUserBean().getToken() == null){
                    startActivity(new Intent(this, LoginView.class));
                    // Finishing here is why LoginView starts MainActivity again when it closes.
                    finish();
                }else {
                    showFragment(2);
                }
                break;
            case R.id.lesson_layout:// 管理銷售
                if(UserUtil.getUserBean() == null || UserUtil.getUserBean().getToken() == null ){
                    startActivity(new Intent(this, LoginView.class));
                    finish();
                }else {
                    // The group id is compared as the string "4". Such users get the call dialog,
                    // and the lessons tab stays hidden.
                    if (UserUtil.getUserBean().getCustomer_group_id().equals("4")){
                        showCall();
                    }else {
                        showFragment(3);
                    }
                }
                break;
            case R.id.me_layout:// 我的
                if(UserUtil.getUserBean() == null || UserUtil.getUserBean().getToken() == null ){
                    startActivity(new Intent(this, LoginView.class));
                    finish();
                }else {
                    showFragment(4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 展示底部圖片
     */
    private void showBarImg(int index) {
        for(int i = 0; i < barListImg.size(); i++){
            barListImg.get(i).setSelected(false);
        }
        barListImg.get(index).setSelected(true);
    }

    /**
     * 显示Fragment
     */
    public void showFragment(int index) {
        // Choosing the tab that is already shown does nothing, so the bar selection stays as it
        // is.
        if(dex == index){
            return;
        }else if(index == 1 && (UserUtil.getUserBean() == null || UserUtil.getUserBean().getToken() == null )){
            startActivity(new Intent(this, LoginView.class));
            finish();
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragmentList.get(index);
        // On its first use a fragment is added and the previous one hidden; after that it is only
        // shown or hidden, so each fragment keeps its view and state.
        if(!fragment.isAdded()){// 如果Fragment还没有被添加就添加
            fragmentTransaction.add(R.id.main_frameLayout, fragment).hide(fragmentList.get(dex)).commit();
        }else {// 如果Fragment已经被添加过了，不能add，只能show
            fragmentTransaction.show(fragment).hide(fragmentList.get(dex)).commit();
            // Showing a hidden fragment does not call its onResume, so the lessons fragment's
            // onResume is called directly here so it can refresh.
            if(index == 3){
                fragment.onResume();
            }
        }
        // dex changes only after the transaction has been built, because hide() above needs the
        // old index.
        showBarImg(index);
        dex = index;
    }

    /**
     * Always returns true after switching, and onActivityResult uses it to pick a tab.
     */
    public Boolean onFragment(int index){
        showFragment(index);
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onResume() {
        super.onResume();
        if(UserUtil.getUserBean() != null && UserUtil.getUserBean().getToken() != null){
            // The customer id is passed for both arguments.
            PushUtils.initPush(this, UserUtil.getUserBean().getCustomer_id(), UserUtil.getUserBean().getCustomer_id());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private void setTimer(){
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = mHandler.obtainMessage();
                message.what=0;
                mHandler.sendMessage(message);
            }
        };
        // Schedules a single run after 3000 ms; TimerTask runs on the timer's own thread, which is
        // why it posts a message rather than touching the view itself.
        timer.schedule(task, 3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the result code equals UrlUtil.CODE, the int extra "data" selects the tab; if the
        // extra is absent it falls back to 0, the home tab.
        if(resultCode == UrlUtil.CODE){
            onFragment(data.getIntExtra("data", 0));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so the default back handling does not run from
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the products tab (index 1), back goes to intoProduct; on any other tab it shows
            // the quit dialog.
            if(dex == 1){
                intoProduct();
            }else {
                goOut();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void goOut(){
        // Confirming the dialog finishes this activity.
        NoTitleDialog dialog = new NoTitleDialog(this);
        dialog.show();
        dialog.setMassage("是否退出APP");
        dialog.setMyCallBack(new NoTitleDialog.MyDialogCallBack() {
            @Override
            public void okCallBack() {
                finish();
            }
        });
    }

    private void intoProduct(){
        // When UserUtil.isWeb is set, a MessageEvent with back set to true is posted on the
        // default EventBus so that a subscriber can handle page navigation. Otherwise the same
        // quit dialog appears.
        if(UserUtil.isWeb){
            MessageEvent event = new MessageEvent();
            event.setBack(true);
            EventBus.getDefault().post(event);
        }else {
            goOut();
        }
    }

    private String getHandSetInfo() {
        String handSetInfo =
                "手机型号:" + android.os.Build.MODEL +
                        ",SDK版本:" + android.os.Build.VERSION.SDK +
                        ",系统版本:" + android.os.Build.VERSION.RELEASE;
        return handSetInfo;
    }

    private void showCall(){
        String massage = "請聯絡客服5550 0100， 查詢如何成為正式會員。";
        Spannable span = new SpannableString(massage);
        // Span ends are exclusive. [0,4) colours the first four characters and [5,14) colours the
        // nine characters of the phone number. [15,end) starts at the space after the comma, so
        // the characters at index 4 and 14 keep the default colour.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_text)), 0 , 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.editor)), 5 , 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_text)), 15 , massage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        NoTitleDialog dialog = new NoTitleDialog(this);
        dialog.show();
        dialog.setTvRightText("立刻撥打");
        dialog.setMyMassageColor(span);
        dialog.setMyCallBack(new NoTitleDialog.MyDialogCallBack() {
            @Override
            public void okCallBack() {
                // The dial action goes through call, which may first request permission instead of
                // dialing.
                call("tel:" + TEL);
            }
        });
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts a request and
     * returns false, and the follow-up happens in onRequestPermissionsResult.
     */
    public boolean checkReadPermission(String permission, int requestCode) {
        boolean flag = false;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager
                .PERMISSION_GRANTED) {
            flag = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {// 请求拨号权限
            // An empty result array, which is what a cancelled request returns, is treated the
            // same as a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager
                    .PERMISSION_GRANTED) {// 用户不同意
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();

            } else {
                // Calling again re-checks the permission, which is granted by now, so the number
                // is dialed straight away.
                call("tel:" + TEL);

            }
        }
    }

    public void call(String telUri) {
        if (checkReadPermission(android.Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            // ACTION_CALL places the call directly without the dialer, which is why CALL_PHONE is
            // checked first; NEW_TASK is set on the intent.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse(telUri);
            intent.setData(data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
