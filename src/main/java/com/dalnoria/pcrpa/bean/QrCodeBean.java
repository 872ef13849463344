/*
 * Carries three string fields with getters and setters: qrcode, v_code and user_id. Each stays
 * null until it is set.
 */
package com.dalnoria.pcrpa.bean;

public class QrCodeBean {
    private String qrcode;
    private String v_code;
    private String user_id;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getV_code() {
        return v_code;
    }

    public void setV_code(String v_code) {
        this.v_code = v_code;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
