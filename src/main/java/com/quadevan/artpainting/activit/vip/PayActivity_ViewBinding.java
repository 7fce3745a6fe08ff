/*
 * Connects PayActivity's annotated fields and click method to the views in its layout. The
 * constructor looks up each id in the source view, which is the window's decor view by default. It
 * stores each view in the matching target field and gives three views debounced listeners that all
 * call OnClick. unbind reverses this and may run only once.
 */
package com.quadevan.artpainting.activit.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.quadevan.artpainting.R;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null value is how a second unbind is detected.
   */
  private PayActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View llLeftBtnView;

  private View tvSubmitView;

  private View tvXieyiView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time if the id is missing from the layout or the view has a
    // different type, instead of leaving a null field.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'appBar'", AppTitleBar.class);
    target.rg_pay_type = Utils.findRequiredViewAsType(source, R.id.rg_pay_type, "field 'rg_pay_type'", RadioGroup.class);
    target.tv_jiage = Utils.findRequiredViewAsType(source, R.id.tv_jiage, "field 'tv_jiage'", TextView.class);
    target.tv_fukuan = Utils.findRequiredViewAsType(source, R.id.tv_fukuan, "field 'tv_fukuan'", TextView.class);
    target.imag_head = Utils.findRequiredViewAsType(source, R.id.imag_head, "field 'imag_head'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", ContentLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_left_btn, "method 'OnClick'");
    llLeftBtnView = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, so a
    // double tap on submit does not send two orders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'OnClick'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'OnClick'");
    tvXieyiView = view;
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
    PayActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.rg_pay_type = null;
    target.tv_jiage = null;
    target.tv_fukuan = null;
    target.imag_head = null;
    target.tv_name = null;
    target.content_layout = null;

    // Detaching the listeners stops them from holding onto the activity after the bindings are
    // cleared.
    llLeftBtnView.setOnClickListener(null);
    llLeftBtnView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvXieyiView.setOnClickListener(null);
    tvXieyiView = null;
  }
}
