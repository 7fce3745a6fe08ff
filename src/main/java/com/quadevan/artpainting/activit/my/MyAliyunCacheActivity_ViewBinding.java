/*
 * Connects only the back button of MyAliyunCacheActivity to its OnClick method, and unbind
 * detaches it again.
 */
package com.quadevan.artpainting.activit.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.artpainting.R;

public class MyAliyunCacheActivity_ViewBinding implements Unbinder {
  private MyAliyunCacheActivity target;

  private View leftBtnView;

  @UiThread
  public MyAliyunCacheActivity_ViewBinding(MyAliyunCacheActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAliyunCacheActivity_ViewBinding(final MyAliyunCacheActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_left_btn, "method 'OnClick'");
    leftBtnView = view;
    // Repeated clicks arriving too quickly are debounced before OnClick is called.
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
    MyAliyunCacheActivity target = this.target;
    // Calling unbind twice throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing the listener releases the anonymous listener, which holds a reference to the
    // activity.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
  }
}
