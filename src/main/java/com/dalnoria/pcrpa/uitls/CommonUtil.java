/*
 * Offers two static helpers: a connectivity check that returns true only when the active network
 * is both available and connected, and a 60-second countdown that locks a TextView while showing
 * the seconds left, then restores its label and clickability.
 */
package com.dalnoria.pcrpa.uitls;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CommonUtil {

    /**
     * 判断手机是否有网络信号
     */
    public static boolean isNetWorkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network this is null and the method falls through to false; a null
            // context also returns false.
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (network != null) {
                return network.isAvailable() && network.isConnected();
            }
        }
        return false;
    }


    public static void CountDown(final Activity activity, final TextView tv) {
        // Ticks every 1000 ms for 60000 ms, and integer division drops the fraction, so 59400 ms
        // left shows 59秒.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Checked on every tick and at finish, so the timer stops instead of touching
                // views once the activity is finishing.
                if (activity.isFinishing()) {
                    cancel();
                } else {
                    tv.setClickable(false);
                    tv.setText(millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (activity.isFinishing()) {
                    cancel();
                } else {
                    tv.setText("获取验证码");
                    tv.setClickable(true);
                }
            }
        }.start();
    }


}
