/*
 * Connects MessageTypeActivity to its layout. It fills the title bar and the two badge text views,
 * and attaches a click handler to each of three views. All three handlers forward to the
 * activity's OnClick, which tells them apart by view id. unbind nulls the fields and detaches all
 * three listeners, and it can be called only once.
 */
package com.quadevan.artpainting.activit.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleria.qyuilib.view.AppTitleBar;
import com.quadevan.artpainting.R;

public class MessageTypeActivity_ViewBinding implements Unbinder {
  private MessageTypeActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners. Each one is
   * assigned in the constructor.
   */
  private View view7f090135;

  private View view7f09019a;

  private View view7f0901a9;

  @UiThread
  public MessageTypeActivity_ViewBinding(MessageTypeActivity target) {
    // With no source view given, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageTypeActivity_ViewBinding(final MessageTypeActivity target, View source) {
    this.target = target;

    View view;
    // This throws if the id is missing from the layout or the view is of another class.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", AppTitleBar.class);
    target.tv_gonggao = Utils.findRequiredViewAsType(source, R.id.tv_gonggao, "field 'tv_gonggao'", TextView.class);
    target.tv_xiaoxi = Utils.findRequiredViewAsType(source, R.id.tv_xiaoxi, "field 'tv_xiaoxi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_left_btn, "method 'OnClick'");
    view7f090135 = view;
    // The listener is debounced, so a burst of taps does not produce several OnClick calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_gonggao, "method 'OnClick'");
    view7f09019a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_message, "method 'OnClick'");
    view7f0901a9 = view;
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
    MessageTypeActivity target = this.target;
    // target doubles as the bound flag. It is null after the first unbind, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.tv_gonggao = null;
    target.tv_xiaoxi = null;

    view7f090135.setOnClickListener(null);
    view7f090135 = null;
    view7f09019a.setOnClickListener(null);
    view7f09019a = null;
    view7f0901a9.setOnClickListener(null);
    view7f0901a9 = null;
  }
}
