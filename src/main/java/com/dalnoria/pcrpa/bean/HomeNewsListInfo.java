/*
 * Titled list of HomeNewsInfo products; HomeNewsBean uses this shape for news and for each
 * practical-material section.
 */
package com.dalnoria.pcrpa.bean;

import java.util.List;

/**
 * 带标题的商品列表。
 */
public class HomeNewsListInfo {
    private String title;
    private List<HomeNewsInfo> list;

    public String getTitle() {
        return title;
    }

    public List<HomeNewsInfo> getList() {
        return list;
    }
}
