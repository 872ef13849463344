// A small stand-in for JPush's JPushInterface, written from this app's callers. There is no push
// service here: it records what the app sets, in the public fields below.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static boolean debugMode;
    public static boolean inited;
    public static Set<String> tags = new HashSet<>();
    public static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        inited = true;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = new HashSet<>(tags);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }
}
