/*
 * Fills each reservation row from a NewMyReserveBean. The name, lesson, tutor, area and status
 * message go into text views, several of them after a localized label. The class line joins a date
 * formatted by TimeUtils.getData with the week and the time. The status code then picks the status
 * colour and decides whether the cancel button shows, and cancel taps go to the listener given at
 * construction. Nothing is kept between binds, so every view that a status can change is set again
 * on each bind.
 */
package com.dalnoria.pcrpa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.bean.NewMyReserveBean;
import com.dalnoria.pcrpa.uitls.TimeUtils;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;
import com.youth.xframe.adapter.RecyclerItem;

import java.util.List;

/**
 * 我的预约Adapter
 */

public class NewMyReserveAdapter extends BaseRAdapter<NewMyReserveBean> {
    /**
     * Listener for cancel button taps, fixed at construction; when it is null, this adapter sets
     * no click listener on the button.
     */
    private RecyclerItem.OnItemChildViewClickListener onItemChild;
    public NewMyReserveAdapter(Context context, List<NewMyReserveBean> newMyReserveBeans, RecyclerItem.OnItemChildViewClickListener onItemChildViewClick) {
        super(context, R.layout.item_new_mylesson);
        // The given list's items become the adapter's rows, shown in the item_new_mylesson layout.
        addData(newMyReserveBeans);
        this.onItemChild = onItemChildViewClick;
    }


    @Override
    protected void onBind(BaseRHolder holder, NewMyReserveBean newMyReserveBean, int position) {
        TextView tvTitle = holder.getView(R.id.title_text);
        TextView tvClassTime = holder.getView(R.id.class_time_text);

        tvTitle.setText(newMyReserveBean.getName());


        ((TextView) holder.getView(R.id.class_num_text)).setText(getContext().getString(R.string.lesson_name_) + newMyReserveBean.getLesson_name());
        ((TextView) holder.getView(R.id.tutor_text)).setText(getContext().getString(R.string.teacher_) + newMyReserveBean.getTutor_name());
        ((TextView) holder.getView(R.id.area_text)).setText(getContext().getString(R.string.address_) + newMyReserveBean.getArea_name());
        // Tabs separate the parts, so the line reads label and date, then week, then time; the
        // date goes through TimeUtils.getData rather than being shown raw.
        tvClassTime.setText(getContext().getString(R.string.class_) + TimeUtils.getData(newMyReserveBean.getClass_date()) + "\t" + newMyReserveBean.getClass_week() + "\t" + newMyReserveBean.getClass_time());

        ((TextView) holder.getView(R.id.status_text)).setText(newMyReserveBean.getStatus_msg());

        ((TextView) holder.getView(R.id.num_text)).setText("第" + newMyReserveBean.getNum() + "次");

        ((TextView) holder.getView(R.id.title_text)).setText(newMyReserveBean.getName());
        // The same status_text view as above, held here so the status code below can set its
        // colour.
        TextView tvStatus = holder.getView(R.id.status_text);

        // Status must not be null. Codes "1" and "4" show the cancel button and "9" hides it, each
        // with its own status colour. Any other code also hides it and greys the title and class
        // time. Both start in the layout's colour, so a recycled row drops an earlier grey.
        tvTitle.setTextColor(getContext().getResources().getColor(R.color.black_text));
        tvClassTime.setTextColor(getContext().getResources().getColor(R.color.black_text));
        if (newMyReserveBean.getStatus().equals("1")) {
            holder.getView(R.id.cancel_btn).setVisibility(View.VISIBLE);
            tvStatus.setTextColor(getContext().getResources().getColor(R.color.status_0));
        } else if (newMyReserveBean.getStatus().equals("4")) {
            tvStatus.setTextColor(getContext().getResources().getColor(R.color.status_6));
            holder.getView(R.id.cancel_btn).setVisibility(View.VISIBLE);
        } else if (newMyReserveBean.getStatus().equals("9")) {
            tvStatus.setTextColor(getContext().getResources().getColor(R.color.status_4));
            holder.getView(R.id.cancel_btn).setVisibility(View.GONE);
        } else {
            tvStatus.setTextColor(getContext().getResources().getColor(R.color.status_3));
            holder.getView(R.id.cancel_btn).setVisibility(View.GONE);
            tvTitle.setTextColor(getContext().getResources().getColor(R.color.text));
            tvClassTime.setTextColor(getContext().getResources().getColor(R.color.text));
        }


        // Only the cancel button gets this listener; the rest of the row gets none from this
        // adapter.
        if (onItemChild != null) {
            holder.setOnClickListener(R.id.cancel_btn, onItemChild);
        }
    }
}
