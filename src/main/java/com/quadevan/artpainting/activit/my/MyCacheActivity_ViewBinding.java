/*
 * Binds MyCacheActivity's annotated view fields to views found under a source view, and sends
 * clicks on ll_left_btn to target.OnClick. The constructor must run before unbind, and unbind may
 * run only once. unbind clears every field it set and removes the click listener.
 */
package com.quadevan.artpainting.activit.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.lorleria.qyuilib.view.QyRecyclerView;
import com.quadevan.artpainting.R;

public class MyCacheActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is cleared in unbind, so a second unbind call finds null and throws.
   */
  private MyCacheActivity target;

  /**
   * The ll_left_btn view, kept so that unbind can detach the listener set on it.
   */
  private View view2131296565;

  @UiThread
  public MyCacheActivity_ViewBinding(MyCacheActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCacheActivity_ViewBinding(final MyCacheActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the source view, so a layout
    // without one of these ids fails here at bind time.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", AppTitleBar.class);
    target.parent_recycler = Utils.findRequiredViewAsType(source, R.id.parent_recycler, "field 'parent_recycler'", QyRecyclerView.class);
    target.child_recycler = Utils.findRequiredViewAsType(source, R.id.child_recycler, "field 'child_recycler'", QyRecyclerView.class);
    target.huancun_recycler = Utils.findRequiredViewAsType(source, R.id.huancun_recycler, "field 'huancun_recycler'", QyRecyclerView.class);
    target.huancun_end_recycler = Utils.findRequiredViewAsType(source, R.id.huancun_end_recycler, "field 'huancun_end_recycler'", QyRecyclerView.class);
    target.ll_content_parent = Utils.findRequiredViewAsType(source, R.id.ll_content_parent, "field 'll_content_parent'", LinearLayout.class);
    target.ll_huancun_end = Utils.findRequiredViewAsType(source, R.id.ll_huancun_end, "field 'll_huancun_end'", LinearLayout.class);
    target.ll_huancun = Utils.findRequiredViewAsType(source, R.id.ll_huancun, "field 'll_huancun'", LinearLayout.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", ContentLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_left_btn, "method 'OnClick'");
    view2131296565 = view;
    // DebouncingOnClickListener ignores clicks that come right after one it has just handled,
    // which stops double taps from calling OnClick twice.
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
    MyCacheActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.parent_recycler = null;
    target.child_recycler = null;
    target.huancun_recycler = null;
    target.huancun_end_recycler = null;
    target.ll_content_parent = null;
    target.ll_huancun_end = null;
    target.ll_huancun = null;
    target.content_layout = null;

    // Removing the listener drops the anonymous class's hold on target, so the activity is no
    // longer reachable through the view.
    view2131296565.setOnClickListener(null);
    view2131296565 = null;
  }
}
