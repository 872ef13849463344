// A small stand-in for JPush's NotificationMessage, written from this app's callers: the
// notification JPushMessageReceiver.onNotifyMessageArrived gets.
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    public String notificationExtras;
}
