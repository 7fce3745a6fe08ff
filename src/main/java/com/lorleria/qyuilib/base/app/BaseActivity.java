/*
 * Base class for the app's activities that runs one fixed setup sequence in onCreate and undoes it
 * in onDestroy. It first takes the app manager from the application object. When the subclass
 * returns a non-zero layout id, it registers the activity with that manager, sets the layout,
 * binds ButterKnife views and then calls the initView, slide-back registration, addLisener and
 * initData steps in that order. The remaining methods pass status bar changes to StatusBarUtil and
 * build Intents for starting other activities.
 */
package com.lorleria.qyuilib.base.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.lorleria.qyuilib.slideback.util.SlideBackCallBack;
import com.lorleria.qyuilib.slideback.util.SlideBackUtil;
import com.lorleria.qyuilib.util.AppManagerUtil;
import com.lorleria.qyuilib.util.StatusBarUtil;

/**
 * Title:BaseActivity
 * Description: 所有Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity implements SlideBackCallBack {

    protected AppManagerUtil appManager;
    protected BaseAppliction appliction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application class must extend BaseAppliction, or this cast throws ClassCastException
        // before any setup runs.
        appliction = (BaseAppliction) getApplication();
        appManager = appliction.getAppManager();
        // This is a static flag on SlideBackUtil, so setting it here affects every activity, not
        // just this one.
        SlideBackUtil.isNeedSlideBack = true;
        // A layout id of 0 skips all setup: the activity is not added to the manager and no hook
        // is called.
        if (getLayoutId() != 0) {
            appManager.addActivity(this);
            setContentView(getLayoutId());
            // Binding comes before initView so that bound fields already hold views when
            // subclasses use them there.
            ButterKnife.bind(this);
            initView();
            // This activity is passed as the SlideBackCallBack, so a finished slide gesture
            // reaches onSlideBack below.
            SlideBackUtil.register(this, true, this);
            addLisener();
            initData();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void setSatusBarStyle(int color, boolean slideBack) {
        StatusBarUtil.setStatusBarBgColor(this, color, slideBack);
    }

    protected void setStatusBarStyle(String color, boolean slideBack) {
        StatusBarUtil.setStatusBarBgColor(this, color, slideBack);
    }

    protected void setStatusBarStyle(boolean translucent) {
        StatusBarUtil.setStatusTranslucent(this, translucent);
    }

    protected void setStatusBarStyle(View titleView, boolean translucent) {
        StatusBarUtil.setStatusTranslucent(this, titleView, translucent);
    }

    protected void setStatusBarTextStyle(boolean darkTextColor) {
        StatusBarUtil.setStatusBarTextColor(this, darkTextColor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands this activity back to the app manager, balancing the addActivity call in onCreate.
        appManager.finishActivity(this);
        SlideBackUtil.unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    protected void mystartActivity(Class<?> targBaseActivity) {
        mystartActivity(targBaseActivity, null);
    }

    /**
     * A null bundle starts the target with no extras.
     */
    protected void mystartActivity(Class<?> targBaseActivity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, targBaseActivity);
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
        intent.setClass(this, targBaseActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Builds an implicit intent from an action and a data URI, with no target class.
     */
    protected void mystartActivity(String action, Uri uri) {
        startActivity(new Intent(action, uri));
    }

    @Override
    public Resources getResources() {
        // Every call resets the configuration to defaults, which sets fontScale back to 1.0, so
        // text sizes ignore the system font size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onSlideBack() {
        // A completed slide-back gesture closes the activity through finish().
        finish();
    }

    protected void addLisener() {

    }

    protected void initData() {

    }

    /**
     * Returning 0 disables the whole setup sequence in onCreate.
     */
    protected abstract int getLayoutId();

    protected void initView() {

    }
}
