// A small stand-in for XFrame's FragmentControl, written from this app's callers: the register of
// live XFragments (added in onCreate, removed in onDestroy).
package com.youth.xframe.common;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentControl {
    private static final List<Fragment> fragments = new ArrayList<>();

    public static void add(Fragment fragment) {
        fragments.add(fragment);
    }

    public static void remove(Fragment fragment) {
        fragments.remove(fragment);
    }
}
