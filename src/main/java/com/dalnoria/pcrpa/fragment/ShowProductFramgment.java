/*
 * Shows product categories as a row of tabs in barLayout, each with an optional dropdown of
 * subcategories, and a two-column product grid for the chosen category or subcategory. Tapping a
 * tab updates dex and subTitleList, resets itemDex, refreshes the tab highlight and popup data,
 * then requests products through getRecyclerData. That request takes the logged-in or logged-out
 * path depending on UserUtil. Tapping a product opens its link in WebAcitvity and posts a
 * MessageEvent. Tapping an item's child view flips its wishlist flag through the API and then
 * updates that single row. The fragment registers with EventBus in onInitView and unregisters in
 * onDestroy.
 */
package com.dalnoria.pcrpa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnoria.pcrpa.LoginView;
import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.adapter.GridAdapter;
import com.dalnoria.pcrpa.adapter.HomeNewsAdapter;
import com.dalnoria.pcrpa.adapter.PopupAdapter;
import com.dalnoria.pcrpa.adapter.TitleProductAdapter;
import com.dalnoria.pcrpa.base.BaseFragment;
import com.dalnoria.pcrpa.bean.BaseBean;
import com.dalnoria.pcrpa.bean.Bean;
import com.dalnoria.pcrpa.bean.CateInfo;
import com.dalnoria.pcrpa.bean.CategoryBean;
import com.dalnoria.pcrpa.bean.CategoryInfo;
import com.dalnoria.pcrpa.bean.HomeNewsInfo;
import com.dalnoria.pcrpa.bean.HomeNewsListInfo;
import com.dalnoria.pcrpa.bean.MessageEvent;
import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.http.ApiService;
import com.dalnoria.pcrpa.http.HttpUtil;
import com.dalnoria.pcrpa.ui.WebAcitvity;
import com.dalnoria.pcrpa.uitls.CommonUtils;
import com.dalnoria.pcrpa.uitls.ToastUtils;
import com.dalnoria.pcrpa.uitls.UrlUtil;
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

public class ShowProductFramgment extends BaseFragment {
    private LinearLayout barLayout;
    private List<CategoryBean> titleList; //標題數據
    private List<CategoryInfo> subTitleList; //下拉數據
    private HomeNewsListInfo newsList; //列表數據
    private List<View> barViewList; //标题列表
    private TitleProductAdapter titleAdapter; //标题
    private List<CateInfo> catebeanList;

    private RecyclerView messageRecycler;
    private HomeNewsAdapter newsAdapter;
    private TextView tvDataNull;
    private List<View> popItemList;
    private PopupAdapter popupAdapter;
    private PopupWindow popupWindow;
    /**
     * Index of the selected tab, shared by titleList and barViewList; it starts at 0, so the first
     * build selects the first tab.
     */
    private int dex = 0;
    /**
     * Index into subTitleList of the chosen subcategory; it is reset to 0 whenever a different tab
     * is picked.
     */
    private int itemDex = 0;
    private GridAdapter gridAdapter;
    /**
     * Position of the last product tapped. updateData reads it when the wishlist response arrives,
     * so it refers to whichever item was tapped most recently.
     */
    private int goodsDex = 0;

    @Override
    protected void onInitView(View inflate) {
        messageRecycler = inflate.findViewById(R.id.message_recycerview);
        tvDataNull = inflate.findViewById(R.id.data_null_text);
        barLayout = inflate.findViewById(R.id.barLayout);
        // greenrobot EventBus throws if the same subscriber is registered twice, so this call must
        // stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int onSetContentView() {
        return R.layout.fragment_product;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // These lists must exist before getTitleApiData and the view builders run, because
        // addTitleView and refreshData read them without null checks.
        barViewList = new ArrayList<>();
        catebeanList = new ArrayList<>();
        titleList = new ArrayList<>();
        subTitleList = new ArrayList<>();
        newsList = new HomeNewsListInfo();
        popItemList = new ArrayList<>();
        getTitleApiData();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears the shared isWeb flag every time the fragment comes back to the foreground,
        // including after returning from the page opened by productClickListener.
        UserUtil.isWeb=false;
    }

    private void getTitleApiData() {
        showProgressDailog();
        ApiService userAPI = HttpUtil.getInstance().create(ApiService.class);
    }

    /**
     * 拿取標題數據,並列表
     */
    private void getTitleData() {
        addTitleView();
    }

    /**
     * 設置列表
     */
    private void getMessageData(int page) {
        messageRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter wraps the newsList object itself; refreshData later swaps its contents with
        // clearData/addData instead of creating a new adapter.
        newsAdapter = new HomeNewsAdapter(getActivity(), newsList);
        newsAdapter.setChildlistener(wishlistClickListener);
        newsAdapter.setListener(productClickListener);
        messageRecycler.setAdapter(newsAdapter);
    }

