package com.dalnoria.pcrpa.uitls;

import android.widget.Toast;

import com.dalnoria.pcrpa.application.ApplicationCenter;

public class ToastUtils {

    private static Toast mToast;

    public static void show(String name) {

        // Uses the application context, so no activity is held.
        Toast.makeText(ApplicationCenter.getInstance(), name, Toast.LENGTH_SHORT).show();

    }
}
