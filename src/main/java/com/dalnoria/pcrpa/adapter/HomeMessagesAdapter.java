/*
 * Recycler adapter for the message list inside a HomeNewsBean.NewsBean. Each row shows the name
 * and loads the thumbnail with Glide, showing img_noting until it arrives. Tapping the root view
 * opens WebAcitvity with the item's href in the "url" extra.
 */
package com.dalnoria.pcrpa.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.bean.HomeNewsBean;
import com.dalnoria.pcrpa.ui.WebAcitvity;
import com.bumptech.glide.Glide;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;

/**
 * 首页
 */

public class HomeMessagesAdapter extends BaseRAdapter<HomeNewsBean.NewsBean.MessageBean> {

    private Context mContext;
    public HomeMessagesAdapter(Context context, HomeNewsBean.NewsBean news) {
        super(context, R.layout.item_home_messages);
        mContext=context;
        // Only news.getList() is kept; the rest of the NewsBean is not used.
        addData(news.getList());
    }

    @Override
    protected void onBind(BaseRHolder holder, final HomeNewsBean.NewsBean.MessageBean messageBean, int position) {
        ((TextView) holder.getView(R.id.title_text)).setText(messageBean.getName());
        ImageView img = holder.getView(R.id.ic_img);
        Glide.with(mContext).load(messageBean.getThumb()).placeholder(R.mipmap.img_noting).into(img);
        // A new listener is set on every bind, so a recycled row always opens the href of the item
        // it currently shows.
        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebAcitvity.class);
                intent.putExtra("url",messageBean.getHref());
                mContext.startActivity(intent);
            }
        });
    }
}
