package com.quadevan.artpainting.activit.my;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.util.WebViewUtil;
import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.entity.SystemParementEntity;
import com.quadevan.artpainting.model.MyModel;

import java.io.File;
import java.io.IOException;

/**
 * Shows a page under the title from the "title" extra: "content" is a URL (http/https) or HTML;
 * without it, "type" names the system parameter whose first value is the HTML.
 */
public class WebViewActivity extends BaseActivity implements ViewDataLisener {

    private AppTitleBar title_bar;
    private ContentLayout content_layout;
    private WebView web_view;
    private MyModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        super.initView();
        title_bar = findViewById(R.id.title_bar);
        content_layout = findViewById(R.id.content_layout);
        web_view = findViewById(R.id.web_view);
        model = new MyModel(this);
        setStatusBarStyle(title_bar, true);
        title_bar.setTitleMainText(getIntent().getStringExtra("title"));
        // Setup of web_view is left to WebViewUtil; the loads in initData and onViewResponse both
        // go into this same view.
        WebViewUtil.setViewView(web_view);
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        model.setViewDataLisener(this);
        findViewById(R.id.ll_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            // Only these two prefixes count as a URL, so a value without a scheme is rendered as
            // HTML text instead of being loaded.
            if (content.startsWith("http://") || content.startsWith("https://")) {
                web_view.loadUrl(content);
            } else {
                WebViewUtil.InitData(web_view, content);
            }
            content_layout.showContentView();
        } else {
            content_layout.showLoadingView();
            model.getSystemParment(1, getIntent().getStringExtra("type"));
        }
    }

    @Override
    public void onViewResponse(int Tag, String Result, File file) {
        // Only one request is ever made here, so the tag is not checked. A result state of "1"
        // with a null or empty list shows the empty view; any other state shows the server message
        // and the error view.
        SystemParementEntity entity = GsonUtil.BeanFormToJson(Result, SystemParementEntity.class);
        if (entity.getResultState().equals("1")) {
            if (entity.getData() != null && entity.getData().size() > 0) {
                WebViewUtil.InitData(web_view, entity.getData().get(0).getCodeValue());
                // Only the first entry's codeValue is used; any later entries are ignored.
                content_layout.showAnimatorCotnentView();
            } else {
                content_layout.showEmptyView();
            }
        } else {
            ToastUtils.showToast(entity.getMsg(), Toast.LENGTH_SHORT);
            content_layout.showErrorView();
        }
    }

    @Override
    public void onViewFailure(int Tag, int code, IOException e) {
        content_layout.showErrorView();
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
    }

    @Override
    public void onViewNetWorkError(int Tag) {
        content_layout.showErrorView();
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
    }
}
