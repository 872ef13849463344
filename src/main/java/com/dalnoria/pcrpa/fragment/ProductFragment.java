/*
 * Hosts two child panels in one container: a category grid shown first and a detail panel that is
 * created up front but added only when first needed. When a grid item is tapped, the grid panel
 * posts a MessageEvent, and this fragment receives it over EventBus on the main thread. It then
 * switches to the detail panel, passing the item's value as the "cate" argument. Any String posted
 * on the bus switches back. Registration happens in onInitView and is undone in onDestroy.
 */
package com.dalnoria.pcrpa.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.base.BaseFragment;
import com.dalnoria.pcrpa.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductFragment extends BaseFragment {

    private FrameLayout frameLayout;//产品分类的容器

    private ProductGoodsFrament showProduct;//产品标题面板
    private ProductWebFragment productWeb;//产品详情面板


    @Override
    protected int onSetContentView() {
        return R.layout.proudct;
    }

    @Override
    protected void onInitView(View view) {
        //注册事件分线
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInit(Bundle bundle) {
        showProduct = new ProductGoodsFrament();
        productWeb = new ProductWebFragment();
        Bundle bundles = new Bundle();
        bundles.putString("cate", "");
        productWeb.setArguments(bundles);
        // Only the grid panel is added here; the detail panel joins the container on the first
        // goData call.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.frameLayout, showProduct)
                .commit();

    }

    /**
     * 显示详情的面板
     */
    public void goData(String cate) {
        Bundle bundle = new Bundle();
        bundle.putString("cate", cate);
        productWeb.setArguments(bundle);
        FragmentTransaction transaction =
                getActivity().getSupportFragmentManager().beginTransaction();
        // Showing a fragment that is already added does not rerun its lifecycle, so onResume is
        // called directly after the new arguments are set.
        if (productWeb.isAdded()) {
            transaction.show(productWeb).hide(showProduct).commit();
            productWeb.onResume();
        } else {
            transaction.add(R.id.frameLayout, productWeb).hide(showProduct).commit();
        }


    }


    /**
     * 显示标题产品
     */
    public void goShow() {
        getActivity().getSupportFragmentManager().beginTransaction()
                .show(showProduct).hide(productWeb).commit();
    }

    /***
     * EVent事件
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Events whose getBack is true are ignored.
        if (!messageEvent.getBack()) {
            goData(messageEvent.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String str) {
        // A posted String of any content brings back the grid panel.
        goShow();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
