// A small stand-in for XFrame's BaseRHolder, written from this app's callers: a row holder that
// inflates the row, caches its views by id and reports clicks with the row position.
package com.youth.xframe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseRHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseRHolder(View itemView) {
        super(itemView);
    }

    public static BaseRHolder getHolder(Context context, ViewGroup parent, int layoutId) {
        return new BaseRHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** The position now, falling back to the last laid-out one while an update is pending. */
    private int position() {
        int position = getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? getLayoutPosition() : position;
    }

    public void setOnItemClickListener(RecyclerItem.OnItemClickListener listener) {
        itemView.setOnClickListener(listener == null ? null : v -> listener.onItemClick(v, position()));
    }

    public void setOnItemLongClickListener(RecyclerItem.OnItemLongClickView listener) {
        itemView.setOnLongClickListener(listener == null ? null : v -> {
            listener.onItemLongChilkView(v, position());
            return true;
        });
    }

    public void setOnClickListener(int viewId, RecyclerItem.OnItemChildViewClickListener listener) {
        getView(viewId).setOnClickListener(listener == null ? null : v -> listener.onItemChildViewClick(v, position()));
    }
}
