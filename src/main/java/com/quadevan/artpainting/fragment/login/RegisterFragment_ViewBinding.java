/*
 * Wires a RegisterFragment to its inflated layout: the constructor copies the required views into
 * the fragment's fields and sends clicks on the code and submit views to the fragment's OnClick,
 * and unbind reverses all of it. Build it on the UI thread once the layout exists, and call unbind
 * exactly once, since a second call throws.
 */
package com.quadevan.artpainting.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadevan.artpainting.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null here to mean the bindings are
   * already gone.
   */
  private RegisterFragment target;

  /**
   * Holds the clickable tv_code view so unbind can detach its listener without touching the
   * fragment's fields.
   */
  private View view2131296856;

  private View view2131296926;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception quoting the description string if the id is
    // absent or the view has another type, so a layout change surfaces at bind time.
    target.tv_tag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'tv_tag1'", TextView.class);
    // tv_code is both a field and a click source, so it is found once as a plain View, cast for
    // the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'OnClick'");
    target.tv_code = Utils.castView(view, R.id.tv_code, "field 'tv_code'", TextView.class);
    view2131296856 = view;
    // The debounced listener drops rapid repeat taps and passes the tapped view, so OnClick must
    // branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.et_user_phone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'et_user_phone'", EditText.class);
    target.et_user_pwd = Utils.findRequiredViewAsType(source, R.id.et_user_pwd, "field 'et_user_pwd'", EditText.class);
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", EditText.class);
    target.et_qq_code = Utils.findRequiredViewAsType(source, R.id.et_qq_code, "field 'et_qq_code'", EditText.class);
    target.et_invite_code = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'et_invite_code'", EditText.class);
    target.et_verify_code = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", EditText.class);
    // tv_submit has no field on the fragment; view2131296926 is its only reference, kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'OnClick'");
    view2131296926 = view;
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
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tag1 = null;
    target.tv_code = null;
    target.et_user_phone = null;
    target.et_user_pwd = null;
    target.et_user_name = null;
    target.et_qq_code = null;
    target.et_invite_code = null;
    target.et_verify_code = null;

    // Clearing the listeners drops the anonymous classes' hold on the fragment, so views that
    // outlive it no longer keep it reachable.
    view2131296856.setOnClickListener(null);
    view2131296856 = null;
    view2131296926.setOnClickListener(null);
    view2131296926 = null;
  }
}
