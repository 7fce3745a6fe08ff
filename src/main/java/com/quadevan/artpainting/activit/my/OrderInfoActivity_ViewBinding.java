/*
 * Connects OrderInfoActivity's annotated fields and tab click handler to the views of its layout,
 * and can later undo that. The constructors look up each required view and fail if it is missing
 * or has the wrong type. They also wire four clickable layouts to the activity's OnClick through
 * debouncing listeners. The click views are kept so that unbind can remove their listeners; unbind
 * clears the activity's view fields and may run only once.
 */
package com.quadevan.artpainting.activit.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.view.DetailsVideo;

public class OrderInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private OrderInfoActivity target;
    /**
     * The four view fields keep the click targets so that unbind can detach their listeners.
     */
    private View view2131296561;
    private View view2131296557;
    private View view2131296565;
    private View view2131296572;

    @UiThread
    public OrderInfoActivity_ViewBinding(OrderInfoActivity target) {
        // Searches the whole window's decor view, so it must run after the activity's layout has
        // been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderInfoActivity_ViewBinding(final OrderInfoActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, quoting the field or method name in its message, when the
        // id is missing or the view has another type. A mismatched layout therefore fails here at
        // bind time.
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", AppTitleBar.class);
        target.ct_jieshao = Utils.findRequiredViewAsType(source, R.id.ct_jieshao, "field 'ct_jieshao'", CheckedTextView.class);
        target.jieshao_line = Utils.findRequiredView(source, R.id.jieshao_line, "field 'jieshao_line'");
        target.ct_fudao = Utils.findRequiredViewAsType(source, R.id.ct_fudao, "field 'ct_fudao'", CheckedTextView.class);
        target.fudao_line = Utils.findRequiredView(source, R.id.fudao_line, "field 'fudao_line'");
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", DetailsVideo.class);
        target.re_head_parent = Utils.findRequiredViewAsType(source, R.id.re_head_parent, "field 're_head_parent'", RelativeLayout.class);
        target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", ContentLayout.class);
        // All four clickable layouts route to the same OnClick, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.ll_jieshao, "method 'OnClick'");
        view2131296561 = view;
        // Drops a click that comes before the previous debounced click has been released, so a
        // quick double tap calls OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_fudao, "method 'OnClick'");
        view2131296557 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_left_btn, "method 'OnClick'");
        view2131296565 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_right_btn, "method 'OnClick'");
        view2131296572 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clears target first, so a repeated call throws instead of touching the views again.
        OrderInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title_bar = null;
        target.ct_jieshao = null;
        target.jieshao_line = null;
        target.ct_fudao = null;
        target.fudao_line = null;
        target.mVideoView = null;
        target.re_head_parent = null;
        target.content_layout = null;

        // Removing the listeners drops their references to the activity, whose view fields were
        // just nulled.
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
