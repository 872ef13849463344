/*
 * Holds num and status, both strings, from a booking reply.
 */
package com.dalnoria.pcrpa.bean;

/**
 * 预约后的人数与状态。
 */
public class NowBean {
    private String num;
    private String status;

    public String getNum() {
        return num;
    }

    public String getStatus() {
        return status;
    }
}
