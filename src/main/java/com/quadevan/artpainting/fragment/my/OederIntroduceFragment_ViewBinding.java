/*
 * Connects OederIntroduceFragment's fields to views in the inflated layout and sends clicks on
 * four views to its OnClick method, then undoes both on unbind. Each clickable view is kept in its
 * own field so unbind can remove its listener. ct_shouchang is both a bound field and a click
 * source, while re_goumai, re_huiyuan and tv_fenxiang are only click sources.
 */
package com.quadevan.artpainting.fragment.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleria.qyuilib.view.QyRecyclerView;
import com.quadevan.artpainting.R;

public class OederIntroduceFragment_ViewBinding implements Unbinder {
  private OederIntroduceFragment target;

  /**
   * Keeps the ct_shouchang view so unbind can clear its listener.
   */
  private View view2131296380;

  private View view2131296667;

  private View view2131296671;

  private View view2131296878;

  @UiThread
  public OederIntroduceFragment_ViewBinding(final OederIntroduceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, using the given description, when the id is missing from source, so
    // each of these ids must exist in the layout.
    view = Utils.findRequiredView(source, R.id.ct_shouchang, "field 'ct_shouchang' and method 'OnClick'");
    target.ct_shouchang = Utils.castView(view, R.id.ct_shouchang, "field 'ct_shouchang'", CheckedTextView.class);
    view2131296380 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled on the main thread, so a rapid double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", QyRecyclerView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    target.tv_kecheng_name = Utils.findRequiredViewAsType(source, R.id.tv_kecheng_name, "field 'tv_kecheng_name'", TextView.class);
    target.tv_jishu = Utils.findRequiredViewAsType(source, R.id.tv_jishu, "field 'tv_jishu'", TextView.class);
    target.tv_jiage = Utils.findRequiredViewAsType(source, R.id.tv_jiage, "field 'tv_jiage'", TextView.class);
    target.tv_huiyuan_jiage = Utils.findRequiredViewAsType(source, R.id.tv_huiyuan_jiage, "field 'tv_huiyuan_jiage'", TextView.class);
    target.ll_button_parent = Utils.findRequiredViewAsType(source, R.id.ll_button_parent, "field 'll_button_parent'", LinearLayout.class);
    // These three ids have no fields. They are looked up only to attach the click listener, and
    // each is kept for unbind.
    view = Utils.findRequiredView(source, R.id.re_goumai, "method 'OnClick'");
    view2131296667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_huiyuan, "method 'OnClick'");
    view2131296671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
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
    OederIntroduceFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null drops the fragment's references to the views.
    target.ct_shouchang = null;
    target.recycler = null;
    target.tv_tip = null;
    target.web_view = null;
    target.tv_kecheng_name = null;
    target.tv_jishu = null;
    target.tv_jiage = null;
    target.tv_huiyuan_jiage = null;
    target.ll_button_parent = null;

    // Each listener is cleared so the views no longer reach target through their anonymous
    // listeners.
    view2131296380.setOnClickListener(null);
    view2131296380 = null;
    view2131296667.setOnClickListener(null);
    view2131296667 = null;
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131296878.setOnClickListener(null);
    view2131296878 = null;
  }
}
