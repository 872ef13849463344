/*
 * Pairs a CateInfo with a selection flag that starts as false. The flag is a boxed Boolean, so
 * callers can set it to null.
 */
package com.dalnoria.pcrpa.bean;

import java.io.Serializable;

public class Catebean implements Serializable {
    private Boolean isSelecter=false;
    private  CateInfo data;

    public Boolean getSelecter() {
        return isSelecter;
    }

    public void setSelecter(Boolean selecter) {
        isSelecter = selecter;
    }

    public CateInfo getData() {
        return data;
    }

    public void setData(CateInfo data) {
        this.data = data;
    }
}
