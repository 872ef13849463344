/*
 * Shows category names from CategoryBean items in item_product_new_left rows. The selected item's
 * tab_view gets the tab_ colour and every other row gets white. The bottom divider is hidden only
 * on the row at the last position counted at construction.
 */
package com.dalnoria.pcrpa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.bean.CategoryBean;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;

import java.util.List;

public class ProductNewTabAdapter extends BaseRAdapter<CategoryBean> {

    private Context context;
    /**
     * Row count taken from the constructor's list and never updated here, so after the data
     * changes, the divider is still hidden at the old last position.
     */
    private int size = 0;

    public ProductNewTabAdapter(Context context, List<CategoryBean> list) {
        super(context, R.layout.item_product_new_left);
        addData(list);
        this.context = context;

        size = list.size();
    }

    @Override
    protected void onBind(BaseRHolder holder, CategoryBean cateInfo, int position) {
        ((TextView) holder.getView(R.id.tab_text)).setText(cateInfo.getName());//分类名称

        // Both branches set a colour, so a recycled row never keeps the colour of the item it
        // showed before.
        if (cateInfo.getSelector()) {
            holder.getView(R.id.tab_view).setBackgroundColor(context.getResources().getColor(R.color.tab_));
        } else {
            holder.getView(R.id.tab_view).setBackgroundColor(context.getResources().getColor(R.color.white));

        }


        // This hides the bottom divider on the last row and shows it on the others, using the
        // list length captured in the constructor.
        if (size == position + 1){
            holder.getView(R.id.bottom_view).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.bottom_view).setVisibility(View.VISIBLE);
        }
    }
}
