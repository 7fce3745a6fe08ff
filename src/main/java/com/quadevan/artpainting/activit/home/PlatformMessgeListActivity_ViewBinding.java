/*
 * Attaches PlatformMessgeListActivity to its layout. The constructor fills the title bar, list,
 * content layout and refresh fields by id, and routes back-button taps to the activity's OnClick.
 * unbind clears the same fields and the listener, and may run only once per binding.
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

public class PlatformMessgeListActivity_ViewBinding implements Unbinder {
  private PlatformMessgeListActivity target;

  /**
   * The back-button view is kept so that unbind can detach its listener.
   */
  private View view7f090135;

  @UiThread
  public PlatformMessgeListActivity_ViewBinding(PlatformMessgeListActivity target) {
    // When no root is passed, the lookup searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlatformMessgeListActivity_ViewBinding(final PlatformMessgeListActivity target,
      View source) {
    this.target = target;

    View view;
    // This fails with an exception naming the field if the id is missing or the view has another
    // type.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", AppTitleBar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", QyRecyclerView.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", ContentLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_left_btn, "method 'OnClick'");
    view7f090135 = view;
    // The debounced listener stops rapid repeat taps from each reaching OnClick.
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
    PlatformMessgeListActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.recycler = null;
    target.content_layout = null;
    target.refresh = null;

    view7f090135.setOnClickListener(null);
    view7f090135 = null;
  }
}
