/*
 * Recycler adapter that lists CourseBean names in item_dialog rows. It uses the same row layout as
 * the area dialog but sets no selected state, so no row is marked as chosen. Data is added once,
 * in the constructor.
 */
package com.dalnoria.pcrpa.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.bean.CourseBean;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;

import java.util.List;

public class DialogCourseAdapter extends BaseRAdapter<CourseBean> {

    public DialogCourseAdapter(Context context, List<CourseBean> courseBeans) {
        super(context, R.layout.item_dialog);
        addData(courseBeans);
    }

    @Override
    protected void onBind(BaseRHolder holder, CourseBean courseBean, int position) {
        ((TextView) holder.getView(R.id.item_text)).setText(courseBean.getName());
    }

}
