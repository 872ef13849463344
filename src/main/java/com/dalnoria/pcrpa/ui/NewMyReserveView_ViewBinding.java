/*
 * Connects a NewMyReserveView to its layout: the constructor looks up the pager, the underline
 * image, the four tab layouts and the four tab labels under a source view and assigns them to the
 * activity's fields. Each tab layout also gets a debouncing click listener that calls
 * layoutOnClick. The tab views are held in this object so unbind can later remove their listeners.
 * unbind clears the activity's fields and listeners and throws if called a second time.
 */
package com.dalnoria.pcrpa.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoria.pcrpa.R;

public class NewMyReserveView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  private NewMyReserveView target;

  /**
   * Together with the following three fields, holds the tab layouts that got click listeners so
   * unbind can detach them.
   */
  private View view2131230764;

  private View view2131230930;

  private View view2131230766;

  private View view2131230883;

  @UiThread
  public NewMyReserveView_ViewBinding(NewMyReserveView target) {
    // Searches the decor view of the activity's window, so the content view has to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMyReserveView_ViewBinding(final NewMyReserveView target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    // Lookup fails with an exception naming layoutOnClick when the id is missing, so all four tab
    // layouts must be present.
    view = Utils.findRequiredView(source, R.id.all_layout, "method 'layoutOnClick'");
    view2131230764 = view;
    // Repeated clicks in quick succession are dropped by the debouncing listener, giving one tab
    // change per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.not_layout, "method 'layoutOnClick'");
    view2131230930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.already_layout, "method 'layoutOnClick'");
    view2131230766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invalid_layout, "method 'layoutOnClick'");
    view2131230883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutOnClick(p0);
      }
    });
    // The four layouts again, collected in tab order to match the pager's pages.
    target.layoutList = Utils.listOf(
        Utils.findRequiredView(source, R.id.all_layout, "field 'layoutList'"), 
        Utils.findRequiredView(source, R.id.not_layout, "field 'layoutList'"), 
        Utils.findRequiredView(source, R.id.already_layout, "field 'layoutList'"), 
        Utils.findRequiredView(source, R.id.invalid_layout, "field 'layoutList'"));
    // Label order matters: showView bolds the entry at index, so entry i must belong to page i.
    target.textList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.all_text, "field 'textList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.not_text, "field 'textList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.already_text, "field 'textList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.invalid_text, "field 'textList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMyReserveView target = this.target;
    // Guards against a second unbind, which would otherwise act on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.imageView = null;
    target.layoutList = null;
    target.textList = null;

    // Each stored tab view loses its listener and is then released, so neither the views nor the
    // activity stay reachable from this binding.
    view2131230764.setOnClickListener(null);
    view2131230764 = null;
    view2131230930.setOnClickListener(null);
    view2131230930 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
    view2131230883.setOnClickListener(null);
    view2131230883 = null;
  }
}
