/*
 * Shows two unread-count badges, taking the counts from the launching intent, and routes taps to
 * two message list screens. Each list is opened for a result. When a list reports back with the
 * matching code, its badge is hidden, so the badges reflect which lists were visited on this
 * screen. Backing out returns result 101 to the caller.
 */
package com.quadevan.artpainting.activit.home;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.view.AppTitleBar;
import com.quadevan.artpainting.R;

public class MessageTypeActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    AppTitleBar title_bar;
    @BindView(R.id.tv_gonggao)
    TextView tv_gonggao;
    @BindView(R.id.tv_xiaoxi)
    TextView tv_xiaoxi;
    private int messageNumed;
    private int noticeMessageNum;

    @Override
    protected void initView() {
        super.initView();
        setStatusBarStyle(title_bar, true);
        // If an extra is missing, its count defaults to 0, which hides that badge below.
        messageNumed = getIntent().getIntExtra("messageNumed", 0);
        noticeMessageNum = getIntent().getIntExtra("noticeMessageNum", 0);
        // A badge appears only for a positive count. Zero or a negative count sets it to GONE, so
        // it takes no layout space.
        if (noticeMessageNum > 0) {
            tv_gonggao.setVisibility(View.VISIBLE);
            tv_gonggao.setText(noticeMessageNum + "");
        } else {
            tv_gonggao.setVisibility(View.GONE);
        }
        if (messageNumed > 0) {
            tv_xiaoxi.setVisibility(View.VISIBLE);
            tv_xiaoxi.setText(messageNumed + "");
        } else {
            tv_xiaoxi.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ll_left_btn, R.id.re_gonggao, R.id.re_message})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_btn:
                onBackPressed();
                break;
            case R.id.re_gonggao:
                // 121 is the request code that onActivityResult checks for this list.
                mystartActivityForResult(PlatformMessgeListActivity.class, 121);
                break;
            case R.id.re_message:
                mystartActivityForResult(SystemMessageListActivity.class, 122);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press, whether from the button or the system, ends this screen with result
        // 101.
        setResult(101);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match. PlatformMessgeListActivity
        // finishes with 121 on back, so returning from it hides tv_gonggao. Any other result
        // leaves both badges as they were.
        if (requestCode == 121 && resultCode == 121) {
            tv_gonggao.setVisibility(View.GONE);
        } else if (requestCode == 122 && resultCode == 122) {
            tv_xiaoxi.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_type;
    }
}
