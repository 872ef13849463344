// A small stand-in for Banner 1.4, written from this app's callers: a ViewPager of ImageViews
// filled through the given ImageLoader by start(), turning to the next page every delay while
// auto-play is on. A tap on a page goes to the OnBannerListener with the page's position.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> pages = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;
    private boolean autoPlay = true;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() < 2) return;
            int next = (pager.getCurrentItem() + 1) % pages.size();
            // Back to the first page in one jump instead of sliding past every page.
            pager.setCurrentItem(next, next != 0);
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The app only asks for style 0, a banner without indicator, which is all this one draws. */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    /** Where an indicator would sit; with style 0 there is none. */
    public Banner setIndicatorGravity(int type) {
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setBannerAnimation(int transformer) {
        pager.setPageTransformer(true, transformer != Transformer.CubeOut ? null : (page, position) -> {
            page.setPivotX(position < 0 ? page.getWidth() : 0);
            page.setPivotY(page.getHeight() / 2f);
            page.setRotationY(90 * position);
        });
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** Builds one page per image through the ImageLoader and starts auto-play. */
    public Banner start() {
        pages.clear();
        for (Object image : images) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(getContext(), image, page);
            int position = pages.size();
            page.setOnClickListener(v -> {
                if (listener != null) listener.OnBannerClick(position);
            });
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        schedule();
        return this;
    }

    private void schedule() {
        handler.removeCallbacks(turn);
        if (autoPlay) handler.postDelayed(turn, delayTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
