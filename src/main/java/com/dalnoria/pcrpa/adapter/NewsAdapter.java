/*
 * Lists news items, putting each NewsBean.DataBean's title, push date and content into the three
 * text views of an item_news row as given, with no labels or formatting.
 */
package com.dalnoria.pcrpa.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.bean.NewsBean;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;

import java.util.List;

public class NewsAdapter extends BaseRAdapter<NewsBean.DataBean> {

    public NewsAdapter(Context context, List<NewsBean.DataBean> list) {
        super(context, R.layout.item_news);
        addData(list);
    }


    /**
     * The annotation marks onBind for lint as needing API level 23; the body itself only sets
     * text.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onBind(BaseRHolder holder, NewsBean.DataBean dataBean, int position) {

        ((TextView) holder.getView(R.id.tv_title)).setText(dataBean.getTitle());
        ((TextView) holder.getView(R.id.tv_time)).setText(dataBean.getPush_date());
        ((TextView) holder.getView(R.id.tv_content)).setText(dataBean.getContent());
    }
}
