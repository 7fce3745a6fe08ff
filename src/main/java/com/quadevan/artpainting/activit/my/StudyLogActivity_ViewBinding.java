/*
 * Connects StudyLogActivity's view fields and back-button handler to a layout. The constructor
 * looks up each required view by id in the given root, stores it in the matching field, and routes
 * clicks on the left button to target.OnClick; unbind undoes all of this.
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

public class StudyLogActivity_ViewBinding implements Unbinder {
  private StudyLogActivity target;

  private View llLeftBtnView;

  @UiThread
  public StudyLogActivity_ViewBinding(StudyLogActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyLogActivity_ViewBinding(final StudyLogActivity target, View source) {
    this.target = target;

    target.appBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'appBar'", AppTitleBar.class);
    target.parent_recycler = Utils.findRequiredViewAsType(source, R.id.parent_recycler, "field 'parent_recycler'", QyRecyclerView.class);
    target.child_recycler = Utils.findRequiredViewAsType(source, R.id.child_recycler, "field 'child_recycler'", QyRecyclerView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", QyRecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", ContentLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_left_btn, "method 'OnClick'");
    llLeftBtnView = view;
    // The debouncing listener forwards clicks to OnClick.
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
    StudyLogActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.parent_recycler = null;
    target.child_recycler = null;
    target.recycler = null;
    target.refresh = null;
    target.content_layout = null;

    // The listener is removed so the button no longer refers to the activity.
    llLeftBtnView.setOnClickListener(null);
    llLeftBtnView = null;
  }
}
