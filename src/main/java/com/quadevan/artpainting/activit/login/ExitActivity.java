/*
 * Shows a dialog-styled screen saying the account was signed in elsewhere and runs ArtUtil.singOut
 * as soon as it is created. The user can then return to MainActivity or go to LoginActivity to
 * sign in again. Every way of leaving turns off the window transition, so the screen appears and
 * vanishes like a dialog.
 */
package com.quadevan.artpainting.activit.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.slideback.util.SlideBackUtil;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.MainActivity;
import com.quadevan.artpainting.util.ArtUtil;

public class ExitActivity extends BaseActivity {

    @BindView(R.id.tv_dialog_title)
    TextView tv_dialog_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0,0);
        // Touches outside the window no longer close it, so the user has to pick one of the two
        // buttons.
        setFinishOnTouchOutside(false);
        // The bound text views are used here, so they must already be set by the time
        // super.onCreate returns.
        tv_dialog_title.setText("系统提示");
        tv_content.setText("你的账号在异地登陆，是否重新登陆?");
        ArtUtil.singOut();
    }

    @Override
    protected void initView() {
        super.initView();
        SlideBackUtil.isNeedSlideBack = false;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void OnClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancel:
                mystartActivity(MainActivity.class);
                finish();
                break;
            case R.id.tv_confirm:
                Bundle bundle = new Bundle();
                // LoginActivity reads this "outline" type in onBackPressed and then sends back
                // presses to MainActivity instead of just finishing.
                bundle.putString("type", "outline");
                mystartActivity(LoginActivity.class,bundle);
                finish();
                break;
        }


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0,0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.ios_confirm_dialog_layout;
    }
}
