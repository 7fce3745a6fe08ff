/*
 * Connects ClassInfoActivity to its layout. The constructor finds each bound view in the source
 * view, assigns it to the matching activity field, and routes clicks on the two tab rows and the
 * left and right title buttons to OnClick. Those four clickable views are kept in fields so unbind
 * can detach their listeners. unbind also clears every bound field and may be called only once.
 */
package com.quadevan.artpainting.activit.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.aliyun.widget.AliyunVodPlayerView;

public class ClassInfoActivity_ViewBinding implements Unbinder {
  private ClassInfoActivity target;

  /**
   * These hold ll_jieshao, ll_fudao, ll_left_btn and ll_right_btn in declaration order, so unbind
   * can remove their listeners.
   */
  private View view2131296561;

  private View view2131296557;

  private View view2131296565;

  private View view2131296572;

  @UiThread
  public ClassInfoActivity_ViewBinding(ClassInfoActivity target) {
    // Binds against the window's decor view, so ids are found anywhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassInfoActivity_ViewBinding(final ClassInfoActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field or method in the error raised when a required view is
    // missing or has the wrong type.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", AppTitleBar.class);
    target.ct_jieshao = Utils.findRequiredViewAsType(source, R.id.ct_jieshao, "field 'ct_jieshao'", CheckedTextView.class);
    target.jieshao_line = Utils.findRequiredView(source, R.id.jieshao_line, "field 'jieshao_line'");
    target.ct_fudao = Utils.findRequiredViewAsType(source, R.id.ct_fudao, "field 'ct_fudao'", CheckedTextView.class);
    target.fudao_line = Utils.findRequiredView(source, R.id.fudao_line, "field 'fudao_line'");
    target.mAliyunVodPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mAliyunVodPlayerView'", AliyunVodPlayerView.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", ContentLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_jieshao, "method 'OnClick'");
    view2131296561 = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a double tap does not run
    // OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fudao, "method 'OnClick'");
    view2131296557 = view;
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
    view = Utils.findRequiredView(source, R.id.ll_right_btn, "method 'OnClick'");
    view2131296572 = view;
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
    ClassInfoActivity target = this.target;
    // A second call throws; target is cleared first, so the binding keeps no reference to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.ct_jieshao = null;
    target.jieshao_line = null;
    target.ct_fudao = null;
    target.fudao_line = null;
    target.mAliyunVodPlayerView = null;
    target.content_layout = null;

    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131296565.setOnClickListener(null);
    view2131296565 = null;
    view2131296572.setOnClickListener(null);
    view2131296572 = null;
  }
}
