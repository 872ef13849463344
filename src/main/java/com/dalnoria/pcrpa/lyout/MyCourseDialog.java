/*
 * Shows a list of CourseBean entries in a RecyclerView and hands the chosen one back to the
 * caller. The three-argument constructor stores the context and list that onCreate later gives to
 * DialogCourseAdapter. A click on an item passes its name and product_id to MyDialogCallBack and
 * closes the dialog.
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
import com.dalnoria.pcrpa.adapter.DialogCourseAdapter;
import com.dalnoria.pcrpa.bean.CourseBean;
import com.youth.xframe.adapter.RecyclerItem;

import java.util.List;

/**
 * 自定义AlertDialog 课程信息展示
 */

public class MyCourseDialog extends Dialog {

    private MyDialogCallBack myDialogCallBack;
    private TextView textView;
    private List<CourseBean> data;
    private Context mContext;

    public MyCourseDialog(@NonNull Context context, TextView textView, List<CourseBean> data) {
        // Uses the default dialog theme, unlike the area list, which passes R.style.dialog.
        super(context);
        this.textView = textView;
        this.data = data;
        mContext = context;
    }

    /**
     * Only the three-argument constructor sets data and mContext, which onCreate hands to the
     * adapter and the layout manager.
     */
    public MyCourseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected MyCourseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the dialog_lesson layout with the area list; both look up a RecyclerView with id
        // recycler.
        setContentView(R.layout.dialog_lesson);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        DialogCourseAdapter adapter = new DialogCourseAdapter(mContext, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerViewItemClick(new RecyclerItem.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With no callback set, a click does nothing and the dialog stays open. For
                // example, tapping position 0 reports data.get(0)'s name and product_id, then
                // dismisses.
                if (myDialogCallBack != null) {
                    myDialogCallBack.getItemContext(data.get(position).getName(), data.get(position).getProduct_id());
                    dismiss();
                }
            }
        });
    }

    //  回调接口
    public interface MyDialogCallBack {
        /**
         * name is the entry's getName() and value its getProduct_id().
         */
        void getItemContext(String name, String value);
    }

    public void setMyDialogCallBack(MyDialogCallBack myDialogCallBack) {
        this.myDialogCallBack = myDialogCallBack;
    }
}
