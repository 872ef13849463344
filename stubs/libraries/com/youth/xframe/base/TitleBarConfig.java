// A small stand-in for XFrame's TitleBarConfig, written from this app's callers: the global
// title-bar switch and layout read by XActivity and XFragment.
package com.youth.xframe.base;

public class TitleBarConfig {
    public static boolean isUseTitleBar = false;
    public static int titleBarResID;
}
