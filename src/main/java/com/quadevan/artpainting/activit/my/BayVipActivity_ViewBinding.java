/*
 * Binds BayVipActivity's title bar, list, refresh layout and content layout to their views, and
 * sends taps on the back area to the activity's OnClick. The back view is kept so unbind can
 * remove its listener. unbind then nulls the bound fields and fails if called a second time.
 */
package com.quadevan.artpainting.activit.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.lorleria.qyuilib.view.QyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.artpainting.R;

public class BayVipActivity_ViewBinding implements Unbinder {
  private BayVipActivity target;

  /**
   * Held only so unbind can detach its click listener.
   */
  private View llLeftBtnView;

  @UiThread
  public BayVipActivity_ViewBinding(BayVipActivity target) {
    // Searches from the window's decor view, so the whole view tree of the activity is in scope.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BayVipActivity_ViewBinding(final BayVipActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not of the given class; the quoted text names the
    // field in that message.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'appBar'", AppTitleBar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", QyRecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", ContentLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_left_btn, "method 'OnClick'");
    llLeftBtnView = view;
    // A tap that arrives before the previous one has been processed is dropped.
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
    BayVipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.appBar = null;
    target.recycler = null;
    target.refresh = null;
    target.content_layout = null;

    llLeftBtnView.setOnClickListener(null);
    llLeftBtnView = null;
  }
}
