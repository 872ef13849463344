/*
 * Recycler adapter for a dialog list of AreaBean items. Each item_dialog row shows the area name,
 * and the text view's selected state follows getSeletor so the row can show the chosen area. The
 * list is added once, in the constructor.
 */
package com.dalnoria.pcrpa.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.bean.AreaBean;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;

import java.util.List;

public class DialogAresAdapter extends BaseRAdapter<AreaBean> {

    public DialogAresAdapter(Context context, List<AreaBean> areaBeans) {
        super(context, R.layout.item_dialog);
        addData(areaBeans);
    }

    @Override
    protected void onBind(BaseRHolder holder, AreaBean areaBean, int position) {

        ((TextView) holder.getView(R.id.item_text)).setText(areaBean.getName());
        holder.getView(R.id.item_text).setSelected(areaBean.getSeletor());
    }

}
