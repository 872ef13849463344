/*
 * Course filter option: a product_id and its display name, both settable so options can also be
 * built in code.
 */
package com.dalnoria.pcrpa.bean;

/**
 * 课程筛选项。
 */
public class CourseBean {
    private String product_id;
    private String name;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
