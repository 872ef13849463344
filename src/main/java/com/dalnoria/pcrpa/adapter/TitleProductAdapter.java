/*
 * Binds CateInfo names into item_product_left rows; a selected item marks item_layout as selected
 * and gives title_view the main_bg colour, while the others get white.
 */
package com.dalnoria.pcrpa.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.bean.CateInfo;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;

import java.util.List;

public class TitleProductAdapter extends BaseRAdapter<CateInfo> {
    /**
     * Context for reading colour resources in onBind.
     */
    public Context context;

    public TitleProductAdapter(Context context, List<CateInfo> list) {
        super(context, R.layout.item_product_left);
        addData(list);
        this.context = context;
    }

    @Override
    protected void onBind(BaseRHolder holder, CateInfo cateInfo, int position) {
        ((TextView) holder.getView(R.id.item_text)).setText(cateInfo.getName());//分类名称


        holder.getView(R.id.item_layout).setSelected(cateInfo.getSelecter());//增加selector

        // Both branches set the colour, so a row reused for an unselected item loses the main_bg
        // mark.
        if (cateInfo.getSelecter()){
            holder.getView(R.id.title_view).setBackgroundColor(context.getResources().getColor(R.color.main_bg));
        }else {
            holder.getView(R.id.title_view).setBackgroundColor(context.getResources().getColor(R.color.white));

        }

    }
}
