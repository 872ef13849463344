/*
 * Newer my-classes row. To the shared lesson fields it adds a row id, appointment_id, num,
 * appointment_status and the text appointment_msg, all as read-only strings.
 */
package com.dalnoria.pcrpa.bean;

/**
 * 我的课堂（新版）一行。
 */
public class NewLessonBean extends MyCourseInfo {
    private String id;
    private String appointment_id;
    private String num;
    private String appointment_status;
    private String appointment_msg;

    public String getId() {
        return id;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public String getNum() {
        return num;
    }

    public String getAppointment_status() {
        return appointment_status;
    }

    public String getAppointment_msg() {
        return appointment_msg;
    }
}
