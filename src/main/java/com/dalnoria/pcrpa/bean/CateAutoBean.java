/*
 * Category reply: a list of T entries and one all_img image shared by categories that have no
 * subcategories.
 */
package com.dalnoria.pcrpa.bean;

import java.util.List;

/**
 * 分类接口的返回：分类列表与无子分类时共用的图片。
 */
public class CateAutoBean<T> {
    private List<T> data;
    private String all_img;

    public List<T> getData() {
        return data;
    }

    public String getAll_img() {
        return all_img;
    }
}
