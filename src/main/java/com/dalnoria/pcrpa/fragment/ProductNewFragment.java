/*
 * Fetches a two-level category tree and shows it as a vertical title list beside a two-column grid
 * of the selected category's sub-entries, below an auto-playing banner of two bundled images. A
 * category without sub-entries gets one sub-entry built from the category itself, so every title
 * has something to show. The field dex holds the selected title's index and starts at -1 for no
 * selection; initSelector moves the selection flag, reloads both adapters and updates dex. Tapping
 * a grid entry opens GoodsView with that sub-entry's id and name as the "ID" and "NAME" extras.
 */
package com.dalnoria.pcrpa.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.adapter.ProducRightAdapter;
import com.dalnoria.pcrpa.adapter.ProductNewTabAdapter;
import com.dalnoria.pcrpa.base.BaseFragment;
import com.dalnoria.pcrpa.bean.CateAutoBean;
import com.dalnoria.pcrpa.bean.CategoryBean;
import com.dalnoria.pcrpa.bean.CategoryInfo;
import com.dalnoria.pcrpa.http.ApiService;
import com.dalnoria.pcrpa.http.HttpUtil;
import com.dalnoria.pcrpa.ui.GoodsView;
import com.dalnoria.pcrpa.uitls.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;
import com.youth.xframe.adapter.RecyclerItem;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProductNewFragment extends BaseFragment {
    //标题面板
    private RecyclerView titleRecycler;
    //产品面板
    private RecyclerView rightRecycler;
    //顶部广告
    private Banner banner;
    //标题面板适配器
    private ProductNewTabAdapter tabAdapter;
    //产品面板适配器
    private ProducRightAdapter rightAdapter;

    //数据
    private List<CategoryBean> data;
    //选择
    private int dex;

    @Override
    protected int onSetContentView() {
        return R.layout.fragment_new_product;
    }

    @Override
    protected void onInitView(View view) {
        titleRecycler = view.findViewById(R.id.title_recycerview);
        rightRecycler = view.findViewById(R.id.message_recycerview);
        // Layout managers are set here, before any data arrives; adapters are attached only in
        // initRecyclerView.
        titleRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        rightRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        banner = view.findViewById(R.id.banner);
    }

    @Override
    protected void onInit(Bundle bundle) {
        // -1 means no title is selected yet, so the first initSelector(0) call gets past its
        // same-position check.
        dex = -1;
        data = new ArrayList<>();
        //获取联网数据
        getData();
        //加载本地图片

        List<Integer> images = new ArrayList<>();
        images.add(R.mipmap.banner1);
        images.add(R.mipmap.banner2);
        banner.setBannerStyle(0);
        banner.setImageLoader(new MyLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.Default);
        // Pages change every 5000 ms while auto-play is on.
        banner.setDelayTime(5000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6).start();
    }

    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The banner's image list holds drawable resource ids, so path is cast to Integer; a
            // path of any other type would throw ClassCastException.
            imageView.setImageResource((Integer) path);
        }
    }


    private void getData() {
        showProgressDailog();
        HttpUtil.getInstance().create(ApiService.class)
                .getCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CateAutoBean<CategoryBean>>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(CateAutoBean<CategoryBean> value) {
                        dismissProgressDailog();
                        // A null data field shows a network-error toast and leaves both lists
                        // without adapters. A non-null but empty list builds both adapters with no
                        // entries and selects nothing.
                        if (value.getData() == null) {
                            ToastUtils.show("網絡出錯");
                        } else {
                            data = getData(value.getData(), value.getAll_img());
                            initRecyclerView();
                            if (!data.isEmpty()) initSelector(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDailog();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fills in the received list in place and returns that same list. For example, a category with
     * id 5, name "Tea" and a null sub gets sub = [{category_id 5, image url, name "Tea"}], where
     * url is the response's all_img. Categories that already have a sub list are left alone, and
     * the first category is flagged selected.
     */
    private List<CategoryBean> getData(List<CategoryBean> data, String url) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getSub() == null) {
                List<CategoryInfo> categoryInfos = new ArrayList<>();
                CategoryInfo categoryInfo = new CategoryInfo();
                categoryInfo.setCategory_id(data.get(i).getCategory_id());
                categoryInfo.setImage(url);
                categoryInfo.setName(data.get(i).getName());
                categoryInfos.add(categoryInfo);
                data.get(i).setSub(categoryInfos);

            }
        }
        if (data.size() > 0) data.get(0).setSelector(true);
        return data;
    }

    /**
     * 标题数据点击回掉
     */
    private RecyclerItem.OnItemClickListener leftClick = new RecyclerItem.OnItemClickListener() {
        @Override
        public void onItemClick(View itemview, int position) {
            initSelector(position);
        }
    };

    /**
     * 产品数据点击回掉
     */
    private RecyclerItem.OnItemClickListener rightClick = new RecyclerItem.OnItemClickListener() {
        @Override
        public void onItemClick(View itemview, int position) {
            Intent intent = new Intent(getActivity(), GoodsView.class);
            // dex is -1 only before the first initSelector call, while the grid is still empty;
            // the fallback reads category 0.
            if (dex == -1) {
                intent.putExtra("ID", data.get(0).getSub().get(position).getCategory_id());
                intent.putExtra("NAME", data.get(0).getSub().get(position).getName());
            } else {
                intent.putExtra("ID", data.get(dex).getSub().get(position).getCategory_id());
                intent.putExtra("NAME", data.get(dex).getSub().get(position).getName());
            }

            startActivity(intent);


        }
    };

    /**
     * 初始化
     */
    private void initRecyclerView() {
        // The grid adapter starts with an empty list; initSelector fills it with the selected
        // category's sub-entries.
        tabAdapter = new ProductNewTabAdapter(getContext(), data);
        tabAdapter.setRecyclerViewItemClick(leftClick);
        titleRecycler.setAdapter(tabAdapter);
        List<CategoryInfo> list = new ArrayList<>();
        rightAdapter = new ProducRightAdapter(getContext(), list);
        rightAdapter.setRecyclerViewItemClick(rightClick);
        rightRecycler.setAdapter(rightAdapter);

    }

    /**
     * 選中標題面板
     */
    private void initSelector(int position) {
        // Repeated taps on the selected title do nothing. Moving from dex 1 to position 3, for
        // example, clears category 1's flag and sets category 3's. The title adapter is then
        // reloaded from data so both rows redraw, and the grid is replaced with category 3's sub
        // list.
        if (dex == position) return;

        if (dex != -1) {
            data.get(dex).setSelector(false);
        }
        data.get(position).setSelector(true);
        tabAdapter.clearData();
        tabAdapter.addData(data);
        rightAdapter.clearData();
        rightAdapter.addData(data.get(position).getSub());
        dex = position;

    }
}
