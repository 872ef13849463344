/*
 * Bookable class. It inherits the shared lesson fields from MyCourseInfo and adds an id, a
 * product_id, seat counts stored as strings, an image, and a week label that is worked out on the
 * device from class_date.
 */
package com.dalnoria.pcrpa.bean;

/**
 * 可预约的课堂；week 由本地按 class_date 算出。
 */
public class CourseInfo extends MyCourseInfo {
    private String id;
    private String product_id;
    private String all_num;
    private String last_num;
    private String image;
    private String week;

    public String getId() {
        return id;
    }

    public String getProduct_id() {
        return product_id;
    }

    /**
     * all_num and last_num are strings, so any arithmetic on the seat counts must parse them
     * first.
     */
    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public String getLast_num() {
        return last_num;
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
