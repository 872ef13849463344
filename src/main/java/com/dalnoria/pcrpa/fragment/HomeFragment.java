/*
 * Builds a home screen from one server response: a rotating banner, a two-column message grid, a
 * news grid and a tabbed grid of material items. Every onResume calls init, which sends the
 * request with the stored customer id and token when a user bean exists (getLogin) or without them
 * (getOutLogin); a success status hands the data to getData, which replaces the shared lists and
 * rebuilds the adapters, tab bar and banner. Tab clicks change dex and refill the material grid.
 * Item clicks open WebAcitvity with the item's href. Child-view clicks call addWishlist, whose
 * success lets updateData flip the item's flag in place using the stored itemdex and dex.
 */
package com.dalnoria.pcrpa.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoria.pcrpa.LoginView;
import com.dalnoria.pcrpa.MainActivity;
import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.adapter.HomeMessagesAdapter;
import com.dalnoria.pcrpa.adapter.HomeNewsAdapter;
import com.dalnoria.pcrpa.base.BaseFragment;
import com.dalnoria.pcrpa.bean.BannerInfo;
import com.dalnoria.pcrpa.bean.BaseBean;
import com.dalnoria.pcrpa.bean.Bean;
import com.dalnoria.pcrpa.bean.HomeNewsBean;
import com.dalnoria.pcrpa.bean.HomeNewsInfo;
import com.dalnoria.pcrpa.bean.HomeNewsListInfo;
import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.http.ApiService;
import com.dalnoria.pcrpa.http.HttpUtil;
import com.dalnoria.pcrpa.lyout.SearchEditText;
import com.dalnoria.pcrpa.ui.SaleView;
import com.dalnoria.pcrpa.ui.WebAcitvity;
import com.dalnoria.pcrpa.uitls.CommonUtils;
import com.dalnoria.pcrpa.uitls.ToastUtils;
import com.dalnoria.pcrpa.uitls.UrlUtil;
import com.dalnoria.pcrpa.uitls.UserUtil;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.xframe.adapter.RecyclerItem;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Banner entries passed to the banner's setImages; the banner click position indexes this
     * list, and each successful load replaces it.
     */
    private List<BannerInfo> bannerUrls;
    private Banner banner;
    /**
     * One entry per material tab, in the same order as barViewList, so dex indexes both.
     */
    private List<HomeNewsListInfo> botttomList;
    /**
     * Inflated tab views; getData clears it and addView refills it, keeping its indexes aligned
     * with botttomList.
     */
    private List<View> barViewList;
    /**
     * Urls taken from the last successful response; all three stay null until the first load
     * succeeds.
     */
    private String mNewsUrl, collection, search;
    /**
     * dex is kept across reloads, so after a refresh the same tab stays selected. A reload with
     * fewer tabs puts it back on the first tab.
     */
    private int dex, itemdex;//dex 是recycler的id  itemdex是recycler下的item id
    /**
     * Container that addView empties and refills with one tab view per material entry.
     */
    private LinearLayout barLayout;
    private HomeNewsAdapter newsAdapter, bottomAdapter;
    private SearchEditText editText;
    private HomeNewsBean.NewsBean messageList;
    /**
     * News section, starting as an empty HomeNewsListInfo from onInit; its getList is indexed by
     * itemdex for clicks and wishlist updates.
     */
    private HomeNewsListInfo newList;
    private TextView tvTitle;
    private RecyclerView rvNews;
    private View titleLayout;
    /**
     * Set true in onInit and false right after onResume starts the request, so later resumes and
     * retries reload without a dialog.
     */
    private Boolean isShowLoading; //僅首次加載時顯示Loading

    /**
     * Layout resource supplied to BaseFragment for this fragment's view.
     */
    @Override
    protected int onSetContentView() {
        return R.layout.frament_home;
    }

    /**
     * Opens the tapped news item's href for a result with UrlUtil.REQUESTCODE; position indexes
     * newList.getList(), the list given to newsAdapter.
     */
    private RecyclerItem.OnItemClickListener newsItemListener = new RecyclerItem.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            itemdex = position;
            Intent intent = new Intent(getActivity(), WebAcitvity.class);
            intent.putExtra("url", newList.getList().get(itemdex).getHref());
            startActivityForResult(intent, UrlUtil.REQUESTCODE);

        }
    };
    /**
     * position indexes the current tab's list, which getBarSelectorRecycler loaded into
     * bottomAdapter, so the tapped row and its href come from the same tab.
     */
    private RecyclerItem.OnItemClickListener materialItemListener = new RecyclerItem.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            itemdex = position;
            Intent intent = new Intent(getActivity(), WebAcitvity.class);
            intent.putExtra("url", botttomList.get(dex).getList().get(itemdex).getHref());
            startActivityForResult(intent, UrlUtil.REQUESTCODE);
        }
    };

    /**
     * itemdex is stored before the request because updateData reads it later when the response
     * arrives; true makes updateData change newList.
     */
    private RecyclerItem.OnItemChildViewClickListener newsWishlistListener = new RecyclerItem.OnItemChildViewClickListener() {
        @Override
        public void onItemChildViewClick(View adapterView, int position) {
            itemdex = position;
            addWishlist(newList.getList().get(itemdex), true);

        }
    };
    /**
     * false makes updateData change the item in the current tab, botttomList.get(dex).
     */
    private RecyclerItem.OnItemChildViewClickListener materialWishlistListener = new RecyclerItem.OnItemChildViewClickListener() {
        @Override
        public void onItemChildViewClick(View adapterView, int position) {
            itemdex = position;
            addWishlist(botttomList.get(dex).getList().get(itemdex), false);

        }
    };

    private RecyclerView recyclerViewNews, recyclerViewMaterial;

    /**
     * Only finds views and wires listeners; the lists and adapters are filled later by getData.
     */
    @Override
    protected void onInitView(View rootView) {
        rootView.findViewById(R.id.tv_more_news).setOnClickListener(this);
        rootView.findViewById(R.id.show_news_text1).setOnClickListener(this);
        rootView.findViewById(R.id.shoppingCar_img).setOnClickListener(this);
        rootView.findViewById(R.id.collect_img).setOnClickListener(this);
        titleLayout = rootView.findViewById(R.id.title_layout);
        editText =  rootView.findViewById(R.id.search_layout);
        rootView.findViewById(R.id.shoppingCar_img).setOnClickListener(this);
        banner = rootView.findViewById(R.id.banner);
        barLayout = rootView.findViewById(R.id.bar_layout);
        rvNews = rootView.findViewById(R.id.rv_news);
        rvNews.setNestedScrollingEnabled(false);
        recyclerViewNews = rootView.findViewById(R.id.new_recyclerView);
        recyclerViewNews.setNestedScrollingEnabled(false);
        recyclerViewMaterial = rootView.findViewById(R.id.material_recyclerView);
        recyclerViewMaterial.setNestedScrollingEnabled(false);
        // The search url is the server's search prefix followed by the typed text. Before the
        // first load, search is still null and a search does nothing.
        editText.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                if (search == null) return;
                Intent intent = new Intent(getActivity(), WebAcitvity.class);
                intent.putExtra("url", search + editText.getText().toString());
                startActivityForResult(intent, UrlUtil.REQUESTCODE);
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 獲焦 焦點才能出現 輸入法軟體
                 * */
                editText.setFocusableInTouchMode(true);
            }
        });
        View emptyImg = rootView.findViewById(R.id.delect_img);
        editText.setDelet(emptyImg);

        tvTitle = rootView.findViewById(R.id.title_text);
        /*
         * 解決scrollview嵌套列表后顯示數據只有一行
         * */


        recyclerViewNews.setNestedScrollingEnabled(false);
        recyclerViewMaterial.setNestedScrollingEnabled(false);

    }


    /**
     * Resets all list state and both indexes; titleLayout is found in onInitView, so that method
     * must have run before this one.
     */
    @Override
    protected void onInit(Bundle savedInstanceState) {
        bannerUrls = new ArrayList<>();
        newList = new HomeNewsListInfo();
        botttomList = new ArrayList<>();
        barViewList = new ArrayList<>();
        dex = 0;
        itemdex = 0;
        isShowLoading = true;
        titleLayout.setFocusableInTouchMode(true);

    }


    /**
     * The home data reloads on every resume, for example after returning from WebAcitvity or
     * LoginView, so login and wishlist changes made there show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        init();
        isShowLoading = false;
    }

    /**
     * Cart and collection need a stored user bean; without one they open LoginView and finish the
     * hosting activity. Any view with no case of its own, such as show_news_text1, switches
     * MainActivity to page 1, while the cart switches to page 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shoppingCar_img:
                UserBean userBean = UserUtil.getUserBean();
                if (userBean == null || userBean.equals("")) {
                    //未登錄
                    startActivity(new Intent(getActivity(), LoginView.class));
                    getActivity().finish();
                } else {
                    //已登錄
                    MainActivity.instance.onFragment(2);
                }
                break;
            case R.id.collect_img:
                /*我的收藏*/
                UserBean userBean1 = UserUtil.getUserBean();
                if (userBean1 == null || userBean1.equals("")) {
                    //未登錄
                    startActivity(new Intent(getActivity(), LoginView.class));
                    getActivity().finish();
                } else {
                    //已登錄 我的收藏
                    Intent intent = new Intent(getActivity(), WebAcitvity.class);
                    intent.putExtra("url", collection);
                    startActivityForResult(intent, UrlUtil.REQUESTCODE);

                }

                break;
            case R.id.tv_more_news:
                /*更多新聞*/
                if (!TextUtils.isEmpty(mNewsUrl)) {
                    Intent intent = new Intent(getActivity(), WebAcitvity.class);
                    intent.putExtra("url", mNewsUrl);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.search_layout:
                /*查詢*/
                Intent intent = new Intent(getActivity(), WebAcitvity.class);
                intent.putExtra("url", search);
                startActivityForResult(intent, UrlUtil.REQUESTCODE);
                break;
            default:
                MainActivity.instance.onFragment(1);
                break;
        }
    }

    /**
     * 展示網咯圖片的解析器*/
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (context == null) {
                return;
            }
            BannerInfo modle = (BannerInfo) path;
            Glide.with(context).
                    load(modle.getImage()).
                    into(imageView);
        }
    }

    /**
     * 判斷登錄
     * true 已登錄
     * false 未登錄
     */
    private void init() {
        if (isLogin()) {
            getLogin();
        } else {
            getOutLogin();
        }

    }

    /**
     * 是否登錄
     */
    private Boolean isLogin() {
        UserBean bean = UserUtil.getUserBean();
        if (bean != null && !bean.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Anonymous request. The signature is the SHA1 of the constant string placed before and after
     * the timestamp, and the constant, the timestamp and the signature are sent together; this
     * path gets its timestamp from dateToStamp, while getLogin uses a formatted date.
     */
    private void getOutLogin() {
        if (isShowLoading)
            showProgressDailog();
        ApiService service = HttpUtil.getInstance().create(ApiService.class);
        String dateTime = CommonUtils.dateToStamp();
        String sha1 = CommonUtils.SHA1("@!getHome$#!" + dateTime + "@!getHome$#!");
        service.getHomeData("@!getHome$#!", dateTime, sha1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<HomeNewsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored in the inherited disposables so the subscription can be released
                        // with the fragment.
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(BaseBean<HomeNewsBean> bean) {
                        // The dialog is dismissed before the activity check so it closes even when
                        // the fragment is no longer attached.
                        dismissProgressDailog();
                        if (getActivity() == null) {
                            return;
                        }
                        // Any status other than the success string sends the user to LoginView
                        // through gotoLogin, which also finishes the hosting activity.
                        if (bean.getStatus().equals(getString(R.string.status))) {
                            getData(bean.getData());
                        } else {
                            //跳轉到登錄頁
                            gotoLogin();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDailog();
                        // On a network error only a toast is shown; the grids keep whatever the
                        // previous load put in them.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * init calls this only after isLogin returned true, so the bean read here is not null.
     */
    private void getLogin() {
        if (isShowLoading)
            showProgressDailog();
        UserBean bean = UserUtil.getUserBean();
        ApiService service = HttpUtil.getInstance().create(ApiService.class);
        String dateTime = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);
        String sha1 = CommonUtils.SHA1("@!getHome$#!" + dateTime + "@!getHome$#!");
        service.getHomeData(bean.getCustomer_id(), bean.getToken(), "@!getHome$#!", dateTime, sha1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<HomeNewsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(BaseBean<HomeNewsBean> bean) {
                        dismissProgressDailog();
                        if (getActivity() == null) {
                            return;
                        }
                        // A failed status here is treated as an expired login: the stored user is
                        // cleared and the anonymous request is sent. Because isShowLoading is
                        // already false by the time a response arrives, that retry shows no
                        // progress dialog.
                        if (bean.getStatus().equals(getString(R.string.status))) {
                            getData(bean.getData());
                        } else {
                            ToastUtils.show("登錄信息過期");
                            UserUtil.cealUserBean();
                            getOutLogin();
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
     * Rebuilds everything from one response. addView must run before getBarSelectorView, which
     * reads barViewList, and bottomAdapter must exist before getBarSelectorRecycler refills it; a
     * null response goes to LoginView.
     */
    private void getData(HomeNewsBean bean) {
        if (bean != null && !bean.equals("")) {
            // barViewList is cleared here and barLayout in addView, so tabs from an earlier load
            // leave both the list and the screen.
            barViewList.clear();
            messageList = bean.getNewsList();
            bannerUrls = bean.getBanner();
            newList = bean.getNews();
            botttomList = bean.getRactical_material().getList();
            collection = bean.getCollection();
            search = bean.getSearch();
            getBanner();
            newsAdapter = new HomeNewsAdapter(getActivity(), newList);
            newsAdapter.setChildlistener(newsWishlistListener);
            newsAdapter.setListener(newsItemListener);
            // After a reload that returns fewer tabs, a kept dex could exceed the new size. With no
            // tabs at all the material list stays empty.
            if (dex >= botttomList.size()) dex = 0;
            bottomAdapter = new HomeNewsAdapter(getActivity(), botttomList.isEmpty() ? new HomeNewsListInfo() : botttomList.get(dex));
            bottomAdapter.setListener(materialItemListener);
            bottomAdapter.setChildlistener(materialWishlistListener);
            HomeMessagesAdapter messageAdapter = new HomeMessagesAdapter(getActivity(), messageList);

            // All three grids use two columns and get fresh layout managers and adapters on each
            // load.
            rvNews.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rvNews.setAdapter(messageAdapter);
            // The link behind tv_more_news; it is read again from the response's news list.
            mNewsUrl = bean.getNewsList().getTotla();
            recyclerViewNews.setLayoutManager(new GridLayoutManager(getActivity(), 2));

            recyclerViewMaterial.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recyclerViewNews.setAdapter(newsAdapter);
            recyclerViewMaterial.setAdapter(bottomAdapter);
            tvTitle.setText(newList.getTitle());
            addView();
            getBarSelectorView();
            getBarSelectorRecycler();
        } else {
            gotoLogin();
        }

    }

    /**
     * Configures the banner from bannerUrls, with automatic paging every 3000 ms and the CubeOut
     * transition.
     */
    private void getBanner() {
        //設置banner樣式
        banner.setBannerStyle(0);
        //設置圖片加載器
        banner.setImageLoader(new MyLoader());
        //設置圖片集合
        banner.setImages(bannerUrls);
        //設置banner動畫效果
        banner.setBannerAnimation(Transformer.CubeOut);

        //設置自動輪播
        banner.isAutoPlay(true);

        //設置輪播時間
        banner.setDelayTime(3000);
        //設置指示器位置（當banner模式中有指示器時）
        banner.setIndicatorGravity(6);
        // The click position indexes bannerUrls; SaleView receives that entry's url and image.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getActivity(), SaleView.class);
                intent.putExtra("url", bannerUrls.get(position).getUrl());
                intent.putExtra("img", bannerUrls.get(position).getImage());
                startActivity(intent);
            }
        });
        //banner設置方法全部調用完畢時最后調用
        banner.start();

    }

    /**
     * Builds one tab per material entry and hides the divider on the last one. Clicking a tab
     * already at dex does nothing; otherwise, with three tabs and a click on index 1, dex becomes
     * 1, tab 1 is marked selected and the grid is refilled with botttomList.get(1).getList().
     */
    private void addView() {
        barLayout.removeAllViews();
        for (int i = 0; i < botttomList.size(); i++) {
            View barView = View.inflate(getActivity(), R.layout.item_bar_layout, null);
            TextView textView = barView.findViewById(R.id.bar_text);
            textView.setText(botttomList.get(i).getTitle());
            if (i == botttomList.size() - 1) {
                /**最后一个item 没有竖线*/
                barView.findViewById(R.id.view_).setVisibility(View.GONE);
            }
            // A final copy of the loop index lets each click listener keep its own tab number.
            final int finalI = i;
            barView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dex == finalI)
                        return;
                    dex = finalI;
                    getBarSelectorView();
                    getBarSelectorRecycler();

                }
            });
            barLayout.addView(barView);

            barViewList.add(barView);
        }

    }

    /**
     * Clears every tab's selected state, then selects the one at dex.
     */
    private void getBarSelectorView() {
        for (int i = 0; i < barViewList.size(); i++) {
            barViewList.get(i).setSelected(false);
        }
        // Exactly one bar is selected after this call, unless there are no bars.
        if (dex < barViewList.size()) barViewList.get(dex).setSelected(true);

    }

    /**
     * Replaces the material grid's rows with the current tab's items; with no tabs the grid stays
     * empty.
     */
    private void getBarSelectorRecycler() {
        bottomAdapter.clearData();
        if (dex < botttomList.size()) bottomAdapter.addData(botttomList.get(dex).getList());

    }

    /**
     * Toggles one product's wishlist state on the server. The progress dialog is shown before the
     * login check, so the no-login branch has to dismiss it as well.
     */
    private void addWishlist(HomeNewsInfo info, final Boolean isNews) {
        showProgressDailog();
        UserBean bean = UserUtil.getUserBean();

        /**
         * bean 不能等于空 否則报错*/
        if (bean != null && !bean.equals("")) {
            ApiService service = HttpUtil.getInstance().create(ApiService.class);
            //false 状态为1； ture 状态为 0；
            String wishlist_status = info.getWishlist_status() ? "0" : "1";
            String dateTime = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);
            String sha1 = CommonUtils.SHA1("@!addWishlist$#!" + dateTime + "@!addWishlist$#!");
            service.addWishlist(bean.getCustomer_id(), bean.getToken(), info.getProduct_id(),
                    wishlist_status, "@!addWishlist$#!", dateTime, sha1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseBean<Bean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);

                        }

                        @Override
                        public void onNext(BaseBean<Bean> bean) {
                            dismissProgressDailog();
                            if (getActivity() == null) {
                                return;
                            }
                            if (bean.getStatus().equals(getString(R.string.status))) {
                                // The local flag flips only after a success status; otherwise the
                                // server's message is shown and the row is left as it was.
                                updateData(isNews);
                            } else {
                                ToastUtils.show(bean.getMsg());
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
        } else {
            dismissProgressDailog();
            // Unlike the cart and collection paths in onClick, this opens LoginView without
            // finishing the hosting activity.
            startActivity(new Intent(getActivity(), LoginView.class));
            ToastUtils.show("請先登錄");
        }
    }

    /**
     * Flips the wishlist flag of the item at itemdex and redraws only that row. For example, a tap
     * on the child view at position 3 in tab 1 sets itemdex to 3 and dex to 1, and the response
     * then flips botttomList.get(1).getList().get(3); this relies on dex and itemdex not changing
     * while the request runs.
     */
    private void updateData(Boolean isNews) {
        if (isNews) {
            Boolean wishlist_status = newList.getList().get(itemdex).getWishlist_status();
            newList.getList().get(itemdex).setWishlist_status(!wishlist_status);
            newsAdapter.itemChang(newList.getList().get(itemdex), itemdex);
        } else {
            Boolean wishlist_status = botttomList.get(dex).getList().get(itemdex).getWishlist_status();
            botttomList.get(dex).getList().get(itemdex).setWishlist_status(!wishlist_status);
            bottomAdapter.itemChang(botttomList.get(dex).getList().get(itemdex), itemdex);
        }

    }

    /**
     * Finishing the hosting activity means that leaving LoginView does not return to this screen.
     */
    private void gotoLogin(){
        getActivity().startActivity(new Intent(getContext(),LoginView.class));
        getActivity().finish();
    }
}
