/*
 * Shows the error text passed in the "error" intent extra below a status bar colored #D81B60.
 */
package com.lorleria.qyuilib.base.app;

import android.widget.TextView;

import com.lorleria.qyuilib.R;

public class CrashActivity extends BaseActivity {

    TextView tv_content;
    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crash;
    }

    @Override
    protected void initView() {
        super.initView();
        setStatusBarStyle("#D81B60",false);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // If the extra is missing this is null, and setText then shows empty text.
        content = getIntent().getStringExtra("error");
        tv_content.setText(content);
    }
}
