/*
 * One account entry: a title, with the address of its page in the list field.
 */
package com.dalnoria.pcrpa.bean;

/**
 * 账户页的一项：标题与其网页地址（list）。
 */
public class AccountInfo {
    private String title;
    private String list;

    public String getTitle() {
        return title;
    }

    public String getList() {
        return list;
    }
}
