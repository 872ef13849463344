/*
 * Holds CateInfo rows in a layout the caller chooses; onBind sets nothing, so rows show the layout
 * as inflated, and the constructor adds no data.
 */
package com.dalnoria.pcrpa.adapter;

import android.content.Context;

import com.dalnoria.pcrpa.bean.CateInfo;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;

public class ProductNewAdapter extends BaseRAdapter<CateInfo> {

    public ProductNewAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void onBind(BaseRHolder holder, CateInfo cateInfo, int position) {
    }
}
