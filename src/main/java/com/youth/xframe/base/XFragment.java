/*
 * Base fragment that registers itself with FragmentControl between onCreate and onDestroy,
 * inflates the subclass's layout in onCreateView (wrapped under the shared title bar when
 * enabled), and calls initData then initView once the host activity is created. The host must be
 * an XActivity, since onCreateView casts it into mActivitySelf, which the intent and service
 * helpers use. Title bar setters, findViewById and the fragment helpers all work on state set in
 * onCreateView.
 */
package com.youth.xframe.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.xframe.R;
import com.youth.xframe.common.FragmentControl;

public abstract class XFragment extends Fragment implements ICallback{


    /** 标题栏中的三个组件*/
    public ImageView mTitleLeft;
    public TextView mTitleCenter;
    public TextView mTitleRight;


    public FragmentManager mFragmentManager;
    public LayoutInflater mLayoutInflater;
    /** 上下文对象*/
    public XActivity mActivitySelf;
    /**
     * Set in the constructor to the simple class name, e.g. a subclass named HomeFragment gets
     * "HomeFragment"; the add and replace helpers use it as the transaction tag.
     */
    public String mTag;
    /**
     * Holds the view returned from onCreateView; when a title bar is used it is replaced by the
     * wrapping layout, so it is the fragment's outermost view.
     */
    public View mViewRoot;
    public XFragment(){
        this.mTag = this.getClass().getSimpleName();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so FragmentControl holds the fragment between
        // those two callbacks.
        FragmentControl.add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentControl.remove(this);
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity is not an XActivity.
        mActivitySelf = (XActivity) getActivity();
        mLayoutInflater = LayoutInflater.from(mActivitySelf);
        mFragmentManager = getFragmentManager();
        int layoutId = getLayoutId();
        // Inflated against container without attaching, because the fragment manager attaches the
        // returned view itself.
        mViewRoot = mLayoutInflater.inflate(layoutId, container, false);
        if (TitleBarConfig.isUseTitleBar && isUseTitleBar()){
            // Replaces mViewRoot, so the returned view is the LinearLayout holding both title bar
            // and page.
            addTitleBar(layoutId);
        }

        return mViewRoot;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated comes after onCreateView, so initData and initView see mViewRoot and
        // the title bar fields already set.
        initData(savedInstanceState);
        initView();
    }


    private void addTitleBar(int layoutId){
        LinearLayout ll = new LinearLayout(mActivitySelf);
        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        ll.setOrientation(LinearLayout.VERTICAL);
        View titleBarView = mLayoutInflater.inflate(TitleBarConfig.titleBarResID, ll, false);
        ll.addView(titleBarView);
        // The page view was inflated without a parent, so it can be added here; the wrapper then
        // becomes mViewRoot.
        ll.addView(mViewRoot);
        mViewRoot = ll;
        // Searched within the title bar view only, so a page view using the same ids cannot be
        // picked up.
        mTitleLeft  = titleBarView.findViewById(R.id.title_left);
        mTitleCenter = titleBarView.findViewById(R.id.title_center);
        mTitleRight  = titleBarView.findViewById(R.id.title_right);
        if (mTitleLeft != null) mTitleLeft.setVisibility(View.INVISIBLE);
        if (mTitleRight != null) mTitleRight.setVisibility(View.INVISIBLE);
    }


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

    public boolean isUseTitleBar(){
        return false;
    }




    /**
     * Searches mViewRoot, so it returns null for ids outside this fragment and throws if called
     * before onCreateView has set mViewRoot.
     */
    public View findViewById(int id) {
        return mViewRoot.findViewById(id);
    }


    public void goToActivity(Class activity){
        goToActivity(activity,null,null);
    }

    public void goToActivity(Class className,String key,Bundle value){
        Intent intent = new Intent(mActivitySelf,className);
        if (key != null && value != null){
            intent.putExtra(key,value);
        }
        this.startActivity(intent);

    }

    public void goToActivityResult(Class className,String key,Bundle value,int requestCode){
        // Started from the fragment, so the result is delivered to this fragment's
        // onActivityResult with requestCode.
        Intent intent = new Intent(this.getContext(),className);
        if (key != null && value != null){
            intent.putExtra(key,value);
        }
        startActivityForResult(intent,requestCode);
    }

    public void goToService(Class className){
        goToService(className,null,null);
    }

    public void goToService(Class className,String key,Bundle value){
        Intent intent = new Intent(mActivitySelf,className);
        if (key != null && value != null){
            intent.putExtra(key,value);
        }
        // Uses the host activity set in onCreateView, so it needs that callback to have run first.
        mActivitySelf.startService(intent);
    }



    public void addFrag(int containerViewId, XFragment frag) {
        // Uses getFragmentManager(), the manager this fragment itself belongs to, so added
        // fragments become its siblings in the host rather than its children; each helper commits
        // its own transaction.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(containerViewId, frag, frag.mTag);
        transaction.commit();
    }

    public void removeFrag(XFragment frag){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(frag);
        transaction.commit();
    }

    public void replaceFrag(int containerViewId, XFragment frag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(containerViewId, frag, frag.mTag);
        transaction.commit();
    }

    public void hideFrag(XFragment frag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(frag);
        transaction.commit();
    }

    public void showFrag(XFragment frag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.show(frag);
        transaction.commit();
    }


}
