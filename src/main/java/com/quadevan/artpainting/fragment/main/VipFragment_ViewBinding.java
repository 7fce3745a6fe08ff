/*
 * Connects VipFragment's six annotated view fields to the views in an inflated layout. The
 * constructor looks up each view by id, casts it to the field's type and assigns it. unbind clears
 * them all again and can run only once per binding.
 */
package com.quadevan.artpainting.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.lorleria.qyuilib.view.QyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.artpainting.R;

public class VipFragment_ViewBinding implements Unbinder {
  private VipFragment target;

  @UiThread
  public VipFragment_ViewBinding(VipFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is missing or has another
    // type, so the layout must contain every one of these ids.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'appBar'", AppTitleBar.class);
    target.parent_recycler = Utils.findRequiredViewAsType(source, R.id.parent_recycler, "field 'parent_recycler'", QyRecyclerView.class);
    target.child_recycler = Utils.findRequiredViewAsType(source, R.id.child_recycler, "field 'child_recycler'", QyRecyclerView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", QyRecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", ContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipFragment target = this.target;
    // A second unbind call throws because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.parent_recycler = null;
    target.child_recycler = null;
    target.recycler = null;
    target.refresh = null;
    target.content_layout = null;
  }
}
