package com.dalnoria.pcrpa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.bean.CategoryInfo;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;

import java.util.List;

/**
 * Popup的Adapter
 */

public class PopupAdapter extends BaseRAdapter<CategoryInfo> {


    public PopupAdapter(Context context, List<CategoryInfo> list) {
        super(context, R.layout.item_popup);
        addData(list);
        // This overwrites the field's 0, because field initializers run before this line of the
        // constructor.
        size = list.size();
    }

    private int size = 0;

    @Override
    protected void onBind(BaseRHolder holder, CategoryInfo categoryInfo, int position) {

        TextView tvName = holder.getView(R.id.bar_text);


        tvName.setText(categoryInfo.getName());


        // The selected flag drives the text's selector state.
        tvName.setSelected(categoryInfo.getSelectori());

        // This hides the divider on the last row and shows it on the others. Size is the list
        // length at construction, e.g. 4 items hides it at position 3.
        if (size == position + 1) {
            holder.getView(R.id.view_).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.view_).setVisibility(View.VISIBLE);
        }
    }
}
