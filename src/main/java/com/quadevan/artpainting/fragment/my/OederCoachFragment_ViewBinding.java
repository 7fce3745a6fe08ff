/*
 * Connects OederCoachFragment's web_view field to the view in the inflated layout and sets it back
 * to null on unbind.
 */
package com.quadevan.artpainting.fragment.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadevan.artpainting.R;

public class OederCoachFragment_ViewBinding implements Unbinder {
  private OederCoachFragment target;

  @UiThread
  public OederCoachFragment_ViewBinding(OederCoachFragment target, View source) {
    this.target = target;

    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OederCoachFragment target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view = null;
  }
}
