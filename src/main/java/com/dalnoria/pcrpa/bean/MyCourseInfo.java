/*
 * Base of the lesson rows. CourseInfo, NewLessonBean and NewMyReserveBean all extend it, so code
 * that shows the name, lesson, tutor, area, date, time and status can treat any of them as
 * MyCourseInfo.
 */
package com.dalnoria.pcrpa.bean;

/**
 * 课堂一行的共同字段，也是我的课堂/预约（旧版）一行；旧版的 class_week 由本地按 class_date 算出。
 */
public class MyCourseInfo {
    private String name;
    private String lesson_name;
    private String tutor_name;
    private String area_name;
    private String class_date;
    private String class_week;
    private String class_time;
    private String status;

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

    /**
     * class_week and status are the only fields with setters, so both can be changed on the device
     * after parsing.
     */
    public void setClass_week(String class_week) {
        this.class_week = class_week;
    }

    public String getClass_time() {
        return class_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
