/*
 * Connects SearcherActivity's annotated view fields and its back-button click handler to the views
 * of a layout, and can undo that link. The constructor looks up each view by id and fails if one
 * is missing or has the wrong type. unbind clears the fields and the listener, and it may run only
 * once.
 */
package com.quadevan.artpainting.activit.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleria.qyuilib.view.ContentLayout;
import com.lorleria.qyuilib.view.QyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.artpainting.R;

public class SearcherActivity_ViewBinding implements Unbinder {
  private SearcherActivity target;

  /**
   * Holds the back-button view so that unbind can remove its click listener.
   */
  private View view2131296670;

  @UiThread
  public SearcherActivity_ViewBinding(SearcherActivity target) {
    // When no root is given, views are looked up from the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearcherActivity_ViewBinding(final SearcherActivity target, View source) {
    this.target = target;

    View view;
    target.re_head_parent = Utils.findRequiredViewAsType(source, R.id.re_head_parent, "field 're_head_parent'", RelativeLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", QyRecyclerView.class);
    target.tv_seacher = Utils.findRequiredViewAsType(source, R.id.tv_seacher, "field 'tv_seacher'", EditText.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", ContentLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.re_hui_btn, "method 'OnClick'");
    view2131296670 = view;
    // The debouncing listener drops a click that follows right after another, so a quick double
    // tap calls OnClick once.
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
    SearcherActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.re_head_parent = null;
    target.recycler = null;
    target.tv_seacher = null;
    target.content_layout = null;
    target.refresh = null;

    view2131296670.setOnClickListener(null);
    view2131296670 = null;
  }
}
