/*
 * Connects MyCacheSuccessActivity to its layout. It fills title_bar and recycler from the source
 * view and sends clicks on ll_left_btn to OnClick, keeping that view so unbind can remove its
 * listener. The single-argument constructor uses the window's decor view as the source.
 */
package com.quadevan.artpainting.activit.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.QyRecyclerView;
import com.quadevan.artpainting.R;

public class MyCacheSuccessActivity_ViewBinding implements Unbinder {
  private MyCacheSuccessActivity target;

  private View view2131296565;

  @UiThread
  public MyCacheSuccessActivity_ViewBinding(MyCacheSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCacheSuccessActivity_ViewBinding(final MyCacheSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is missing from the layout or has
    // another type.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", AppTitleBar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", QyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_left_btn, "method 'OnClick'");
    view2131296565 = view;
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
    MyCacheSuccessActivity target = this.target;
    // A null target marks bindings as already cleared, so a second unbind throws instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.recycler = null;

    view2131296565.setOnClickListener(null);
    view2131296565 = null;
  }
}
