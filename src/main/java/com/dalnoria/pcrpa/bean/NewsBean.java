/*
 * Messages reply: an int status and a list of DataBean rows, each row holding a title, content and
 * push_date as strings.
 */
package com.dalnoria.pcrpa.bean;

import java.util.List;

/**
 * 消息接口的返回，status 为数字，1 表示成功。
 */
public class NewsBean {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A different type from HomeNewsBean.NewsBean, which has the same simple name but another
     * shape.
     */
    public static class DataBean {
        private String title;
        private String content;
        private String push_date;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPush_date() {
            return push_date;
        }
    }
}
