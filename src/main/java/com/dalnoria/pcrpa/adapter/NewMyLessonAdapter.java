/*
 * Recycler adapter for NewLessonBean appointment rows. Each row shows name, lesson, tutor, area,
 * class time, the appointment message and the session number. appointment_status then decides
 * whether the cancel button shows and how the status text is coloured. Cancel-button taps go to
 * the OnItemChildViewClickListener given to the constructor.
 */
package com.dalnoria.pcrpa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.bean.NewLessonBean;
import com.dalnoria.pcrpa.uitls.TimeUtils;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;
import com.youth.xframe.adapter.RecyclerItem;

import java.util.List;

public class NewMyLessonAdapter extends BaseRAdapter<NewLessonBean> {

    private RecyclerItem.OnItemChildViewClickListener onItemChild;

    public NewMyLessonAdapter(Context context, List<NewLessonBean> mInfos, RecyclerItem.OnItemChildViewClickListener onItemChild) {
        super(context, R.layout.item_new_mylesson);
        addData(mInfos);
        this.onItemChild = onItemChild;
    }

    @Override
    protected void onBind(BaseRHolder holder, NewLessonBean lessonBean, int position) {
        TextView title_text = holder.getView(R.id.title_text);
        TextView class_time_text = holder.getView(R.id.class_time_text);
        title_text.setText(lessonBean.getName());
        TextView lesson_text = holder.getView(R.id.class_num_text);
        lesson_text.setText(getContext().getString(R.string.lesson_name_) + lessonBean.getLesson_name());
        ((TextView) holder.getView(R.id.tutor_text)).setText(getContext().getString(R.string.teacher_) + lessonBean.getTutor_name());
        ((TextView) holder.getView(R.id.area_text)).setText(getContext().getString(R.string.address_) + lessonBean.getArea_name());

        class_time_text.setText(getContext().getString(R.string.class_) + TimeUtils.getData(lessonBean.getClass_date()) + "\t"
                + lessonBean.getClass_week() + "\t" + lessonBean.getClass_time());
        ((TextView) holder.getView(R.id.status_text)).setText(lessonBean.getAppointment_msg());

        ((TextView) holder.getView(R.id.num_text)).setText("第" + lessonBean.getNum() + "次");
        ((TextView) holder.getView(R.id.title_text)).setText(lessonBean.getName());


        String appointment_status = lessonBean.getAppointment_status();
        // Visibility is set in both branches, so a recycled row never keeps the previous item's
        // cancel button.
        if (appointment_status.equals("1")) {
            holder.getView(R.id.cancel_btn).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.cancel_btn).setVisibility(View.GONE);
        }
        TextView status_text = holder.getView(R.id.status_text);
        // Title and class time start in the layout's colour, so a recycled row drops the grey
        // that only the last branch sets.
        title_text.setTextColor(getContext().getResources().getColor(R.color.black_text));
        class_time_text.setTextColor(getContext().getResources().getColor(R.color.black_text));
        // Status "1" uses status_1, "2" uses status_5 and "6" uses status_4. Any other code, such
        // as "9", uses status_3 and also greys the title and class time with R.color.text.
        if (appointment_status.equals("1")) {
            status_text.setTextColor(getContext().getResources().getColor(R.color.status_1));
        } else if (appointment_status.equals("2")) {
            status_text.setTextColor(getContext().getResources().getColor(R.color.status_5));
        } else if (appointment_status.equals("6")) {
            status_text.setTextColor(getContext().getResources().getColor(R.color.status_4));
        } else {
            status_text.setTextColor(getContext().getResources().getColor(R.color.status_3));
            class_time_text.setTextColor(getContext().getResources().getColor(R.color.text));
            title_text.setTextColor(getContext().getResources().getColor(R.color.text));
        }
        // The listener is attached to every row's cancel button, but only rows with status "1"
        // show it, because the others are GONE.
        if (onItemChild != null) {
            holder.setOnClickListener(R.id.cancel_btn, onItemChild);
        }

    }

}
