/*
 * Base activity that, on creation, registers itself with XActivityStack, fixes portrait
 * orientation with no window title, builds its content from the subclass's layout id (optionally
 * under a shared title bar), then calls initData and initView. Title bar setters, intent helpers
 * and one-transaction fragment helpers build on the fields filled in onCreate. Permission results
 * are passed to XPermission, and onDestroy notifies XActivityStack after the platform teardown.
 */
package com.youth.xframe.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.xframe.R;
import com.youth.xframe.common.XActivityStack;
import com.youth.xframe.utils.permission.XPermission;

public abstract class XActivity extends FragmentActivity implements ICallback{

    /** 标题栏中的三个组件*/
    public ImageView mTitleLeft;
    public TextView mTitleCenter;
    public TextView mTitleRight;

    /**
     * These references are filled in onCreate, so they are null if read before it runs.
     */
    public FragmentManager mFragmentManager;
    /** 上下文对象*/
    public XActivity mActivitySelf;

    public LayoutInflater mLayoutInflater;
    /** 是否使用主题的颜色 状态栏的颜色*/
    protected boolean useThemestatusBarColor = false;
    /** 是否使用状态栏*/
    protected boolean useStatusBarColor = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set, which is why it comes ahead of
        // both setContentView paths.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        XActivityStack.getInstance().addActivity(this);
        mActivitySelf = this;
        mFragmentManager = getSupportFragmentManager();
        mLayoutInflater = getLayoutInflater();
        int layoutId = getLayoutId();
        // The title bar is added only when the global TitleBarConfig switch and this activity's
        // isUseTitleBar() are both true; since isUseTitleBar() returns false here, a subclass must
        // override it to get one.
        if (TitleBarConfig.isUseTitleBar && isUseTitleBar()){
            addTitleBar(layoutId);
        }else{
            setContentView(layoutId);
        }
        // 透明状态栏  4.4 以上支持
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        View decorView = getWindow().getDecorView();
        // 浅色状态栏，布局延伸到状态栏下
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


        // Runs after the content view is set, so initData and then initView can look up views,
        // including the title bar fields.
        initData(savedInstanceState);
        initView();

    }


    /**
     * Stacks the title bar layout above the page layout in a vertical LinearLayout that fills the
     * window. Both are inflated with the root as parent but not attached, so their XML layout
     * params are resolved against it before addView.
     */
    private void addTitleBar(int layoutId){
        LinearLayout mViewRoot = new LinearLayout(this);
        mViewRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mViewRoot.setOrientation(LinearLayout.VERTICAL);
        mViewRoot.addView(mLayoutInflater.inflate(TitleBarConfig.titleBarResID, mViewRoot, false));
        mViewRoot.addView(mLayoutInflater.inflate(layoutId, mViewRoot, false));
        setContentView(mViewRoot);
        // Lookups run on the whole content after setContentView; a title bar layout without one of
        // these ids leaves that field null, which is why every setter null-checks.
        mTitleLeft  = findViewById(R.id.title_left);
        mTitleCenter = findViewById(R.id.title_center);
        mTitleRight  = findViewById(R.id.title_right);
        // Left and right start INVISIBLE, keeping their space in the bar, and become visible only
        // when a setTitleLeft or setTitleRight call shows them.
        if (mTitleLeft != null) mTitleLeft.setVisibility(View.INVISIBLE);
        if (mTitleRight != null) mTitleRight.setVisibility(View.INVISIBLE);
    }

    public boolean isUseTitleBar(){
        return false;
    }


    /**
     * The listener is attached only when non-null, so passing null keeps any listener set earlier.
     */
    public void setTitleLeft(String text, View.OnClickListener listener){
        if (mTitleLeft != null){
            mTitleLeft.setVisibility(View.VISIBLE);
            if (listener != null)
                mTitleLeft.setOnClickListener(listener);
        }
    }

    public void setTitleLeft(int resId, View.OnClickListener listener){
        if (mTitleLeft != null){
            mTitleLeft.setVisibility(View.VISIBLE);
            mTitleLeft.setImageResource(resId);
            if (listener != null)
                mTitleLeft.setOnClickListener(listener);
        }
    }

    public void setTitleLeft(String text){
        setTitleLeft(text,null);
    }

    public void setTitleRight(String text, View.OnClickListener listener){
        if (mTitleRight != null){
            mTitleRight.setVisibility(View.VISIBLE);
            mTitleRight.setText(text);
            if (listener != null)
                mTitleRight.setOnClickListener(listener);
        }
    }
    /**
     * The resource goes to the background, so text already set on this view stays drawn over it.
     */
    public void setTitleRight(int resId, View.OnClickListener listener){
        if (mTitleRight != null){
            mTitleRight.setVisibility(View.VISIBLE);
            mTitleRight.setBackgroundResource(resId);
            if (listener != null)
                mTitleRight.setOnClickListener(listener);
        }
    }

    public void setTitleRight(String text){
        setTitleRight(text,null);
    }

    public void setTitleCenter(String text){
        if (mTitleCenter != null) mTitleCenter.setText(text);
    }


    public void goToActivity(Class activity){
        goToActivity(activity,null,null);
    }

    public void goToActivity(Class className,String key,Bundle value){
        Intent intent = new Intent(this,className);
        intent.putExtra(key,value);
        this.startActivity(intent);

    }

    /**
     * The bundle extra is added only when both key and value are non-null; the result comes back
     * to this activity under requestCode.
     */
    public void goToActivityResult(Class className,String key,Bundle value,int requestCode){
        Intent intent = new Intent(this,className);
        if (key != null && value != null){
            intent.putExtra(key,value);
        }
        startActivityForResult(intent,requestCode);
    }

    public void goToService(Class className){
        goToService(className,null,null);
    }

    public void goToService(Class className,String key,Bundle value){
        Intent intent = new Intent(this,className);
        if (key != null && value != null){
            intent.putExtra(key,value);
        }
        startService(intent);
    }


    /**
     * 添加fragment
     */
    public void addFrag(int containerViewId, XFragment frag) {
        // Each helper opens and commits its own transaction; commit schedules the change rather
        // than running it at once, so the fragment is not yet attached when the method returns.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag is frag.mTag, the fragment's simple class name, so two fragments of one class
        // added here share a tag.
        transaction.add(containerViewId, frag, frag.mTag);
        transaction.commit();
    }

    public void removeFrag(XFragment frag){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(frag);
        transaction.commit();
    }

    public void replaceFrag(int containerViewId, XFragment frag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerViewId, frag, frag.mTag);
        transaction.commit();
    }

    public void hideFrag(XFragment frag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(frag);
        transaction.commit();
    }

    public void showFrag(XFragment frag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(frag);
        transaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // XPermission sees the results before the framework's own handling in super.
        XPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // XActivityStack is notified only after super.onDestroy has run.
        XActivityStack.getInstance().finishActivity();
    }



}
