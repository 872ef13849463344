/*
 * Holds three lists under snake_case names: select_data_course of CourseBean, select_data_area of
 * AreaBean, and list of CourseInfo. Each getter returns null until its setter is called.
 */
package com.dalnoria.pcrpa.bean;

import java.util.List;

public class LessonBean  {
    private List<CourseBean> select_data_course;
    private List<AreaBean> select_data_area;
    private List<CourseInfo> list;

    public List<CourseBean> getSelect_data_course() {
        return select_data_course;
    }

    public void setSelect_data_course(List<CourseBean> select_data_course) {
        this.select_data_course = select_data_course;
    }

    public List<AreaBean> getSelect_data_area() {
        return select_data_area;
    }

    public void setSelect_data_area(List<AreaBean> select_data_area) {
        this.select_data_area = select_data_area;
    }

    public List<CourseInfo> getList() {
        return list;
    }

    public void setList(List<CourseInfo> list) {
        this.list = list;
    }
}
