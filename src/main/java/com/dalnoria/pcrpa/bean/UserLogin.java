/*
 * Credentials saved for fingerprint sign-in. login is a boxed Boolean that starts as false, so a
 * new object has the feature switched off; the setters let the me tab fill it in and update it.
 */
package com.dalnoria.pcrpa.bean;

/**
 * 指纹登录保存的账号密码，由 UserUtil 用 Gson 存储；login 为是否开启指纹登录。
 */
public class UserLogin {
    private String userName;
    private String pwd;
    private Boolean login = false;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public Boolean getLogin() {
        return login;
    }

    public void setLogin(Boolean login) {
        this.login = login;
    }
}
