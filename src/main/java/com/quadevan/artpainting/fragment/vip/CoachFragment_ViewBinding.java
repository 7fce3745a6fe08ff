/*
 * Binds CoachFragment's web_view field to the R.id.web_view view in the given layout, and unbind
 * clears that field again.
 */
package com.quadevan.artpainting.fragment.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadevan.artpainting.R;

public class CoachFragment_ViewBinding implements Unbinder {
  private CoachFragment target;

  @UiThread
  public CoachFragment_ViewBinding(CoachFragment target, View source) {
    this.target = target;

    // Throws if the layout has no such view or the view is not a WebView.
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoachFragment target = this.target;
    // A second unbind call on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view = null;
  }
}
