// A small stand-in for XFrame's XPermission, written from this app's callers: XActivity hands it
// every permission result.
package com.youth.xframe.utils.permission;

public class XPermission {

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Nothing in the app asks for permissions through XPermission, so no request waits here.
    }
}
