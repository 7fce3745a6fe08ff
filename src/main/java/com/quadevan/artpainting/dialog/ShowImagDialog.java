/*
 * Shows a list of image URLs as a full-screen, swipeable pager inside an AlertDialog, with an
 * "index/total" counter above it. show builds the dialog through creatDialog, inflates one page
 * per URL, starts loading each image through ImageLoadUtil, and hands the pages to
 * ViewPageAdapter, which only attaches and detaches these prebuilt views. Tapping any image
 * dismisses the dialog.
 */
package com.quadevan.artpainting.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleria.qyuilib.util.ImageLoadUtil;
import com.quadevan.artpainting.R;

import java.util.ArrayList;
import java.util.List;

public class ShowImagDialog {

    public static void show(Context context, int position, List<String> downLoadUrl) {
        // The final true makes creatDialog paint a dark, fully dimmed background behind the pager.
        final AlertDialog dialog = creatDialog(context, R.layout.show_image_view_layout, Gravity.CENTER, R.style.show_image_dialog, true);
        Window window = dialog.getWindow();
        RelativeLayout reCurrent = window.findViewById(R.id.re_show_current);
        reCurrent.setVisibility(View.GONE);
        ViewPager vpContent = window.findViewById(R.id.vp_content);
        List<View> viewList = new ArrayList<>();
        final TextView tv_count = window.findViewById(R.id.tv_count);
        // The counter is 1-based against the list size: position 0 with three URLs reads "1/3".
        // onPageSelected below rewrites it on every page change.
        tv_count.setText((position + 1) + "/" + downLoadUrl.size());
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_count.setText((position + 1) + "/" + downLoadUrl.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // All pages are inflated and their image loads started up front, one per URL, so the pager
        // never builds views lazily.
        for (int i = 0; i < downLoadUrl.size(); i++) {
            // Inflating with the pager as parent but attachToRoot false gives the page the pager's
            // layout params without adding it; the adapter adds it later.
            View view = LayoutInflater.from(context).inflate(R.layout.item_show_imag_viewpage_layout, vpContent, false);
            ImageView ivContent = view.findViewById(R.id.item_im_content);
            ImageLoadUtil.showImage(context, downLoadUrl.get(i), R.drawable.default_ic_error, R.drawable.default_ic_error, ivContent);
            ivContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            viewList.add(view);
        }
        vpContent.setAdapter(new ViewPageAdapter(viewList));
        // Runs after setAdapter, because the pager has no pages to move to before it has an
        // adapter.
        vpContent.setCurrentItem(position);
    }

    /**
     * Creates, shows and returns an AlertDialog whose window holds layoutId and is always sized
     * MATCH_PARENT in both directions. Gravity CENTER, BOTTOM or TOP is kept, and any other value
     * falls back to CENTER. MatchParent only decides the dark background, full alpha and full dim.
     */
    public static AlertDialog creatDialog(Context context, int layoutId, int gravity, int theme, boolean MatchParent) {
        switch (gravity) {
            case Gravity.CENTER:
                gravity = Gravity.CENTER;
                break;
            case Gravity.BOTTOM:
                gravity = Gravity.BOTTOM;
                break;
            case Gravity.TOP:
                gravity = Gravity.TOP;
                break;
            default:
                gravity = Gravity.CENTER;
                break;
        }
        AlertDialog dialog = new AlertDialog.Builder(context, theme).create();
        // The dialog must be shown before the window content is replaced, because AlertDialog
        // installs its own layout when first shown and would overwrite an earlier setContentView.
        dialog.show();
        // Clearing this flag lets input fields in the custom layout bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(layoutId);
        window.setGravity(gravity);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (MatchParent) {
            window.setBackgroundDrawableResource(android.R.color.background_dark);
            params.alpha = 1f;
            params.dimAmount = 1.0f;
        }
        // Width, height, alpha and dim take effect only once the edited params are written back to
        // the window.
        window.setAttributes(params);
        return dialog;
    }


    /**
     * Pages are the caller's prebuilt views. The view itself is the key returned by
     * instantiateItem, which is why isViewFromObject compares by identity.
     */
    public static class ViewPageAdapter extends PagerAdapter {
        private List<View> data;

        public ViewPageAdapter(List<View> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = data.get(position);
            // A view can have only one parent, and addView throws if it already has one, so any
            // leftover parent is detached first.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            container.addView(view);
            return view;
        }

        public List<View> getData() {
            return data;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only removed from the container and stays in the list, so
            // instantiateItem can reattach it when the page comes back.
            container.removeView(data.get(position));
        }
    }
}
