// Part of the Banner 1.4 stand-in: told which page (0-based) was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
