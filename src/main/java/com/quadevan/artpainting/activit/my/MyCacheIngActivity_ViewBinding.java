/*
 * Connects MyCacheIngActivity to its layout. The constructor looks up the title bar and recycler
 * into the activity's fields and routes clicks on three views to the activity's OnClick, keeping
 * those views so unbind can detach them. The one-argument constructor binds against the window's
 * decor view.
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

public class MyCacheIngActivity_ViewBinding implements Unbinder {
  private MyCacheIngActivity target;

  private View view2131296565;

  private View view2131296850;

  private View view2131296895;

  @UiThread
  public MyCacheIngActivity_ViewBinding(MyCacheIngActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCacheIngActivity_ViewBinding(final MyCacheIngActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field if the id is absent or has
    // another type, so the layout must contain all five ids used here.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", AppTitleBar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", QyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_all_confrim, "method 'OnClick'");
    view2131296850 = view;
    // Each listener is a DebouncingOnClickListener, so rapid repeated taps reach OnClick once
    // instead of several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kaish, "method 'OnClick'");
    view2131296895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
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
    MyCacheIngActivity target = this.target;
    // target doubles as the bound flag; clearing it first makes a second unbind throw rather than
    // touch released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.recycler = null;

    // Listeners are removed so the kept views stop referring to the activity once it is unbound.
    view2131296850.setOnClickListener(null);
    view2131296850 = null;
    view2131296895.setOnClickListener(null);
    view2131296895 = null;
    view2131296565.setOnClickListener(null);
    view2131296565 = null;
  }
}
