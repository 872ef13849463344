/*
 * Product card: id, name, price, an optional special price, thumbnail, page href and
 * wishlist_status. Prices are kept as the strings they arrive as.
 */
package com.dalnoria.pcrpa.bean;

/**
 * 商品：special 不为空时显示特价；wishlist_status 为是否已收藏。
 */
public class HomeNewsInfo {
    private String product_id;
    private String name;
    private String price;
    private String special;
    private String thumb;
    private String href;
    private boolean wishlist_status;

    public String getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSpecial() {
        return special;
    }

    public String getThumb() {
        return thumb;
    }

    public String getHref() {
        return href;
    }

    public boolean getWishlist_status() {
        return wishlist_status;
    }

    /**
     * wishlist_status is the only field with a setter, so after a wishlist change the card's state
     * can be updated on the device.
     */
    public void setWishlist_status(boolean wishlist_status) {
        this.wishlist_status = wishlist_status;
    }
}
