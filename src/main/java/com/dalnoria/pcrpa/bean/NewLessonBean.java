package com.dalnoria.pcrpa.bean;

/**
 * 我的课堂（新版）一行。
 */
public class NewLessonBean {
    private String id;
    private String appointment_id;
    private String name;
    private String lesson_name;
    private String tutor_name;
    private String area_name;
    private String class_date;
    private String class_week;
    private String class_time;
    private String num;
    private String appointment_status;
    private String appointment_msg;

    public String getId() {
        return id;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public String getName() {
        return name;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public String getTutor_name() {
        return tutor_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getClass_date() {
        return class_date;
    }

    public String getClass_week() {
        return class_week;
    }

    public String getClass_time() {
        return class_time;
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
