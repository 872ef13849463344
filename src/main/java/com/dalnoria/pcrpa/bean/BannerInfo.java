/*
 * Banner entry: the image address and the url that goes with it.
 */
package com.dalnoria.pcrpa.bean;

/**
 * 首页 banner 图片。
 */
public class BannerInfo {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
