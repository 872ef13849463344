/*
 * Newer my-bookings row. To the shared lesson fields it adds a row id, waiting_id, num and
 * status_msg, all as read-only strings.
 */
package com.dalnoria.pcrpa.bean;

/**
 * 我的预约（新版）一行。
 */
public class NewMyReserveBean extends MyCourseInfo {
    private String id;
    private String waiting_id;
    private String num;
    private String status_msg;

    public String getId() {
        return id;
    }

    public String getWaiting_id() {
        return waiting_id;
    }

    public String getNum() {
        return num;
    }

    public String getStatus_msg() {
        return status_msg;
    }
}
