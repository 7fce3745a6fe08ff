/*
 * Binds a LoginActivity's fields to views in its layout and sends taps on the login and register
 * areas to the activity's OnClick, following butterknife's Unbinder contract. The constructor
 * looks up every view and fails if one is missing. It keeps the two clickable views so unbind can
 * detach their listeners. After unbind runs, the activity's bound fields are null.
 */
package com.quadevan.artpainting.activit.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.artpainting.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  private LoginActivity target;

  /**
   * Held only so unbind can remove the click listener set on the login area.
   */
  private View llLoginView;

  private View llRegisterView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's view tree can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.re_head_parent = Utils.findRequiredViewAsType(source, R.id.re_head_parent, "field 're_head_parent'", RelativeLayout.class);
    target.im_head = Utils.findRequiredViewAsType(source, R.id.im_head, "field 'im_head'", ImageView.class);
    target.login_line = Utils.findRequiredView(source, R.id.login_line, "field 'login_line'");
    target.register_line = Utils.findRequiredView(source, R.id.register_line, "field 'register_line'");
    target.view_page = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'view_page'", ViewPager.class);
    target.ct_login = Utils.findRequiredViewAsType(source, R.id.ct_login, "field 'ct_login'", CheckedTextView.class);
    target.ct_register = Utils.findRequiredViewAsType(source, R.id.ct_register, "field 'ct_register'", CheckedTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_login, "method 'OnClick'");
    llLoginView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been processed,
    // so a quick double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_register, "method 'OnClick'");
    llRegisterView = view;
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
    LoginActivity target = this.target;
    // A second call to unbind fails here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.re_head_parent = null;
    target.im_head = null;
    target.login_line = null;
    target.register_line = null;
    target.view_page = null;
    target.ct_login = null;
    target.ct_register = null;

    // Removing the listeners lets go of the anonymous listeners, which hold a reference to the
    // activity.
    llLoginView.setOnClickListener(null);
    llLoginView = null;
    llRegisterView.setOnClickListener(null);
    llRegisterView = null;
  }
}
