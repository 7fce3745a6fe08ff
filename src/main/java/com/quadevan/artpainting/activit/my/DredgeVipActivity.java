/*
 * Shows VIP membership information in a web view and leads to the purchase screen. One VipModel
 * request with tag 1 fetches system parameters. On success the first entry's code value is loaded
 * into the web view, an empty list shows the empty view, and an error shows the error view.
 * Leaving through either the title-bar back button or the system back button returns result code
 * 102 to the caller.
 */
package com.quadevan.artpainting.activit.my;

import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.util.WebViewUtil;
import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.ContentLayout;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.entity.SystemParementEntity;
import com.quadevan.artpainting.model.VipModel;

import java.io.File;
import java.io.IOException;

/**
 * 开通vip会员
 */
public class DredgeVipActivity extends BaseActivity implements ViewDataLisener {


    @BindView(R.id.title_bar)
    AppTitleBar title_bar;
    @BindView(R.id.web_view)
    WebView web_view;
    @BindView(R.id.content_layout)
    ContentLayout content_layout;
    private VipModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dredge_vip;
    }

    @Override
    protected void initView() {
        super.initView();
        model = new VipModel(this);
        setStatusBarStyle(title_bar, true);
    }

    @Override
    protected void initData() {
        super.initData();
        // Tag 1 is the only request this screen sends, so onViewResponse handles only that case.
        model.getVipAciton(1);
        content_layout.showLoadingView();

    }

    @Override
    protected void addLisener() {
        super.addLisener();
        model.setViewDataLisener(this);
        // Sets up the web view before any content arrives in the response.
        WebViewUtil.setViewView(web_view);
    }

    @OnClick({R.id.ll_left_btn, R.id.tv_bay})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left_btn:
                onBackPressed();
                break;
            // The buy button opens BayVipActivity and leaves this screen open.
            case R.id.tv_bay:
                mystartActivity(BayVipActivity.class);
                break;
        }
    }

    @Override
    public void onViewResponse(int Tag, String Result, File file) {
        switch (Tag) {
            case 1:
                SystemParementEntity systemParementEntity = GsonUtil.BeanFormToJson(Result, SystemParementEntity.class);
                if (systemParementEntity.getResultState().equals("1")) {
                    if (systemParementEntity.getData().size() > 0) {
                        // Only the first entry's codeValue is shown; any later entries are
                        // ignored.
                        WebViewUtil.InitData(web_view, systemParementEntity.getData().get(0).getCodeValue());
                        content_layout.showAnimatorCotnentView();
                    } else {
                        content_layout.showEmptyView();
                    }
                } else {
                    ToastUtils.showToast(systemParementEntity.getMsg(), 0);
                    content_layout.showErrorView();
                }
                break;
        }
    }

    @Override
    public void onViewFailure(int Tag, int code, IOException e) {
        // Failure and network error both end on the error view with the same toast, whatever the
        // tag or code.
        content_layout.showErrorView();
        ToastUtils.showToast("网络异常", 0);

    }

    @Override
    public void onViewNetWorkError(int Tag) {
        content_layout.showErrorView();
        ToastUtils.showToast("网络异常", 0);
    }

    @Override
    public void onBackPressed() {
        // Back is overridden without calling super. Because the title-bar button also routes here,
        // every exit sets 102 before finishing.
        setResult(102);
        finish();
    }
}
