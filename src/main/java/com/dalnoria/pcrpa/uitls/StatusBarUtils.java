/*
 * Lets the layout extend under the status bar and sets a placeholder view's height to the value
 * from LessonFragment.getStatusBarHeight.
 */
package com.dalnoria.pcrpa.uitls;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.dalnoria.pcrpa.fragment.LessonFragment;

/**
 * 内容延伸到状态栏下，并把占位 View 设为状态栏高度。
 */
public class StatusBarUtils {

    public static void setBarHeight(Activity activity, View view) {
        // The flags are set only on API 23 and above; on older versions only the height is
        // changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The view must already have layout params, or params is null here.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = LessonFragment.getStatusBarHeight(activity);
        view.setLayoutParams(params);
    }
}
