/*
 * Connects IntroduceFragment's view fields to views found in the given layout and routes clicks on
 * five of those views to the fragment's single OnClick method. The constructor looks up each view
 * and casts it to its field's type. For each clickable view it also stores the view in one of the
 * private view fields. unbind uses those stored views to remove the listeners and nulls every
 * field it set, so it can run only once.
 */
package com.quadevan.artpainting.fragment.vip;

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

import com.lorleria.qyuilib.view.QyRecyclerView;
import com.quadevan.artpainting.R;

public class IntroduceFragment_ViewBinding implements Unbinder {
  private IntroduceFragment target;

  /**
   * Each of these five fields holds a view that was given a click listener, kept only so unbind
   * can detach it.
   */
  private View view2131296380;

  private View view2131296936;

  private View view2131296667;

  private View view2131296671;

  private View view2131296878;

  @UiThread
  public IntroduceFragment_ViewBinding(final IntroduceFragment target, View source) {
    this.target = target;

    View view;
    // Lookup and cast happen in two steps because the uncast View is needed again for the listener
    // and for the stored field; either call throws if the id is absent or the type differs.
    view = Utils.findRequiredView(source, R.id.ct_shouchang, "field 'ct_shouchang' and method 'OnClick'");
    target.ct_shouchang = Utils.castView(view, R.id.ct_shouchang, "field 'ct_shouchang'", CheckedTextView.class);
    view2131296380 = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // runs its queued re-enable step, so a quick double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same OnClick, which must tell the views apart by the view
        // passed in.
        target.OnClick(p0);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", QyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_tip, "field 'tv_tip' and method 'OnClick'");
    target.tv_tip = Utils.castView(view, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    view2131296936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    target.tv_kecheng_name = Utils.findRequiredViewAsType(source, R.id.tv_kecheng_name, "field 'tv_kecheng_name'", TextView.class);
    target.tv_jishu = Utils.findRequiredViewAsType(source, R.id.tv_jishu, "field 'tv_jishu'", TextView.class);
    target.tv_jiage = Utils.findRequiredViewAsType(source, R.id.tv_jiage, "field 'tv_jiage'", TextView.class);
    target.tv_huiyuan_jiage = Utils.findRequiredViewAsType(source, R.id.tv_huiyuan_jiage, "field 'tv_huiyuan_jiage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_goumai, "field 're_goumai' and method 'OnClick'");
    target.re_goumai = Utils.castView(view, R.id.re_goumai, "field 're_goumai'", RelativeLayout.class);
    view2131296667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ll_button_parent = Utils.findRequiredViewAsType(source, R.id.ll_button_parent, "field 'll_button_parent'", LinearLayout.class);
    // line_tag stays a plain View, so no cast is applied.
    target.line_tag = Utils.findRequiredView(source, R.id.line_tag, "field 'line_tag'");
    view = Utils.findRequiredView(source, R.id.re_huiyuan, "field 're_huiyuan' and method 'OnClick'");
    target.re_huiyuan = Utils.castView(view, R.id.re_huiyuan, "field 're_huiyuan'", RelativeLayout.class);
    view2131296671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // tv_fenxiang has no field in the fragment; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.tv_fenxiang, "method 'OnClick'");
    view2131296878 = view;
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
    IntroduceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the guard above.
    this.target = null;

    // Dropping these references stops the fragment from holding views after its layout is gone.
    target.ct_shouchang = null;
    target.recycler = null;
    target.tv_tip = null;
    target.web_view = null;
    target.tv_kecheng_name = null;
    target.tv_jishu = null;
    target.tv_jiage = null;
    target.tv_huiyuan_jiage = null;
    target.re_goumai = null;
    target.ll_button_parent = null;
    target.line_tag = null;
    target.re_huiyuan = null;

    // Removing the listeners matters because each anonymous listener captures target, so a view
    // left attached would keep the fragment reachable.
    view2131296380.setOnClickListener(null);
    view2131296380 = null;
    view2131296936.setOnClickListener(null);
    view2131296936 = null;
    view2131296667.setOnClickListener(null);
    view2131296667 = null;
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131296878.setOnClickListener(null);
    view2131296878 = null;
  }
}
