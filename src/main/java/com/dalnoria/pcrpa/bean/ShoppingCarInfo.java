/*
 * Cart line: key, product details, unit price, quantity, minimum order, stock and the chosen
 * options. The line and OptionInfo both implement Serializable, so a whole line, options included,
 * can be serialized.
 */
package com.dalnoria.pcrpa.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车的一项；key 用于提交数量，minimum 为最小订单量，inventory 为库存。
 */
public class ShoppingCarInfo implements Serializable {
    private String key;
    private String name;
    private String model;
    private String thumb;
    private String href;
    private String code;
    /**
     * Unlike most beans here, price and the counts are numbers, so no parsing is needed before
     * arithmetic.
     */
    private float price;
    private int quantity;
    private int minimum;
    private int inventory;
    private List<OptionInfo> option;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getThumb() {
        return thumb;
    }

    public String getHref() {
        return href;
    }

    public String getCode() {
        return code;
    }

    public float getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * quantity is the only settable field, so it can be changed on the device before the new value
     * is sent under key.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getMinimum() {
        return minimum;
    }

    public int getInventory() {
        return inventory;
    }

    public List<OptionInfo> getOption() {
        return option;
    }

    /**
     * One chosen product option, as a name and value pair.
     */
    public static class OptionInfo implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
