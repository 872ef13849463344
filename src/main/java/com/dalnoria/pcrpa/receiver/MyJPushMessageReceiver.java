/*
 * Receives JPush notification-arrival callbacks and passes each one to the base receiver
 * unchanged, adding nothing.
 */
package com.dalnoria.pcrpa.receiver;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
    }
}
