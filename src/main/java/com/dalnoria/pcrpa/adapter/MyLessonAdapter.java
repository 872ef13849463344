/*
 * Recycler adapter for MyCourseInfo rows with two label sets chosen by isLesson. Each row shows
 * name, lesson, tutor, area and a class date line. The status text falls into three cases: "1",
 * "9" and every other code. Each case has a fixed colour and a label from the set isLesson
 * selects.
 */
package com.dalnoria.pcrpa.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.bean.MyCourseInfo;
import com.dalnoria.pcrpa.uitls.TimeUtils;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;

import java.util.List;

public class MyLessonAdapter extends BaseRAdapter<MyCourseInfo> {
    /**
     * Unboxed in onBind, so the constructor must receive a non-null value.
     */
    private Boolean isLesson;

    public MyLessonAdapter(Context context, List<MyCourseInfo> mInfos,Boolean isLesson) {
        super(context, R.layout.item_lesson);
        addData(mInfos);
        this.isLesson = isLesson;
    }


    /**
     * Context.getColor(int) is available from API 23, which this annotation records.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onBind(BaseRHolder holder, MyCourseInfo myCourseInfo, int position) {
        ((TextView) holder.getView(R.id.title_text)).setText(myCourseInfo.getName());
        ((TextView) holder.getView(R.id.message_text)).setText(getContext().getString(R.string.lesson_name_) + myCourseInfo.getLesson_name());
        ((TextView) holder.getView(R.id.tutor_text)).setText(getContext().getString(R.string.teacher_) + myCourseInfo.getTutor_name());
        ((TextView) holder.getView(R.id.address_text)).setText(getContext().getString(R.string.address_) + myCourseInfo.getArea_name());
        String date = TimeUtils.getData(myCourseInfo.getClass_date()) + "\t" + myCourseInfo.getClass_week() + "\t" + myCourseInfo.getClass_time();
        ((TextView) holder.getView(R.id.date_text)).setText(getContext().getString(R.string.class_) + date);
        TextView status = holder.getView(R.id.status_text);
        // For example, status "1" with isLesson true shows add_lesson in status_1, and status "9"
        // with isLesson false shows invalid in status_3.
        if (myCourseInfo.getStatus().equals("1")){
            if (isLesson)
            status.setText(getContext().getString(R.string.add_lesson));
            else
                status.setText(getContext().getString(R.string.no_class));
            status.setTextColor(getContext().getColor(R.color.status_1));
        }else if (myCourseInfo.getStatus().equals("9")){
            if (isLesson)
            status.setText(getContext().getString(R.string.add_invalid));
            else
                status.setText(getContext().getString(R.string.invalid));
            status.setTextColor(getContext().getColor(R.color.status_3));
        }else {
            // Any code other than "1" and "9", such as "0" or "4", lands here and uses status_2.
            if (isLesson)
                status.setText(getContext().getString(R.string.adding));
            else
                status.setText(getContext().getString(R.string.classed));
            status.setTextColor(getContext().getColor(R.color.status_2));
        }
    }
}
