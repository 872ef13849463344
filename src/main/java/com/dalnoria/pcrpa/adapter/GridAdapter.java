/*
 * Recycler adapter for CateListInfo grid cells. Each item_prouduct_right row shows the title and
 * loads the image through BitmapFillet.loadRoundImage with a corner value of 20, using img_noting
 * as the fallback image.
 */
package com.dalnoria.pcrpa.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.bean.CateListInfo;
import com.dalnoria.pcrpa.uitls.BitmapFillet;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;

import java.util.List;

public class GridAdapter extends BaseRAdapter<CateListInfo> {
    public Context context;

    public GridAdapter(Context context, List<CateListInfo> mInfos) {
        super(context, R.layout.item_prouduct_right);
        addData(mInfos);
        this.context = context;
    }

    @Override
    protected void onBind(BaseRHolder holder, CateListInfo info, int position) {
        ((TextView) holder.getView(R.id.text)).setText(info.getTitle());
        ImageView icImg = holder.getView(R.id.ic_img);
        // The title is already set at this point, so a null context only skips the image load.
        if (context==null){
            return;
        }
        BitmapFillet.loadRoundImage(context,20,info.getImage(), R.mipmap.img_noting, icImg);
    }
}
