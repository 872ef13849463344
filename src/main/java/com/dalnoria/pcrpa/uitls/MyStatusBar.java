/*
 * Holds status-bar color helpers: a luminance test that treats a color as light at 0.5 or above,
 * and an overridable default color of white.
 */
package com.dalnoria.pcrpa.uitls;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;

public class MyStatusBar {

    private boolean isLightColor(@ColorInt int color) {
        // calculateLuminance returns a value from 0 to 1, so white gives 1.0 (light) and black
        // gives 0.0.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }




    @ColorInt
    protected int getStatusBarColor() {
        return Color.WHITE;
    }


    public void setStatusBar(@ColorInt int statusBarColor, Context contexts) {
    }
}
