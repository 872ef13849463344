/*
 * EventBus payload with a back flag and a message string; both are settable, so the sender fills
 * one event before posting it.
 */
package com.dalnoria.pcrpa.bean;

/**
 * EventBus 事件：back 为返回，message 为要打开的链接。
 */
public class MessageEvent {
    private boolean back;
    private String message;

    public boolean getBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
