/*
 * Shows a splash screen for about three seconds, then opens LoginActivity when no saved token
 * exists or MainActivity otherwise. A handler drives the countdown by re-posting message 1 to
 * itself once a second. The token is read once, before the count starts, so the destination is
 * fixed from the beginning.
 */
package com.quadevan.artpainting.activit.launch;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.slideback.util.SlideBackUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.MainActivity;
import com.quadevan.artpainting.activit.login.LoginActivity;

public class ALaunchActivity extends BaseActivity {



    /**
     * Seconds left. Starting from 3, the ticks at 0 s, 1 s and 2 s each re-post a message, and the
     * tick at 3 s navigates, leaving the value at -1.
     */
    private int currentTime = 3;
    private Handler handler;
    private boolean isFirstInstall;
    private String token;


    @Override
    @SuppressLint("HandlerLeak")
    public void initView() {
        super.initView();
        token=(String) SharedPreferencesUtils.getParam("token", "");
        SlideBackUtil.isNeedSlideBack = false;
        setStatusBarStyle(false);
        handler = new Handler(getMainLooper());
        isFirstInstall = (boolean) SharedPreferencesUtils.getParam("install", false);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (currentTime <= 0) {
                        if(TextUtils.isEmpty(token)){
                            mystartActivity(LoginActivity.class);
                        }else {
                            mystartActivity(MainActivity.class);
                        }
                        finish();
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1000);

                    }
                    currentTime--;
                }
            }
        };
        handler.sendEmptyMessage(1);
    }


    /**
     * Left empty so that back cannot leave the splash before the countdown routes onward.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alaunch;
    }

}
