/*
 * Holds the account reply: the member's name, phone, number and expiry date, the addresses of the
 * edit, password, address and wishlist pages, and data, a list of titled groups of AccountInfo
 * entries. It declares getters only, so code using it reads the reply but cannot change it through
 * its methods.
 */
package com.dalnoria.pcrpa.bean;

import java.util.List;

/**
 * 账户资料、各网页地址，以及按标题分组的 AccountInfo。
 */
public class AccountBean {
    private String firstname;
    private String telephone;
    private String customer_number;
    private String customer_exprie_date;
    private String edit_account;
    private String edit_password;
    private String edit_address;
    private String wishlist;
    /**
     * Groups of account entries, each group with its own title; the field stays null unless the
     * reply fills it.
     */
    private List<AccountList> data;

    public String getFirstname() {
        return firstname;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getCustomer_number() {
        return customer_number;
    }

    public String getCustomer_exprie_date() {
        return customer_exprie_date;
    }

    public String getEdit_account() {
        return edit_account;
    }

    public String getEdit_password() {
        return edit_password;
    }

    public String getEdit_address() {
        return edit_address;
    }

    public String getWishlist() {
        return wishlist;
    }

    public List<AccountList> getData() {
        return data;
    }

    /**
     * One titled group of AccountInfo entries inside data.
     */
    public static class AccountList {
        private String title;
        private List<AccountInfo> list;

        public String getTitle() {
            return title;
        }

        public List<AccountInfo> getList() {
            return list;
        }
    }
}
