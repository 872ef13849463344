/*
 * Subcategory with an id, a name and an image, all settable so entries can also be built in code.
 * selectori is a local flag marking the chosen subcategory; it is a separate field from
 * CategoryBean's selector, so a parent category and one of its children can be marked at the same
 * time.
 */
package com.dalnoria.pcrpa.bean;

/**
 * 子分类；selectori 只是本地的选中标记。
 */
public class CategoryInfo {
    private String category_id;
    private String name;
    private String image;
    private boolean selectori;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean getSelectori() {
        return selectori;
    }

    public void setSelectori(boolean selectori) {
        this.selectori = selectori;
    }
}
