/*
 * Binds DredgeVipActivity's title bar, web view and content layout to their views. Taps on the buy
 * button and the back area go to the activity's OnClick, which tells them apart by view id. Both
 * clickable views are kept so unbind can detach their listeners, and unbind throws if the bindings
 * were already cleared.
 */
package com.quadevan.artpainting.activit.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.quadevan.artpainting.R;

public class DredgeVipActivity_ViewBinding implements Unbinder {
  private DredgeVipActivity target;

  /**
   * Held so unbind can remove the buy button's listener.
   */
  private View tvBayView;

  private View llLeftBtnView;

  @UiThread
  public DredgeVipActivity_ViewBinding(DredgeVipActivity target) {
    // Uses the decor view as the lookup root, which covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DredgeVipActivity_ViewBinding(final DredgeVipActivity target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped view throws, and the message includes the quoted field name.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", AppTitleBar.class);
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", ContentLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bay, "method 'OnClick'");
    tvBayView = view;
    // Debouncing drops a tap that comes before the previous one is processed, so a fast double tap
    // opens the purchase screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_left_btn, "method 'OnClick'");
    llLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DredgeVipActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.web_view = null;
    target.content_layout = null;

    // Detaching both listeners releases the anonymous listeners, which hold the activity.
    tvBayView.setOnClickListener(null);
    tvBayView = null;
    llLeftBtnView.setOnClickListener(null);
    llLeftBtnView = null;
  }
}
