/*
 * Wraps a single list of ShoppingCarInfo. Serializing this object succeeds only if that list and
 * its elements are serializable.
 */
package com.dalnoria.pcrpa.bean;

import java.io.Serializable;
import java.util.List;

public class ShoppingCarBean  implements Serializable {

    private List<ShoppingCarInfo> value;

    public List<ShoppingCarInfo> getValue() {
        return value;
    }

    public void setValue(List<ShoppingCarInfo> value) {
        this.value = value;
    }
}
