/*
 * Binds LoginFramgent's two input fields and its five clickable views from the fragment's root
 * view, routing every click to the fragment's OnClick. Each clickable view is kept in a field so
 * unbind can remove its listener and drop all references to the fragment.
 */
package com.quadevan.artpainting.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.artpainting.R;

public class LoginFramgent_ViewBinding implements Unbinder {
  private LoginFramgent target;

  private View viewRegister;

  private View viewForget;

  private View viewYouke;

  private View viewLogin;

  private View viewXieyi;

  @UiThread
  public LoginFramgent_ViewBinding(final LoginFramgent target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not an
    // EditText, so a layout mismatch fails at bind time rather than later.
    target.et_user_phone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'et_user_phone'", EditText.class);
    target.et_user_pwd = Utils.findRequiredViewAsType(source, R.id.et_user_pwd, "field 'et_user_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'OnClick'");
    viewRegister = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has moved past the
    // previous handled one, so quick repeat taps do not call OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "method 'OnClick'");
    viewForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_youke, "method 'OnClick'");
    viewYouke = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'OnClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'OnClick'");
    viewXieyi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Must be called once: a second call finds target null and throws. Clearing listeners stops the
   * views from calling into the fragment after it is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginFramgent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_user_phone = null;
    target.et_user_pwd = null;

    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewForget.setOnClickListener(null);
    viewForget = null;
    viewYouke.setOnClickListener(null);
    viewYouke = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewXieyi.setOnClickListener(null);
    viewXieyi = null;
  }
}
