// A small stand-in for XFrame's RecyclerItem, written from this app's callers: the row listeners
// that BaseRAdapter and BaseRHolder pass the row position to.
package com.youth.xframe.adapter;

import android.view.View;

public interface RecyclerItem {

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    interface OnItemLongClickView {
        void onItemLongChilkView(View view, int position);
    }

    interface OnItemChildViewClickListener {
        void onItemChildViewClick(View view, int position);
    }
}
