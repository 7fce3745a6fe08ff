/*
 * Builds a vertical layout of a weighted content frame, a one-pixel divider and a 54 dp tab row.
 * setMenuTitle turns a list of MenuBeans into tabs and adds their fragments in one transaction;
 * each tab click goes to select, which swaps fragments with hide and show and reports to the
 * listener. setFragmentManager must be called before setMenuTitle, whose transaction uses it.
 * currentPosition is the state that select and updateTabs share.
 */
package com.lorleria.qyuilib.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleria.qyuilib.R;
import com.lorleria.qyuilib.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment container above a bar of tabs (icon and title). Every tab's fragment is added once;
 * switching tabs hides the current fragment and shows the chosen one, and the chosen tab is in the
 * selected state.
 */
public class BottomNavigationMenu extends LinearLayout {

    private FragmentManager fragmentManager;
    private final FrameLayout contentLayout;
    private final LinearLayout tabLayout;
    private final List<MenuBean> data = new ArrayList<>();
    private final List<View> tabs = new ArrayList<>();
    /**
     * -1 means no tab is current, as before setMenuTitle and after it gets an empty list.
     */
    private int currentPosition = -1;
    private OnEventLisener onEventLisener;

    public BottomNavigationMenu(Context context) {
        this(context, null);
    }

    public BottomNavigationMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentLayout = new FrameLayout(context);
        // The fixed id is the container every transaction adds fragments to.
        contentLayout.setId(R.id.qy_bottom_menu_content);
        // Height 0 with weight 1 gives the content all the height the divider and tab row leave.
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E0E0E0"));
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setBackgroundColor(Color.WHITE);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(54)));
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setOnEventLisener(OnEventLisener onEventLisener) {
        this.onEventLisener = onEventLisener;
    }

    /**
     * Builds one tab per bean, adds every fragment under its tag and shows the first.
     */
    public void setMenuTitle(List<MenuBean> menuData) {
        data.clear();
        data.addAll(menuData);
        tabs.clear();
        tabLayout.removeAllViews();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < data.size(); i++) {
            MenuBean bean = data.get(i);
            // A fragment the manager already holds under this tag, for example after the activity
            // is recreated, is reused rather than added a second time.
            Fragment fragment = fragmentManager.findFragmentByTag(bean.getTag());
            if (fragment == null) {
                fragment = (Fragment) bean.getFragment();
                transaction.add(R.id.qy_bottom_menu_content, fragment, bean.getTag());
            } else {
                // The bean then points at the attached instance, so the hide and show calls in
                // select act on the fragment on screen.
                bean.fragment = fragment;
            }
            if (i == 0) {
                // Only the first fragment starts visible, matching currentPosition 0 below.
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            View tab = createTab(bean);
            // The index is copied to a final local so the anonymous listener can capture it.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            tabs.add(tab);
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // commitAllowingStateLoss lets the commit run even after the host's state is saved, at the
        // cost that this change may not be restored.
        transaction.commitAllowingStateLoss();
        currentPosition = data.isEmpty() ? -1 : 0;
        updateTabs();
    }

    private View createTab(MenuBean bean) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(bean.getIconResId());
        int iconSize = DisplayUtil.dip2px(24);
        tab.addView(icon, new LayoutParams(iconSize, iconSize));
        TextView title = new TextView(getContext());
        title.setText(bean.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The title is blue in the selected state and grey otherwise; updateTabs sets selection on
        // the tab, which a ViewGroup passes on to its children.
        title.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.parseColor("#1E88E5"), Color.parseColor("#888888")}));
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tab;
    }

    private void select(int position) {
        MenuBean bean = data.get(position);
        Fragment fragment = (Fragment) bean.getFragment();
        // Tapping the current tab runs no transaction and calls OnSuspendEnvent instead of
        // OnEvent.
        if (position == currentPosition) {
            if (onEventLisener != null) {
                onEventLisener.OnSuspendEnvent(fragment, position, bean);
            }
            return;
        }
        // currentPosition still holds the old index here, so that fragment is hidden before the
        // index moves.
        fragmentManager.beginTransaction()
                .hide((Fragment) data.get(currentPosition).getFragment())
                .show(fragment)
                .commitAllowingStateLoss();
        currentPosition = position;
        updateTabs();
        if (onEventLisener != null) {
            onEventLisener.OnEvent(fragment, position, bean);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            // Exactly one tab is selected, or none when currentPosition is -1.
            tabs.get(i).setSelected(i == currentPosition);
        }
    }

    /**
     * The fragment is stored as T but cast to Fragment in setMenuTitle and select, so T must be a
     * Fragment; the tag names it in the FragmentManager.
     */
    public static class MenuBean<T> {
        private String title;
        private int id;
        private int iconResId;
        private T fragment;
        private String tag;

        public MenuBean(String title, int id, int iconResId, T fragment, String tag) {
            this.title = title;
            this.id = id;
            this.iconResId = iconResId;
            this.fragment = fragment;
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public int getId() {
            return id;
        }

        public int getIconResId() {
            return iconResId;
        }

        public T getFragment() {
            return fragment;
        }

        public String getTag() {
            return tag;
        }
    }

    public interface OnEventLisener {
        /**
         * A tab other than the current one was chosen.
         */
        void OnEvent(@NonNull Fragment fragment, int position, MenuBean bean);

        /**
         * The current tab was tapped again.
         */
        void OnSuspendEnvent(@NonNull Fragment fragment, int position, MenuBean bean);
    }
}
