/*
 * Binds CateInfo names into item_bar_layout tabs, marks the chosen tab through the text view's
 * selected state, and hides the divider after the last tab.
 */
package com.dalnoria.pcrpa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.bean.CateInfo;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;

import java.util.List;

public class ProductTabAdapter extends BaseRAdapter<CateInfo> {

    private Context context;
    public ProductTabAdapter(Context context, List<CateInfo> list) {
        super(context, R.layout.item_bar_layout);
        addData(list);
        this.context = context;
        size = list.size();
    }

    /**
     * List length from the constructor; it does not change when data is added later, so the
     * divider check keeps using the original count.
     */
    private int size;
    @Override
    protected void onBind(BaseRHolder holder, CateInfo cateInfo, int position) {

        ((TextView) holder.getView(R.id.bar_text)).setText(cateInfo.getName());//分类名称


        // setSelected runs on every bind with true or false, so a recycled tab drops an earlier
        // selection.
        holder.getView(R.id.bar_text).setSelected(cateInfo.getSelecter());//增加selector

        // This hides the divider after the last tab and shows it after the others, e.g. 5 tabs
        // hides it at position 4.
        if (size == position + 1){
            holder.getView(R.id.view_).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.view_).setVisibility(View.VISIBLE);
        }

    }
}
