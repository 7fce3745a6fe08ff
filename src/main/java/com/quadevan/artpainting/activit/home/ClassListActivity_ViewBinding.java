/*
 * Binds a ClassListActivity's views and its back-button click. The constructor looks up six views
 * in the layout by id and stores each in the matching activity field, then routes back-button taps
 * to the activity's OnClick. unbind reverses every one of those assignments. Any lookup fails if
 * the view is missing, so construction needs the activity's layout already in place, and unbind
 * may run only once.
 */
package com.quadevan.artpainting.activit.home;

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

public class ClassListActivity_ViewBinding implements Unbinder {
  private ClassListActivity target;

  /**
   * Holds the back-button view so that unbind can detach its listener from the same view.
   */
  private View view7f090135;

  @UiThread
  public ClassListActivity_ViewBinding(ClassListActivity target) {
    // When no root view is passed, the search starts at the window's decor view, so the whole
    // activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassListActivity_ViewBinding(final ClassListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the given class, and
    // the quoted text names the field in that error.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", AppTitleBar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", QyRecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", ContentLayout.class);
    target.parent_recycler = Utils.findRequiredViewAsType(source, R.id.parent_recycler, "field 'parent_recycler'", QyRecyclerView.class);
    target.child_recycler = Utils.findRequiredViewAsType(source, R.id.child_recycler, "field 'child_recycler'", QyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_left_btn, "method 'OnClick'");
    view7f090135 = view;
    // Because the listener debounces, a quick burst of taps does not turn into several OnClick
    // calls.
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
    ClassListActivity target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.recycler = null;
    target.refresh = null;
    target.content_layout = null;
    target.parent_recycler = null;
    target.child_recycler = null;

    view7f090135.setOnClickListener(null);
    view7f090135 = null;
  }
}
