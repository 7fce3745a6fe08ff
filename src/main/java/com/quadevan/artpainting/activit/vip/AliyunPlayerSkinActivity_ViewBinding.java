/*
 * Binds the views of an activity's layout to fields on that activity and routes clicks on seven
 * views to its single OnClick method. The constructor looks up every view under a root view,
 * stores the required ones on the target, and attaches a click listener to each clickable one,
 * keeping a private reference to it. unbind undoes both steps and may run only once per binding.
 */
package com.quadevan.artpainting.activit.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.quadevan.artpainting.R;

public class AliyunPlayerSkinActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings are already cleared.
   */
  private AliyunPlayerSkinActivity target;

  /**
   * These references exist so unbind can remove listeners. ll_left_btn, ll_right_btn and
   * tv_fenxiang have no field on the target, so this is the only place they are kept.
   */
  private View ct_shouchang_view;
  private View tv_tip_view;
  private View re_goumai_view;
  private View re_huiyuan_view;
  private View ll_left_btn_view;
  private View ll_right_btn_view;
  private View tv_fenxiang_view;

  @UiThread
  public AliyunPlayerSkinActivity_ViewBinding(AliyunPlayerSkinActivity target) {
    // Searches the whole window from its decor view. Every required lookup fails if the layout has
    // not been set on the activity before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AliyunPlayerSkinActivity_ViewBinding(final AliyunPlayerSkinActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted text only names the field in that error.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", AppTitleBar.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", ContentLayout.class);
    View view;
    // The view is found and then cast in two steps so the same View object can also get the click
    // listener. The description names both the field and the handler for the error message.
    view = Utils.findRequiredView(source, R.id.ct_shouchang, "field 'ct_shouchang' and method 'OnClick'");
    target.ct_shouchang = Utils.castView(view, R.id.ct_shouchang, "field 'ct_shouchang'", CheckedTextView.class);
    ct_shouchang_view = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // handled, so a double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same method, so OnClick must tell the views apart, for example
        // by the id of p0.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip, "field 'tv_tip' and method 'OnClick'");
    target.tv_tip = Utils.castView(view, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    tv_tip_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    target.detail_web_view = Utils.findRequiredViewAsType(source, R.id.detail_web_view, "field 'detail_web_view'", WebView.class);
    target.tv_kecheng_name = Utils.findRequiredViewAsType(source, R.id.tv_kecheng_name, "field 'tv_kecheng_name'", TextView.class);
    target.tv_jishu = Utils.findRequiredViewAsType(source, R.id.tv_jishu, "field 'tv_jishu'", TextView.class);
    target.tv_jiage = Utils.findRequiredViewAsType(source, R.id.tv_jiage, "field 'tv_jiage'", TextView.class);
    target.tv_huiyuan_jiage = Utils.findRequiredViewAsType(source, R.id.tv_huiyuan_jiage, "field 'tv_huiyuan_jiage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_goumai, "field 're_goumai' and method 'OnClick'");
    target.re_goumai = Utils.castView(view, R.id.re_goumai, "field 're_goumai'", RelativeLayout.class);
    re_goumai_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ll_button_parent = Utils.findRequiredViewAsType(source, R.id.ll_button_parent, "field 'll_button_parent'", LinearLayout.class);
    // This view is stored as a plain View, with no cast, so any view type in the layout is
    // accepted.
    target.line_tag = Utils.findRequiredView(source, R.id.line_tag, "field 'line_tag'");
    view = Utils.findRequiredView(source, R.id.re_huiyuan, "field 're_huiyuan' and method 'OnClick'");
    target.re_huiyuan = Utils.castView(view, R.id.re_huiyuan, "field 're_huiyuan'", RelativeLayout.class);
    re_huiyuan_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This view is only given a handler, so the target has no field for it.
    view = Utils.findRequiredView(source, R.id.ll_left_btn, "method 'OnClick'");
    ll_left_btn_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_right_btn, "method 'OnClick'");
    ll_right_btn_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fenxiang, "method 'OnClick'");
    tv_fenxiang_view = view;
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
    AliyunPlayerSkinActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later unbind call hits the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.title_bar = null;
    target.content_layout = null;
    target.ct_shouchang = null;
    target.tv_tip = null;
    target.web_view = null;
    target.detail_web_view = null;
    target.tv_kecheng_name = null;
    target.tv_jishu = null;
    target.tv_jiage = null;
    target.tv_huiyuan_jiage = null;
    target.re_goumai = null;
    target.ll_button_parent = null;
    target.line_tag = null;
    target.re_huiyuan = null;

    // The anonymous listeners capture target. Removing them keeps a view that outlives the binding
    // from holding the activity.
    ct_shouchang_view.setOnClickListener(null);
    ct_shouchang_view = null;
    tv_tip_view.setOnClickListener(null);
    tv_tip_view = null;
    re_goumai_view.setOnClickListener(null);
    re_goumai_view = null;
    re_huiyuan_view.setOnClickListener(null);
    re_huiyuan_view = null;
    ll_left_btn_view.setOnClickListener(null);
    ll_left_btn_view = null;
    ll_right_btn_view.setOnClickListener(null);
    ll_right_btn_view = null;
    tv_fenxiang_view.setOnClickListener(null);
    tv_fenxiang_view = null;
  }
}
