/*
 * Binds MyLessonFragment's five view fields to views in its root layout and clears them again.
 * ButterKnife.bind in the fragment creates this binder. The constructor fails with
 * IllegalStateException if any id is absent or its view has another type.
 */
package com.dalnoria.pcrpa.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnoria.pcrpa.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class MyLessonFragment_ViewBinding implements Unbinder {
  private MyLessonFragment target;

  @UiThread
  public MyLessonFragment_ViewBinding(MyLessonFragment target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvNull = Utils.findRequiredViewAsType(source, R.id.data_null_text, "field 'tvNull'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLessonFragment target = this.target;
    // target also serves as the bound flag, so a second unbind throws instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree.
    target.header = null;
    target.recyclerView = null;
    target.footer = null;
    target.refreshLayout = null;
    target.tvNull = null;
  }
}
