/*
 * Connects a HomeFragment to the views of its inflated layout. The constructor looks up every
 * required view, stores most of them in the fragment's fields, and gives ten views a debounced
 * click listener that forwards to the fragment's single OnClick. Each clickable view is also kept
 * in a private field here, so unbind can remove the listeners even for views the fragment never
 * stores. The constructor must run on the UI thread after inflation, and unbind must run exactly
 * once, after which the fragment's view fields are null.
 */
package com.quadevan.artpainting.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleria.qyuilib.view.ContentLayout;
import com.lorleria.qyuilib.view.QyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadevan.artpainting.R;
import com.zhouwei.mzbanner.MZBannerView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value is what makes a repeated
   * unbind throw.
   */
  private HomeFragment target;

  /**
   * Each View field below belongs to one clickable view and exists only so unbind can detach that
   * view's listener; only the first is also a fragment field.
   */
  private View view2131296680;

  private View view2131296682;

  private View view2131296670;

  private View view2131296920;

  private View view2131296382;

  private View view2131296383;

  private View view2131296379;

  private View view2131296950;

  private View view2131296562;

  private View view2131296563;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // re_main_iamge_parent is both a stored field and a click source, so it is found once as a
    // View and then cast to RelativeLayout for the field.
    view = Utils.findRequiredView(source, R.id.re_main_iamge_parent, "field 're_main_iamge_parent' and method 'OnClick'");
    target.re_main_iamge_parent = Utils.castView(view, R.id.re_main_iamge_parent, "field 're_main_iamge_parent'", RelativeLayout.class);
    view2131296680 = view;
    // The anonymous listener captures the final target parameter, not this.target, so clicks still
    // reach the fragment until the listener itself is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Plain field lookups need no listener; a missing id or a view of another type throws at once
    // with the quoted description, so the layout and these fields must change together.
    target.ll_center_parent = Utils.findRequiredViewAsType(source, R.id.ll_center_parent, "field 'll_center_parent'", LinearLayout.class);
    // The banner, recycler, refresh and content views are third-party types, so the layout must
    // declare exactly these classes or the cast fails.
    target.banner_view = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'banner_view'", MZBannerView.class);
    target.re_head_parent = Utils.findRequiredViewAsType(source, R.id.re_head_parent, "field 're_head_parent'", RelativeLayout.class);
    target.bottom_recycler = Utils.findRequiredViewAsType(source, R.id.bottom_recycler, "field 'bottom_recycler'", QyRecyclerView.class);
    target.smart_refresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smart_refresh'", SmartRefreshLayout.class);
    target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", ContentLayout.class);
    target.tv_unread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tv_unread'", TextView.class);
    target.imag_top1 = Utils.findRequiredViewAsType(source, R.id.imag_top1, "field 'imag_top1'", ImageView.class);
    target.imag_top2 = Utils.findRequiredViewAsType(source, R.id.imag_top2, "field 'imag_top2'", ImageView.class);
    target.iamg_tag3 = Utils.findRequiredViewAsType(source, R.id.iamg_tag3, "field 'iamg_tag3'", ImageView.class);
    target.im_recommend1 = Utils.findRequiredViewAsType(source, R.id.im_recommend1, "field 'im_recommend1'", ImageView.class);
    target.im_recommend2 = Utils.findRequiredViewAsType(source, R.id.im_recommend2, "field 'im_recommend2'", ImageView.class);
    target.im_recommend3 = Utils.findRequiredViewAsType(source, R.id.im_recommend3, "field 'im_recommend3'", ImageView.class);
    target.tv_name_1 = Utils.findRequiredViewAsType(source, R.id.tv_name_1, "field 'tv_name_1'", TextView.class);
    target.tv_top_detil1 = Utils.findRequiredViewAsType(source, R.id.tv_top_detil1, "field 'tv_top_detil1'", TextView.class);
    target.tv_teacher_name1 = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name1, "field 'tv_teacher_name1'", TextView.class);
    target.tv_count1 = Utils.findRequiredViewAsType(source, R.id.tv_count1, "field 'tv_count1'", TextView.class);
    target.tv_name_2 = Utils.findRequiredViewAsType(source, R.id.tv_name_2, "field 'tv_name_2'", TextView.class);
    target.tv_top_detil2 = Utils.findRequiredViewAsType(source, R.id.tv_top_detil2, "field 'tv_top_detil2'", TextView.class);
    target.tv_teacher_name2 = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name2, "field 'tv_teacher_name2'", TextView.class);
    target.tv_count2 = Utils.findRequiredViewAsType(source, R.id.tv_count2, "field 'tv_count2'", TextView.class);
    target.tv_recommend1 = Utils.findRequiredViewAsType(source, R.id.tv_recommend1, "field 'tv_recommend1'", TextView.class);
    target.tv_recommend2 = Utils.findRequiredViewAsType(source, R.id.tv_recommend2, "field 'tv_recommend2'", TextView.class);
    target.tv_recommend3 = Utils.findRequiredViewAsType(source, R.id.tv_recommend3, "field 'tv_recommend3'", TextView.class);
    // re_message_btn and the buttons after it are click-only and never stored on the fragment, so
    // OnClick can identify them only by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.re_message_btn, "method 'OnClick'");
    view2131296682 = view;
    // Every listener here calls the same OnClick, so adding a clickable view needs a matching
    // branch there or its taps are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_hui_btn, "method 'OnClick'");
    view2131296670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_seacher, "method 'OnClick'");
    view2131296920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The three ct_ views are bound in the order vip, yuanhua, sanwei; the order only affects
    // which lookup fails first.
    view = Utils.findRequiredView(source, R.id.ct_vip, "method 'OnClick'");
    view2131296382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ct_yuanhua, "method 'OnClick'");
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ct_sanwei, "method 'OnClick'");
    view2131296379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip, "method 'OnClick'");
    view2131296950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // ll_kecheng1 and ll_kecheng2 are the clickable parents of the two course entries whose texts
    // and images are bound as fields above.
    view = Utils.findRequiredView(source, R.id.ll_kecheng1, "method 'OnClick'");
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kecheng2, "method 'OnClick'");
    view2131296563 = view;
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
    HomeFragment target = this.target;
    // A second call finds target already null and throws instead of clearing views that may belong
    // to a newer binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets keeps a failure part way through from leaving the
    // binding looking still active.
    this.target = null;

    // After these resets the fragment must not touch its view fields until a new binding fills
    // them again.
    target.re_main_iamge_parent = null;
    target.ll_center_parent = null;
    target.banner_view = null;
    target.re_head_parent = null;
    target.bottom_recycler = null;
    target.smart_refresh = null;
    target.content_layout = null;
    target.tv_unread = null;
    target.imag_top1 = null;
    target.imag_top2 = null;
    target.iamg_tag3 = null;
    target.im_recommend1 = null;
    target.im_recommend2 = null;
    target.im_recommend3 = null;
    target.tv_name_1 = null;
    target.tv_top_detil1 = null;
    target.tv_teacher_name1 = null;
    target.tv_count1 = null;
    target.tv_name_2 = null;
    target.tv_top_detil2 = null;
    target.tv_teacher_name2 = null;
    target.tv_count2 = null;
    target.tv_recommend1 = null;
    target.tv_recommend2 = null;
    target.tv_recommend3 = null;

    // Listeners are removed in the order they were set; each view reference is then dropped so
    // this object no longer holds the layout.
    view2131296680.setOnClickListener(null);
    view2131296680 = null;
    view2131296682.setOnClickListener(null);
    view2131296682 = null;
    view2131296670.setOnClickListener(null);
    view2131296670 = null;
    view2131296920.setOnClickListener(null);
    view2131296920 = null;
    view2131296382.setOnClickListener(null);
    view2131296382 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
    view2131296950.setOnClickListener(null);
    view2131296950 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    // After this last reset the binding keeps no references, and any further unbind call throws.
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
  }
}
