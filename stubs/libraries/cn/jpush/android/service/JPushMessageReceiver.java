// A small stand-in for JPush's JPushMessageReceiver, written from this app's callers: a receiver
// that hands an arrived notification (NOTIFICATION_RECEIVED broadcast, with its id and extra) to
// onNotifyMessageArrived.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            NotificationMessage message = new NotificationMessage();
            message.notificationId = intent.getIntExtra("cn.jpush.android.NOTIFICATION_ID", 0);
            message.notificationExtras = intent.getStringExtra("cn.jpush.android.EXTRA");
            onNotifyMessageArrived(context, message);
        }
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }
}
