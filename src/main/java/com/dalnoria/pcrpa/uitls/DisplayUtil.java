package com.dalnoria.pcrpa.uitls;

import android.content.Context;

/**
 * 
 * @explain  关于显示效果的工具类
 *
 */
public class DisplayUtil {

	/**
	 *  按屏幕密度从 dp 的单位 转成为 px(像素)
	 */
	public static int dp2px(Context context, int dpValue) {
		// Uses density, so the font size setting does not change the result. A value of 10 at
		// density 2.0 gives 20.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的字体缩放将 sp 的单位 转成为 px
	 */
	public static int sp2px(Context context, int spValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
	
}
