/*
 * Binds subcategory rows: each CategoryInfo's name fills a text view, and Glide loads its image
 * into the ic_img view, fit-centred, with img_noting shown until the load finishes.
 */
package com.dalnoria.pcrpa.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.bean.CategoryInfo;
import com.bumptech.glide.Glide;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;

import java.util.List;

public class ProducRightAdapter extends BaseRAdapter<CategoryInfo> {

    /**
     * Context passed to Glide.with for the image loads in onBind.
     */
    private Context context;
    public ProducRightAdapter(Context context, List<CategoryInfo> list) {
        super(context, R.layout.item_prouduct_right);
        addData(list);
        this.context = context;
    }


    @Override
    protected void onBind(BaseRHolder holder, CategoryInfo categoryInfo, int position) {

        ((TextView) holder.getView(R.id.text)).setText(categoryInfo.getName());//子分类


        ImageView icImg = holder.getView(R.id.ic_img);

        // With no context, the name is still set but no image load starts, so the image view keeps
        // what it showed before.
        if (context == null)
            return;

        Glide.with(context)
                .load(categoryInfo.getImage())
                .placeholder(R.mipmap.img_noting)
                .fitCenter()
                .into(icImg);


    }
}
