/*
 * Older category tab: a name, its item list and a local selecter flag. Both this class and
 * CateListInfo implement Serializable, and Java serialization of the tab needs the items to be
 * serializable too.
 */
package com.dalnoria.pcrpa.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 旧版分类标签及其项目；selecter 只是本地的选中标记。
 */
public class CateInfo implements Serializable {
    private String name;
    private List<CateListInfo> list;
    private boolean selecter;

    public String getName() {
        return name;
    }

    public List<CateListInfo> getList() {
        return list;
    }

    public boolean getSelecter() {
        return selecter;
    }

    public void setSelecter(boolean selecter) {
        this.selecter = selecter;
    }
}
