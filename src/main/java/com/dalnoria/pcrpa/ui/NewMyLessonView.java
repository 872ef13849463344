/*
 * Shows the user's lessons in four swipeable tabs, each a MyLessonFragment built with its own
 * filter argument, with an underline image that slides under the selected tab and a bold label for
 * it. Tab clicks and page swipes both go through imageMove, which animates the image from the old
 * index to the new one and then stores the new index. Both paths then call showView, which reads
 * that index to set the page and bold one label. index is the only selection state, so imageMove
 * must run before showView for the label to follow the selection.
 */
package com.dalnoria.pcrpa.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.adapter.MyFragmentPagerAdapter;
import com.dalnoria.pcrpa.base.BaseActivity;
import com.dalnoria.pcrpa.fragment.MyLessonFragment;
import com.dalnoria.pcrpa.uitls.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class NewMyLessonView extends BaseActivity {
    /**
     * layoutList and textList use the same order as the fragments, so position i in the pager, the
     * tab layouts and the labels all mean the same tab.
     */
    @BindViews({R.id.all_layout,R.id.not_layout,R.id.already_layout,R.id.invalid_layout})
    List<View> layoutList;
    @BindViews({R.id.all_text,R.id.not_text,R.id.already_text,R.id.invalid_text})
    List<TextView> textList;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.image)
    ImageView imageView;

    private List<Fragment> fragments;

    private int index ;//要显示fragment的页卡号,0、1、2、3

    private int screenWidth;


    int offset=0;			//页卡动画图片的偏移量
    int tabWidth=0;				//动画图片水平方向移动的偏移量

    @Override
    protected int onSetContentView() {
        return R.layout.view_new_mylessaon;
    }

    @Override
    protected void onInitView() {
        ButterKnife.bind(this);
        StatusBarUtils.setBarHeight(this,findViewById(R.id.tab_layout));
        index = 0;
        fragments = new ArrayList<>();
        // The arguments "", "1", "2", "9" go to the pages in this order; a fragment's position
        // here is the tab index used by the clicks, the animation and the labels.
        fragments.add(new MyLessonFragment().getInstances(""));
        fragments.add(new MyLessonFragment().getInstances("1"));
        fragments.add(new MyLessonFragment().getInstances("2"));
        fragments.add(new MyLessonFragment().getInstances("9"));
        FragmentManager fm = getSupportFragmentManager();
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(fm,fragments);
        viewPager.setAdapter(adapter);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Each tab is a quarter of the screen, e.g. a 1080 px wide screen gives tabWidth 270.
        tabWidth = screenWidth /4;
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewMyLessonView.this.finish();
            }
        });

    }

    @Override
    protected void onInit() {
        // offset is the image's left position read here and added to both ends of every slide, so
        // movement is measured from where the layout placed the image.
        offset = imageView.getLeft();
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe goes through the same imageMove and showView path as a tap, keeping
                // index in step with the pager.
                NewMyLessonView.this.viewPager.setCurrentItem(position);
                imageMove(position);
                showView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void imageMove(int position) {
        // Returning when position equals index skips a zero-length animation; since index only
        // changes below, a repeat tap on the current tab does nothing.
        if (position == index) {
            return;
        }
        // Slides from the old tab's x to the new one's, e.g. from index 1 to 3 with tabWidth 270
        // and offset 0 it moves from 270 to 810; index must be updated after this line because the
        // start value needs the old index.
        Animation animation = new TranslateAnimation(index*tabWidth + offset,position*tabWidth + offset, 0, 0);
        index = position;
        // A view animation does not move the view itself, so fill-after keeps the image drawn at
        // its end position once the 200 ms run is over.
        animation.setFillAfter(true);
        //动画持续时间0.2秒
        animation.setDuration(200);
        imageView.startAnimation(animation);
    }


    @OnClick({R.id.all_layout,R.id.not_layout,R.id.already_layout,R.id.invalid_layout})
    public void layoutOnClick(View view){
        // Each tab layout maps to a fixed page 0 to 3; imageMove updates index, which showView
        // then reads after the switch.
        switch (view.getId()){
            case R.id.all_layout:
                viewPager.setCurrentItem(0);
                imageMove(0);
                break;
            case R.id.not_layout:
                viewPager.setCurrentItem(1);
                imageMove(1);
                break;
            case R.id.already_layout:
                viewPager.setCurrentItem(2);
                imageMove(2);
                break;
            case R.id.invalid_layout:
                viewPager.setCurrentItem(3);
                imageMove(3);
                break;
        }
        showView();
    }

    private void showView() {
        // Sets the page from index again, then clears bold on every label and sets it on the
        // selected one, so exactly one label is bold.
        viewPager.setCurrentItem(index);
        for (int i = 0; i < textList.size();i++){
            textList.get(i).getPaint().setFakeBoldText(false);
        }
        textList.get(index).getPaint().setFakeBoldText(true);
    }
}
