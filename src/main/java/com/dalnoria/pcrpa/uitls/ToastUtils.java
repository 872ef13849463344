/*
 * Shows a short toast through the application context, creating a new Toast on every call.
 */
package com.dalnoria.pcrpa.uitls;

import android.widget.Toast;

import com.dalnoria.pcrpa.application.ApplicationCenter;

public class ToastUtils {

    private static Toast mToast;

    public static void show(String text) {

        Toast.makeText(ApplicationCenter.getInstance(), text, Toast.LENGTH_SHORT).show();

    }
}
