// A small stand-in for SmartRefreshLayout 1.x, written from this app's callers: a vertical
// container (ClassicsHeader, content, ClassicsFooter as inflated) where pulling the content down
// from its top, or autoRefresh(), shows the header and calls the OnRefreshListener until
// finishRefresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private ClassicsHeader header;
    private View content;
    private OnRefreshListener refreshListener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;
    private final Runnable hideHeader = () -> {
        if (header != null) header.setState(null);
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) header = (ClassicsHeader) child;
            else if (content == null && !(child instanceof ClassicsFooter)) content = child;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadmore(boolean enabled) {
        // No caller sets a load-more listener (every screen turns it off), so the footer stays hidden.
    }

    public void setEnableScrollContentWhenRefreshed(boolean enabled) {
        // The header here pushes the content down rather than covering it, so the content always
        // follows it.
    }

    /** Starts a refresh unless one is running or refreshing is off; true when it started. */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing) return false;
        refreshing = true;
        removeCallbacks(hideHeader);
        if (header != null) header.setState(ClassicsHeader.REFRESH_HEADER_REFRESHING);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(true);
    }

    @Override
    public void finishRefresh(boolean success) {
        if (!refreshing) return;
        refreshing = false;
        if (header != null) header.setState(success ? ClassicsHeader.REFRESH_HEADER_FINISH : ClassicsHeader.REFRESH_HEADER_FAILED);
        postDelayed(hideHeader, 500);
    }

    private int pullThreshold() {
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        return enableRefresh && !refreshing && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - downY > touchSlop && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableRefresh || refreshing) return super.onTouchEvent(event);
        boolean past = event.getY() - downY > pullThreshold();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (header != null) header.setState(past ? ClassicsHeader.REFRESH_HEADER_RELEASE : ClassicsHeader.REFRESH_HEADER_PULLDOWN);
                break;
            case MotionEvent.ACTION_UP:
                if (past) autoRefresh();
                else if (header != null) header.setState(null);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (header != null) header.setState(null);
                break;
        }
        return true;
    }
}
