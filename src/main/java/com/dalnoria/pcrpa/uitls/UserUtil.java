/*
 * Keeps the current user and a login record as JSON strings in the private sp_user
 * SharedPreferences file, converting with Gson both ways. Each setter serializes its object and
 * commits it under its own key, each getter reads and parses that key back, and cealUserBean and
 * cealUserLogin overwrite the key with an empty string.
 */
package com.dalnoria.pcrpa.uitls;

import android.content.Context;

import com.dalnoria.pcrpa.application.ApplicationCenter;
import com.dalnoria.pcrpa.bean.UserBean;
import com.dalnoria.pcrpa.bean.UserLogin;
import com.google.gson.Gson;

public class UserUtil {

    public static final String USER_SP = "sp_user";
    public static final String USER_BEAN = "user_bean";
    public static final String USER_FINGERPRINT = "user_fingerprint";

    /**
     * Plain static flags, not stored in preferences, so they return to false whenever the process
     * starts again.
     */
    public static Boolean isWeb = false;

    public static Boolean isGradeVersion = false;

    /**
     * 获取用戶數據, 存儲在SharedPreferences裏
     */
    public static UserBean getUserBean() {

        Gson gson = new Gson();
        UserBean userBean;
        try {
            // A missing or cleared entry reads as an empty string, for which Gson returns null;
            // malformed JSON is caught and also yields null, so callers must handle null.
            userBean =gson.fromJson(ApplicationCenter.getInstance().getSharedPreferences(USER_SP, Context.MODE_PRIVATE).getString(USER_BEAN, ""), UserBean.class);
        }catch (Exception e){
            userBean = null;
        }
        return userBean;
    }

    public static void setUserBean(UserBean userBean) {

        Gson gson = new Gson();
        String bean = gson.toJson(userBean);
        if (bean != null) {
            // commit writes synchronously and blocks the calling thread until the file is saved.
            ApplicationCenter.getInstance().getSharedPreferences(USER_SP, Context.MODE_PRIVATE).edit().putString(USER_BEAN, bean).commit();
        }
    }

    public static void cealUserBean() {
        // Writes an empty string rather than removing the key, which getUserBean then reads back
        // as null.
        ApplicationCenter.getInstance().getSharedPreferences(USER_SP, Context.MODE_PRIVATE).edit().putString(USER_BEAN, "").commit();
    }


    public static UserLogin getUserLogin() {

        Gson gson = new Gson();
        UserLogin userLogin;
        try {
            // USER_FINGERPRINT holds the whole UserLogin object as JSON, read, written and cleared
            // the same way as the user bean.
            userLogin =gson.fromJson(ApplicationCenter.getInstance().getSharedPreferences(USER_SP, Context.MODE_PRIVATE).getString(USER_FINGERPRINT, ""), UserLogin.class);
        }catch (Exception e){
            userLogin = null;
        }
        return userLogin;
    }

    public static void setUserLogin(UserLogin userLogin) {

        Gson gson = new Gson();
        String login = gson.toJson(userLogin);
        if (login != null) {
            ApplicationCenter.getInstance().getSharedPreferences(USER_SP, Context.MODE_PRIVATE).edit().putString(USER_FINGERPRINT, login).commit();
        }
    }

    public static void cealUserLogin() {
        ApplicationCenter.getInstance().getSharedPreferences(USER_SP, Context.MODE_PRIVATE).edit().putString(USER_FINGERPRINT, "").commit();
    }
}
