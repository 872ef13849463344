/*
 * Loads the category list once, marks the first entry selected, and shows the categories as a
 * horizontal title strip above a two-column grid of the selected category's items. The field dex
 * holds the selected title's index. A title tap moves the selection flag, redraws the two affected
 * rows and rebuilds the grid, and a grid tap reads its item from the category at dex. A tapped
 * grid item is sent over EventBus as a MessageEvent carrying its link, with back set to false,
 * which the parent product fragment uses to open the detail panel.
 */
package com.dalnoria.pcrpa.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.adapter.GridAdapter;
import com.dalnoria.pcrpa.adapter.ProductTabAdapter;
import com.dalnoria.pcrpa.base.BaseFragment;
import com.dalnoria.pcrpa.bean.CateInfo;
import com.dalnoria.pcrpa.bean.CateListInfo;
import com.dalnoria.pcrpa.bean.MessageEvent;
import com.dalnoria.pcrpa.http.ApiService;
import com.dalnoria.pcrpa.http.HttpUtil;
import com.dalnoria.pcrpa.uitls.UserUtil;
import com.youth.xframe.adapter.RecyclerItem;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductGoodsFrament extends BaseFragment {
    //标题栏
    private RecyclerView titleRecycler;
    //具体项
    private RecyclerView messageRecycler;
    //标题适配器
    private ProductTabAdapter titleAdapter;
    //消息适配器
    private GridAdapter gridAdapter;
    //标题数据
    private List<CateInfo> catebeanList;
    //空数据
    private View dataNull;

    //标题点击位置
    private int dex = 0;


    @Override
    protected int onSetContentView() {
        return R.layout.fragment_goods_product;
    }

    @Override
    protected void onInitView(View view) {
        titleRecycler = view.findViewById(R.id.title_recycerview);
        messageRecycler = view.findViewById(R.id.message_recycerview);
        dataNull = view.findViewById(R.id.data_null_text);
        // EventBus rejects registration of an object that has no @Subscribe method; the logging
        // Event method below supplies one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInit(Bundle bundle) {

        catebeanList = new ArrayList<>();
        showProgressDailog();
        // The request runs on the IO scheduler and delivers on the main thread, so the callbacks
        // can touch views. Its Disposable goes into the inherited disposables collection.
        HttpUtil.getInstance().create(ApiService.class)
                .getCate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CateInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<CateInfo> value) {
                        dismissProgressDailog();
                        // An empty response leaves the list empty and sets up neither list view;
                        // only the progress dialog is dismissed.
                        if (!value.isEmpty()) {
                            catebeanList = value;
                            catebeanList.get(0).setSelecter(true);
                            getTitleData();
                            getMessageData(dex);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDailog();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        UserUtil.isWeb = false;
    }

    /**
     * 标题栏初始化
     */
    private void getTitleData() {

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        titleAdapter = new ProductTabAdapter(getContext(), catebeanList);
        titleRecycler.setLayoutManager(manager);
        titleRecycler.setAdapter(titleAdapter);

        // The grid's layout manager is set here, once, while getMessageData replaces the grid
        // adapter on every title change.
        messageRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        titleAdapter.setRecyclerViewItemClick(titleClick);

    }

    /**
     * 具体项初始化
     */

    private void getMessageData(int dex) {

        // A category whose list is null or empty hides the grid and shows the empty-data view. The
        // previous grid adapter stays attached but is not visible.
        if (catebeanList.get(dex).getList() == null || catebeanList.get(dex).getList().isEmpty()) {
            messageRecycler.setVisibility(View.GONE);
            dataNull.setVisibility(View.VISIBLE);
        } else {
            messageRecycler.setVisibility(View.VISIBLE);
            dataNull.setVisibility(View.GONE);
            gridAdapter = new GridAdapter(getContext(), catebeanList.get(dex).getList());
            messageRecycler.setAdapter(gridAdapter);
            gridAdapter.setRecyclerViewItemClick(messageClick);
        }
    }

    /**
     * 标题栏点击事件
     */
    RecyclerItem.OnItemClickListener titleClick = new RecyclerItem.OnItemClickListener() {
        @Override
        public void onItemClick(View itemview, int position) {
            // Tapping the already-selected title does nothing. For example, with dex 0 and a tap
            // on position 2: entry 2 is flagged, entry 0 is cleared, rows 2 and 0 are redrawn, and
            // the grid is rebuilt from entry 2. Only then does dex become 2, because the redraw of
            // the old row needs the old index.
            if (position != dex) {
                catebeanList.get(position).setSelecter(true);
                catebeanList.get(dex).setSelecter(false);
                titleAdapter.notifyItemChanged(position);
                titleAdapter.notifyItemChanged(dex);
                getMessageData(position);
                dex = position;
            }
        }
    };

    /**
     * 具体项点击事件
     */
    RecyclerItem.OnItemClickListener messageClick = new RecyclerItem.OnItemClickListener() {
        @Override
        public void onItemClick(View itemview, int position) {
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setBack(false);
            // position indexes the list of the category at dex, which is the list the grid was
            // last built from.
            messageEvent.setMessage(catebeanList.get(dex).getList().get(position).getLink());
            EventBus.getDefault().post(messageEvent);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Only logs the event; opening the detail panel is handled by the parent product fragment.
        Log.e("MessageEvent", "ShowProductFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
