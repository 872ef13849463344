/*
 * Shows a list of AreaBean entries in a RecyclerView and hands the chosen one back to the caller.
 * The three-argument constructor stores the context and list that onCreate later gives to
 * DialogAresAdapter. A click on an item passes its name and area_id to MyDialogCallBack and closes
 * the dialog.
 */
package com.dalnoria.pcrpa.lyout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.adapter.DialogAresAdapter;
import com.dalnoria.pcrpa.bean.AreaBean;
import com.youth.xframe.adapter.RecyclerItem;

import java.util.List;

/**
 * 自定义AlertDialog 地区信息展示
 */

public class MyAresDialog extends Dialog {

    private MyDialogCallBack myDialogCallBack;
    private TextView textView;
    private List<AreaBean> data;
    private Context mContext;

    public MyAresDialog(@NonNull Context context, TextView textView, List<AreaBean> data) {
        // This list applies the R.style.dialog theme, while the course list uses the default
        // theme.
        super(context, R.style.dialog);
        this.textView = textView;
        this.data = data;
        mContext = context;
    }

    /**
     * Only the three-argument constructor sets data and mContext, which onCreate hands to the
     * adapter and the layout manager.
     */
    public MyAresDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected MyAresDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lesson);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        DialogAresAdapter adapter = new DialogAresAdapter(mContext, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerViewItemClick(new RecyclerItem.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With no callback set, a click does nothing and the dialog stays open. For
                // example, tapping position 2 reports data.get(2)'s name and area_id, then
                // dismisses.
                if (myDialogCallBack != null) {
                    myDialogCallBack.getItemContext(data.get(position).getName(), data.get(position).getArea_id());
                    dismiss();
                }
            }
        });
    }

    //  回调接口
    public interface MyDialogCallBack {
        /**
         * name is the entry's getName() and value its getArea_id().
         */
        void getItemContext(String name, String value);
    }

    public void setMyDialogCallBack(MyDialogCallBack myDialogCallBack) {
        this.myDialogCallBack = myDialogCallBack;
    }
}
