/*
 * Recycler adapter for the home product list taken from a HomeNewsListInfo. Each row shows a name,
 * a price, a wishlist icon and a Glide thumbnail. Row clicks and clicks on the collect icon go to
 * listeners the caller sets through setListener and setChildlistener. Those listeners are attached
 * in onBind, so they reach a row only when it is bound after they are set.
 */
package com.dalnoria.pcrpa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.bean.HomeNewsInfo;
import com.dalnoria.pcrpa.bean.HomeNewsListInfo;
import com.bumptech.glide.Glide;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;
import com.youth.xframe.adapter.RecyclerItem;

/**
 * 首页
 */

public class HomeNewsAdapter extends BaseRAdapter<HomeNewsInfo> {

    private Context mContext;
    private RecyclerItem.OnItemChildViewClickListener childlistener;

    public HomeNewsAdapter(Context context, HomeNewsListInfo newsListInfo) {
        super(context, R.layout.item_home_news);
        mContext = context;
        addData(newsListInfo.getList());
    }


    /**
     * Row-click listener, attached to the whole item in onBind.
     */
    private RecyclerItem.OnItemClickListener listener;

    @Override
    protected void onBind(BaseRHolder holder, HomeNewsInfo newsInfo, int position) {
        ((TextView) holder.getView(R.id.title_text)).setText(newsInfo.getName());
        // The special price wins when it is non-null and non-empty. For example, special "9.90"
        // with price "12.00" shows 9.90, while special "" shows 12.00.
        if (newsInfo.getSpecial() != null && !newsInfo.getSpecial().equals("")) {
            ((TextView) holder.getView(R.id.price_text)).setText(newsInfo.getSpecial());
        } else {
            ((TextView) holder.getView(R.id.price_text)).setText(newsInfo.getPrice());
        }
        View collectImg = holder.getView(R.id.collect_img);
        // The icon's selected state mirrors wishlist_status, so the layout can draw collected and
        // uncollected icons differently.
        collectImg.setSelected(newsInfo.getWishlist_status());
        ImageView icImg = holder.getView(R.id.ic_img);
        // With no context the method returns before the image load and before both click listeners
        // are attached.
        if (mContext==null){
            return;
        }
        Glide.with(mContext).load(newsInfo.getThumb()).placeholder(R.mipmap.img_noting).into(icImg);
        holder.setOnClickListener(R.id.collect_img, childlistener);
        holder.setOnItemClickListener(listener);
    }

    public void setListener(RecyclerItem.OnItemClickListener listener) {
        this.listener = listener;
    }


    public void setChildlistener(RecyclerItem.OnItemChildViewClickListener childlistener) {
        this.childlistener = childlistener;
    }
}
