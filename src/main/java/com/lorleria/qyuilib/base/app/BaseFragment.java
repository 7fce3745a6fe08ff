/*
 * Base class for fragments that inflates its layout once and caches the root view, so later
 * onCreateView calls return the same view. It tracks the last visibility hint in isVisible and
 * whether setup has finished in isInitialize. Together these flags make
 * pageFragmentVisibleStatus(true) fire only after views exist. If the hint arrives before
 * inflation, the call happens at the end of onCreateView; otherwise setUserVisibleHint makes it
 * directly.
 */
package com.lorleria.qyuilib.base.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorleria.qyuilib.util.StatusBarUtil;

/**
 * Title:BaseFragment
 * Description:所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Inflated root view, kept for the fragment's whole life and reused when the view is created
     * again.
     */
    private View mContentView;
    private Unbinder unbinder;
    /**
     * isVisible holds the latest user-visible hint; isInitialize becomes true once initView has
     * run.
     */
    private boolean isVisible, isInitialize;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Setup runs only on the first call with a non-zero layout id; a later call binds the cached
        // view again, since onDestroyView released the bindings. With id 0 this returns null.
        if (mContentView == null && getLayoutId() != 0) {
            mContentView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, mContentView);
            initView();
            isInitialize = true;
            addLisener();
            initData();
            // Covers the case where the visible hint came before the view was built, so the
            // deferred visible notice is sent now.
            if (isVisible) {
                pageFragmentVisibleStatus(true);
            }
        } else if (mContentView != null) {
            unbinder = ButterKnife.bind(this, mContentView);
        }
        return mContentView;
    }

    @Override
    public View getView() {
        // Returns the cached root instead of the view the framework keeps.
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUserCompat) {
        super.setUserVisibleHint(isVisibleToUserCompat);
        // After super, getUserVisibleHint() returns the value just set.
        if (getUserVisibleHint()) {
            isVisible = true;
            if (isInitialize) {
                pageFragmentVisibleStatus(true);
            }
        } else {
            isVisible = false;
            // The hidden notice is sent even before initialization, so subclasses may get false
            // while no views exist.
            pageFragmentVisibleStatus(false);
        }
    }

    protected View getContentView() {
        return mContentView;
    }

    protected View findViewById(int id) {
        // Looks only inside the cached root, which is null before onCreateView or when the layout
        // id is 0.
        return mContentView.findViewById(id);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void setStatusBarStyle(int color, boolean slideBack) {
        // getActivity() is null while the fragment is not attached to an activity.
        StatusBarUtil.setStatusBarBgColor(getActivity(), color, slideBack);
    }

    protected void setStatusBarStyle(String color, boolean slideBack) {
        StatusBarUtil.setStatusBarBgColor(getActivity(), color, slideBack);
    }

    protected void setStatusBarStyle(boolean translucent) {
        StatusBarUtil.setStatusTranslucent(getActivity(), translucent);
    }

    protected void setStatusBarStyle(View titleView, boolean translucent) {
        StatusBarUtil.setStatusTranslucent(getActivity(), titleView, translucent);
    }

    protected void setStatusBarTextStyle(boolean darkTextColor) {
        StatusBarUtil.setStatusBarTextColor(getActivity(), darkTextColor);
    }

    protected void mystartActivity(Class<?> targBaseActivity) {
        mystartActivity(targBaseActivity, null);
    }

    protected void mystartActivity(Class<?> targBaseActivity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), targBaseActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void mystartActivityForResult(Class<?> targBaseActivity, int requestCode) {
        mystartActivityForResult(targBaseActivity, null, requestCode);
    }

    protected void mystartActivityForResult(Class<?> targBaseActivity, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), targBaseActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void mystartActivity(String action, Uri uri) {
        startActivity(new Intent(action, uri));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected void addLisener() {

    }

    protected void initData() {

    }

    protected abstract int getLayoutId();

    protected void initView() {

    }

    /**
     * Hook called with true once the fragment is both visible and initialized, and with false
     * whenever the hint is cleared.
     */
    public void pageFragmentVisibleStatus(boolean isVisible) {

    }
}