    /**
     * 消息接收
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        Log.e("MessageEvent", "ShowProductFragment");
    }


    /**
     * 标题列表
     */
    private void addTitleView() {
        // Clears the old tabs so a rebuild does not duplicate them; barViewList is refilled in
        // titleList order, so index i means the same category in both lists.
        barLayout.removeAllViews();
        barViewList.clear();
        for (int i = 0; i < titleList.size(); i++) {
            View barView = View.inflate(getActivity(), R.layout.item_bar_layout, null);
            TextView tvTitle = barView.findViewById(R.id.bar_text);
            tvTitle.setText(titleList.get(i).getName());
            // 最後一項不顯示分隔線
            if (i == titleList.size() - 1 ) {
                barView.findViewById(R.id.view_).setVisibility(View.GONE);
            }

            // The anonymous listener needs an effectively final copy of the loop index.
            final int finalI = i;
            barView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the tab that is already selected skips the reload and only reopens
                    // the popup. Example: with dex 0, tapping tab 2 loads its sub list, marks sub
                    // 0 selected, sets itemDex 0 and dex 2, then requests sub 0 of tab 2.
                    if (dex != finalI) {
                        subTitleList = titleList.get(finalI).getSub();
                        updateItem();
                        itemDex = 0; //點擊數值轉換
                        dex = finalI;
                        getBarSelectorView(); //刷新標題顯示
                        getBarSelectorRecycler(); //刷新下拉選取資料
                    }
                    showPopupWindow(view);
                }
            });
            barLayout.addView(barView);
            barViewList.add(barView);
        }
        // With no titles, stop here; the get(dex) below would throw on an empty list.
        if(titleList.size() <= 0 ){
            return;
        }
        // Restores the selection for the current dex, which is 0 on the first build.
        subTitleList = titleList.get(dex).getSub();
        updateItem();
        getBarSelectorView();
        getBarSelectorRecycler();
    }

    /**
     * 刷新标题点击颜色显示
     */
    private void getBarSelectorView() {
        for (int i = 0; i < barViewList.size(); i++) {
            barViewList.get(i).setSelected(false);
        }
        // dex must be a valid index into barViewList; the tab listener sets it from its loop
        // index.
        barViewList.get(dex).setSelected(true);
    }

    private void updateItem() {
        if(subTitleList == null || subTitleList.isEmpty()){
            return;
        }
        // Flags the first subcategory as selected to match itemDex being reset to 0.
        subTitleList.get(0).setSelectori(true);
        // The adapter exists only after the popup has been shown once. Until then,
        // setPopupWindowData builds it from whatever subTitleList holds at that moment.
        if (popupAdapter != null) {
            popupAdapter.clearData();
            popupAdapter.addData(subTitleList);
        }
    }

    /**
     * 刷新列表数据
     */
    private void getBarSelectorRecycler() {
        // A category without subcategories is loaded by its own id and name.
        if (subTitleList == null || subTitleList.isEmpty()) {
            getRecyclerData(titleList.get(dex).getCategory_id(), titleList.get(dex).getName()); // 訪問數據
        } else {
            getRecyclerData(subTitleList.get(itemDex).getCategory_id(), subTitleList.get(itemDex).getName()); // 訪問數據
        }
    }

    /**
     * 下拉列表
     */
    RecyclerItem.OnItemClickListener popupListener = new RecyclerItem.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Tapping the already chosen item does nothing, and the popup stays open.
            if (position == itemDex) {
                return;
            }
            // The old flag is cleared before itemDex is overwritten, because its old value is
            // still needed to find that item; this leaves only one item highlighted.
            popupAdapter.getData().get(itemDex).setSelectori(false); //取消選取
            popupAdapter.getData().get(position).setSelectori(true);
            popupAdapter.notifyDataSetChanged();
            itemDex = position;
            getBarSelectorRecycler(); //刷新數據
            popupWindow.dismiss();
        }
    };

    /**
     * 下拉列表數據設置
     */
    private void setPopupWindowData() {
        // Built from the current subTitleList. Later tab changes reach this adapter through
        // updateItem's clearData/addData.
        popupAdapter = new PopupAdapter(getActivity(), subTitleList);
        popupAdapter.setRecyclerViewItemClick(popupListener);
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window, null);
        RecyclerView childRecycler = popupView.findViewById(R.id.popup_recycler);
        childRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        childRecycler.setAdapter(popupAdapter);
        // The fourth argument makes the popup focusable, sized to wrap its list.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
    }

    /**
     * 顯示下拉列表
     */
    private void showPopupWindow(View view) {
        // Categories without subcategories get no dropdown; tapping them only switches the data.
        if(subTitleList == null  || subTitleList.isEmpty()){
            return;
        }
        // The popup is built lazily on first use and reused afterwards.
        if (popupWindow == null) {
            setPopupWindowData();
        }
        popupWindow.showAsDropDown(view);
    }


    private void getRecyclerData(String category, String title) {
        showProgressDailog();
        UserBean userBean = UserUtil.getUserBean();
        // With no stored user, the logged-out request is used; otherwise the user's credentials go
        // with the request.
        if (userBean == null || userBean.equals("")) {
            outData(category, title);
        } else {
            loginData(userBean, category, title);
        }
    }

    private void loginData(UserBean userBean, String category, String title) {
        ApiService userAPI = HttpUtil.getInstance().create(ApiService.class);
    }

    private void outData(String category, String title) {
        ApiService userAPI = HttpUtil.getInstance().create(ApiService.class);
    }

    /**
     * 按列表數據切換顯示
     */
    private void refreshData() {
        // A null or empty list shows the empty-state text instead of the grid. The other branch
        // needs newsAdapter, which getMessageData creates.
        if (newsList.getList() == null || newsList.getList().isEmpty()) {
            messageRecycler.setVisibility(View.GONE);
            tvDataNull.setVisibility(View.VISIBLE);
        } else {
            messageRecycler.setVisibility(View.VISIBLE);
            tvDataNull.setVisibility(View.GONE);
            newsAdapter.clearData();
            newsAdapter.addData(newsList.getList());
        }

    }

    private RecyclerItem.OnItemChildViewClickListener wishlistClickListener = new RecyclerItem.OnItemChildViewClickListener() {
        @Override
        public void onItemChildViewClick(View childView, int position) {
            // position indexes newsList.getList() and is kept for updateData.
            goodsDex = position;
            // 添加愿望清单
            addWishlist(newsList.getList().get(goodsDex));
        }
    };

    /**
     * 添加愿望清单
     */
    private void addWishlist(HomeNewsInfo newsInfo) {
        showProgressDailog();
        UserBean userBean = UserUtil.getUserBean();
        // Not logged in: hide the progress indicator, open the login screen and show a toast
        // without sending any request.
        if (userBean == null || userBean.equals("")) {
            dismissProgressDailog();
            startActivity(new Intent(getActivity(), LoginView.class));
            ToastUtils.show("請先登錄");
            return;
        }
        ApiService userAPI = HttpUtil.getInstance().create(ApiService.class);
        // Asks for the opposite of the current state: a wishlisted item sends "0" and any other
        // item sends "1".
        String status = "";
        if (newsInfo.getWishlist_status()) {
            status = "0";
        } else {
            status = "1";
        }
        String date = CommonUtils.getDateTime(CommonUtils.DEFAULT_DATE_FORMAT);
        // Sends the constant and the current date, plus a SHA-1 digest of the date wrapped in that
        // same constant on both sides.
        userAPI.addWishlist(userBean.getCustomer_id(), userBean.getToken(), newsInfo.getProduct_id(), status, "@!addWishlist$#!", date,
                CommonUtils.SHA1("@!addWishlist$#!"+date+"@!addWishlist$#!"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<Bean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the fragment's disposables collection together with its other
                        // subscriptions.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseBean<Bean> bean) {
                        dismissProgressDailog();
                        // If the fragment is no longer attached, skip UI work; getString would
                        // throw without a host.
                        if (getActivity() == null) {
                            return;
                        }
                        // A status equal to R.string.status means success; any other status shows
                        // the server message.
                        if (bean.getStatus().equals(getString(R.string.status))) {
                            updateData();
                        } else {
                            ToastUtils.show(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDailog();
                        // Network or parse failures also hide the progress indicator and show the
                        // exception message.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateData() {
        // Flips the local flag instead of reloading the list, and itemChang refreshes only that
        // row.
        Boolean wishlist_status = newsList.getList().get(goodsDex).getWishlist_status();
        newsList.getList().get(goodsDex).setWishlist_status(!wishlist_status);
        newsAdapter.itemChang(newsList.getList().get(goodsDex), goodsDex);

    }

    /**
     * 跳转到登录
     */
    private void gotoLogin() {
        // Opens the login screen and finishes the host activity, so Back does not return to it.
        Intent intent = new Intent(getContext(), LoginView.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    private RecyclerItem.OnItemClickListener productClickListener = new RecyclerItem.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            goodsDex = position;
            Intent intent = new Intent(getActivity(), WebAcitvity.class);
            intent.putExtra("url", newsList.getList().get(goodsDex).getHref());
            // Passes the product's href as the "url" extra, with UrlUtil.REQUESTCODE as the
            // request code.
            startActivityForResult(intent, UrlUtil.REQUESTCODE);
            // The event carries the same href with back set to false. This fragment's own Event
            // subscriber also receives it, but only logs it.
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setBack(false);
            messageEvent.setMessage(newsList.getList().get(goodsDex).getHref());
            EventBus.getDefault().post(messageEvent);

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onInitView, so that EventBus holds no reference to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
