/*
 * One category item: a title, an image and a link; it must be Serializable for CateInfo to
 * serialize its list.
 */
package com.dalnoria.pcrpa.bean;

import java.io.Serializable;

/**
 * 分类下的一项：标题、图片与链接。
 */
public class CateListInfo implements Serializable {
    private String title;
    private String image;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
