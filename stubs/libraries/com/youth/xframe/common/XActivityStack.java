// A small stand-in for XFrame's XActivityStack, written from this app's callers: the stack of
// open XActivities (pushed in onCreate, popped in onDestroy).
package com.youth.xframe.common;

import android.app.Activity;

import java.util.Stack;

public class XActivityStack {
    private static final XActivityStack instance = new XActivityStack();
    private final Stack<Activity> activities = new Stack<>();

    public static XActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.push(activity);
    }

    /** Pops the top activity and finishes it unless it is already finishing. */
    public void finishActivity() {
        if (activities.isEmpty()) return;
        Activity activity = activities.pop();
        if (!activity.isFinishing()) activity.finish();
    }
}
