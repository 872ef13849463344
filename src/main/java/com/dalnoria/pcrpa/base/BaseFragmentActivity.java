/*
 * Runs the subclass hooks in a fixed order during onCreate: first set the layout, then onInitView,
 * then onInit.
 */
package com.dalnoria.pcrpa.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseFragmentActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onSetContentView());
        onInitView();
        onInit();
    }

    protected abstract void onInit();

    protected abstract void onInitView();

    protected abstract int onSetContentView();
}
