/*
 * Generic reply wrapper: status and msg are strings, and data holds the body, whose type is T.
 */
package com.dalnoria.pcrpa.bean;

/**
 * 接口返回的通用外层：status、msg 与 data。
 */
public class BaseBean<T> {
    private String status;
    private String msg;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
