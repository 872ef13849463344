/*
 * Recycler adapter for group-course CourseInfo rows. Each row shows name, lesson, tutor, area, a
 * date line, headcount and remaining class count, loads the image with Glide, and picks a status
 * badge from the status code. Only rows with status "0" get the listener from setOnItemClick
 * attached to the badge, so only those badges react to taps.
 */
package com.dalnoria.pcrpa.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.bean.CourseInfo;
import com.dalnoria.pcrpa.uitls.TimeUtils;
import com.bumptech.glide.Glide;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;
import com.youth.xframe.adapter.RecyclerItem;

import java.util.List;

public class LessonAdapter extends BaseRAdapter<CourseInfo> {

    private Context mContext;

    private RecyclerItem.OnItemChildViewClickListener childlistener;

    public LessonAdapter(Context context, List<CourseInfo> mInfos) {
        super(context, R.layout.item_lesson_fragment);
        addData(mInfos);
        mContext = context;
    }


    @Override
    protected void onBind(BaseRHolder holder, CourseInfo courseInfo, int position) {
        ((TextView) holder.getView(R.id.title_text)).setText(courseInfo.getName());
        ((TextView) holder.getView(R.id.lesson_text)).setText(getContext().getString(R.string.lesson_name_) + courseInfo.getLesson_name());
        ((TextView) holder.getView(R.id.tutor_text)).setText(getContext().getString(R.string.teacher_) + courseInfo.getTutor_name());
        ((TextView) holder.getView(R.id.address_text)).setText(getContext().getString(R.string.address_) + courseInfo.getArea_name());
        // The formatted class date, weekday and class time are joined with tab characters between
        // them.
        String date = TimeUtils.getData(courseInfo.getClass_date()) + "\t" + courseInfo.getWeek() + "\t" + courseInfo.getClass_time();
        ((TextView) holder.getView(R.id.date_text)).setText(date);
        ((TextView) holder.getView(R.id.num_text)).setText(courseInfo.getAll_num() + "人");
        ((TextView) holder.getView(R.id.class_num_text)).setText("剩餘上課次數：" + courseInfo.getLast_num() + "次");

        ImageView goodsImg = holder.getView(R.id.goods_img);
        Glide.with(mContext).load(courseInfo.getImage()).placeholder(R.mipmap.img_noting).into(goodsImg);

        ImageView statusImg = holder.getView(R.id.status_img);
        // 0揪團中 1揪團成功 4已排隊 6揪團取消 9揪團失敗
        if (courseInfo.getStatus().equals("0")) {
            // last_num is compared as a string: "0" shows the end badge, and any other value, even
            // "00", shows the initiate badge.
            if (courseInfo.getLast_num().equals("0")) {
                statusImg.setImageResource(R.mipmap.status_end);
            } else {
                statusImg.setImageResource(R.mipmap.status_initiate);
            }
            // With no listener set, the badge on an open group has no click handler.
            if (childlistener != null) {
                holder.setOnClickListener(R.id.status_img, childlistener);
            }

        } else if (courseInfo.getStatus().equals("1")) {
            statusImg.setImageResource(R.mipmap.status_success);
        } else if (courseInfo.getStatus().equals("4")) {
            statusImg.setImageResource(R.mipmap.status_queue);
        } else if (courseInfo.getStatus().equals("9")) {
            statusImg.setImageResource(R.mipmap.status_fail);
        } else if (courseInfo.getStatus().equals("6")) {
            // A status code outside these five leaves the badge image as it was.
            statusImg.setImageResource(R.mipmap.status_cancel);
        }
    }


    /**
     * The listener is stored here and attached during the next bind of each status "0" row.
     */
    public void setOnItemClick(RecyclerItem.OnItemChildViewClickListener listener) {
        childlistener = listener;
    }

}
