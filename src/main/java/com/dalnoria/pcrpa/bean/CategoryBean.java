/*
 * Product category with an id, a name and a sub list of CategoryInfo. The selector flag is kept
 * only on the device to mark the chosen category, and setSub replaces the subcategory list.
 */
package com.dalnoria.pcrpa.bean;

import java.util.List;

/**
 * 产品分类及其子分类；selector 只是本地的选中标记。
 */
public class CategoryBean {
    private String category_id;
    private String name;
    private List<CategoryInfo> sub;
    private boolean selector;

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public List<CategoryInfo> getSub() {
        return sub;
    }

    public void setSub(List<CategoryInfo> sub) {
        this.sub = sub;
    }

    public boolean getSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
