// A small stand-in for SmartRefreshLayout 1.x's ClassicsHeader, written from this app's callers:
// a text line over the content showing the refresh state (and optionally the last update time).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

public class ClassicsHeader extends TextView {
    public static String REFRESH_HEADER_PULLDOWN = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";
    public static String REFRESH_HEADER_LASTTIME = "Last update";
    public static String REFRESH_HEADER_SECOND_FLOOR = "Release to second floor";

    private boolean enableLastTime = true;
    private Date lastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setVisibility(GONE);
    }

    public void setEnableLastTime(boolean enable) {
        enableLastTime = enable;
    }

    /** Shows the given state text, or hides the header for null. Called by SmartRefreshLayout. */
    public void setState(String text) {
        if (text == null) {
            setVisibility(GONE);
            return;
        }
        if (text.equals(REFRESH_HEADER_FINISH)) lastTime = new Date();
        if (enableLastTime && lastTime != null) {
            text += "\n" + REFRESH_HEADER_LASTTIME + " " + DateFormat.getTimeInstance(DateFormat.SHORT).format(lastTime);
        }
        setText(text);
        setVisibility(VISIBLE);
    }
}
