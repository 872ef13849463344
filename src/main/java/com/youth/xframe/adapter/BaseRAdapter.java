/*
 * Keeps an in-memory list of items for a RecyclerView with one row layout, inflating every holder
 * through BaseRHolder.getHolder and leaving the actual binding to a subclass's onBind. Each
 * mutator edits the list and then sends the matching notify call, so the view stays in step only
 * when changes go through these methods.
 */
package com.youth.xframe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRAdapter<T> extends RecyclerView.Adapter<BaseRHolder>{
    /**
     * Created empty in the constructor and never reassigned, so it is never null.
     */
    private ArrayList<T> data;

    private int layoutId;
    private Context context;

    public BaseRAdapter(Context context ,int layoutId){
        this.context = context;
        this.layoutId = layoutId;
        this.data = new ArrayList<>();
    }

    public Context getContext(){
        return context;
    }

    public void clearData(){
        data.clear();
        notifyDataSetChanged();
    }


    public void addData(ArrayList<T> datas){
        // Null or empty input is ignored, so no refresh is triggered when there is nothing to add.
        if (datas != null && datas.size()>0){
            data.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void addData(List<T> datas){
        if (datas != null && datas.size()>0){
            data.addAll(datas);
            notifyDataSetChanged();
        }
    }



    public void itemChang(T t,int position){
        if (t !=null){
            data.set(position,t);
            notifyItemChanged(position);
        }
    }

    public ArrayList<T> RemoveItem(T t){
        // indexOf matches by equals and takes the first hit, so t must be in the list; that same
        // index is then reported to notifyItemRemoved.
        int index = data.indexOf(t);
        data.remove(index);
        notifyItemRemoved(index);
        return data;
    }

    public ArrayList<T> RemoveItem(int position){
        data.remove(position);
        notifyItemRemoved(position);
        return data;
    }

    /**
     * Returns the live list, so edits made on it directly are not notified to the view.
     */
    public ArrayList<T> getData() {
        return data;
    }

    public T getItem(int position){
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    @Override
    public BaseRHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is inflated from layoutId.
        return BaseRHolder.getHolder(context,parent,layoutId);
    }

    @Override
    public void onBindViewHolder(BaseRHolder holder, int position) {
        // Listeners are set on every bind, so a listener set after rows are shown reaches them
        // only when they are bound again.
        if (mOnRvItemClick != null){
            holder.setOnItemClickListener(mOnRvItemClick);
        }
        if (mOnRvItemLongClick != null){
            holder.setOnItemLongClickListener(mOnRvItemLongClick);
        }
        onBind(holder,data.get(position),position);
    }

    private RecyclerItem.OnItemClickListener mOnRvItemClick;
    public void setRecyclerViewItemClick(RecyclerItem.OnItemClickListener mOnRvItemClick ){
        this.mOnRvItemClick = mOnRvItemClick;
    }

    private RecyclerItem.OnItemLongClickView mOnRvItemLongClick;
    public void setRecyclerViewLongItemClick(RecyclerItem.OnItemLongClickView mOnRvItemLongClick){
        this.mOnRvItemLongClick = mOnRvItemLongClick;
    }

    /**
     * holder , data ,position
     */
    protected abstract void onBind(BaseRHolder holder,T t,int position);

}
