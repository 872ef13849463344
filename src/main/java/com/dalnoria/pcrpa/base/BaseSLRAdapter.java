/*
 * Wraps another RecyclerView adapter and adds one footer row after its items. The footer shows
 * loading, complete or all-loaded according to loadState. All other positions are passed through
 * to the wrapped adapter.
 */
package com.dalnoria.pcrpa.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.youth.xframe.adapter.RecyclerItem;

public class BaseSLRAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    private RecyclerItem.OnItemChildViewClickListener listener;
    private RecyclerView.Adapter adapter;

    /**
     * Starts at 2 (LOADING_COMPLETE), so the footer first shows its load text.
     */
    private int loadState = 2;// 1正在加载 2加载完成 3显示全部加载

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position; with 5 wrapped items, getItemCount is 6 and
        // position 5 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            // The wrapped adapter's own getItemViewType is never consulted, so its
            // onCreateViewHolder always receives TYPE_ITEM.
            return TYPE_ITEM;
        }
    }

    public void setListener(RecyclerItem.OnItemChildViewClickListener listener) {
        this.listener = listener;
    }

    public BaseSLRAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(view);
        } else {
            // Positions below the footer map one-to-one onto the wrapped adapter, so no offset is
            // applied.
            return adapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            switch (loadState) {
                case LOADING:// 正在加载
                    footHolder.llLoading.setVisibility(View.VISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    footHolder.tvLoad.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE:// 加载完成
                    // INVISIBLE rather than GONE keeps the loading row's space, so the footer
                    // height stays stable.
                    footHolder.llLoading.setVisibility(View.INVISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    footHolder.tvLoad.setVisibility(View.VISIBLE);
                    break;
                case LOADING_END:// 显示全部加载
                    footHolder.llLoading.setVisibility(View.GONE);
                    footHolder.llEnd.setVisibility(View.VISIBLE);
                    footHolder.tvLoad.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            if (listener != null)
                listener.onItemChildViewClick(footHolder.tvLoad, position);
        } else {
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer, so an empty wrapped adapter still shows a single footer row
        // at position 0.
        return adapter.getItemCount() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // In a grid, the footer spans every column so it sits on its own full-width row; other
        // items take one span.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public final int LOADING = 1;// 正在加载中
    public final int LOADING_COMPLETE = 2;// 加载完成
    public final int LOADING_END = 3;// 显示全部加载

    public void setLoadState(int loadState) {
        // Once LOADING_END is set, it cannot be changed by any later call, so the all-loaded
        // footer stays.
        if (this.loadState != LOADING_END)
            this.loadState = loadState;
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llLoading;
        TextView tvLoad;
        LinearLayout llEnd;

        FootViewHolder(View view) {
            super(view);
            llLoading = view.findViewById(R.id.ll_loading);
            tvLoad = view.findViewById(R.id.tv_load);
            llEnd = view.findViewById(R.id.ll_end);
        }
    }
}
