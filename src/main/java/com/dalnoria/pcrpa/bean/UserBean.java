/*
 * Signed-in member. customer_id, token and customer_group_id describe the session, and status and
 * msg hold the outcome when a reply maps straight onto this class.
 */
package com.dalnoria.pcrpa.bean;

/**
 * 登录用户；由 UserUtil 用 Gson 存入 SharedPreferences。注册接口直接返回本类（status、msg）。
 */
public class UserBean {
    private String customer_id;
    private String token;
    private String customer_group_id;
    private String status;
    private String msg;

    public String getCustomer_id() {
        return customer_id;
    }

    public String getToken() {
        return token;
    }

    public String getCustomer_group_id() {
        return customer_group_id;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
