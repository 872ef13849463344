// A small stand-in for XFrame's ICallback, written from this app's callers: the steps XActivity
// and XFragment ask their subclasses for.
package com.youth.xframe.base;

import android.os.Bundle;

public interface ICallback {

    int getLayoutId();

    void initData(Bundle savedInstanceState);

    void initView();
}
