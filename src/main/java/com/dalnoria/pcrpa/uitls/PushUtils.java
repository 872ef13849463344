/*
 * Registers the device with JPush, tagging it with the sales id under sequence 1001 and aliasing
 * it to the member id under sequence 1002; android.util.ArraySet needs API 23, hence the
 * annotation.
 */
package com.dalnoria.pcrpa.uitls;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.ArraySet;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

public class PushUtils {


    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void initPush(Context context, String salesId, String memberId) {
        Set<String> set = new ArraySet<>();
        set.add(salesId);
        JPushInterface.setTags(context, 1001, set);//设置tag

        JPushInterface.setAlias(context, 1002, memberId);
    }
}
