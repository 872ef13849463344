package com.dalnoria.pcrpa.bean;

/**
 * 可预约的课堂；week 由本地按 class_date 算出。
 */
public class CourseInfo {
    private String id;
    private String product_id;
    private String name;
    private String lesson_name;
    private String tutor_name;
    private String area_name;
    private String class_date;
    private String class_time;
    private String all_num;
    private String last_num;
    private String status;
    private String image;
    private String week;

    public String getId() {
        return id;
    }

    public String getProduct_id() {
        return product_id;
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

    public String getClass_time() {
        return class_time;
    }

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public String getLast_num() {
        return last_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
