/*
 * Class area with an id and a name, plus a seletor flag that is set only on the device to mark the
 * picked area. Setters allow entries to be built or edited in code.
 */
package com.dalnoria.pcrpa.bean;

/**
 * 上课地区；seletor 只是本地的选中标记。
 */
public class AreaBean {
    private String area_id;
    private String name;
    private boolean seletor;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getSeletor() {
        return seletor;
    }

    public void setSeletor(boolean seletor) {
        this.seletor = seletor;
    }
}
