/*
 * Older class or booking reply: an int status and a list of MyCourseInfo rows.
 */
package com.dalnoria.pcrpa.bean;

import java.util.List;

/**
 * 旧版课堂/预约接口的返回，status 为数字，1 表示成功。
 */
public class MyCourseBean {
    private int status;
    private List<MyCourseInfo> data;

    public int getStatus() {
        return status;
    }

    public List<MyCourseInfo> getData() {
        return data;
    }
}
