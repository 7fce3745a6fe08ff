/*
 * Shows the profile values passed as intent extras and runs two edits. Picking a photo starts a
 * two-step chain through MyModel: tag 1 sends the file, and case 1 of onViewResponse then sends
 * tag 2 to set headImg to the returned path. The reply to tag 2 redraws the head. The nickname
 * goes out to EditTextActivity under request code 100 and comes back through onActivityResult. The
 * headPath field carries the path between the two steps, and the submit dialog opened at selection
 * is closed by whichever callback ends the chain.
 */
package com.quadevan.artpainting.activit.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.dialog.SubmitDialog;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.ImageLoadUtil;
import com.lorleria.qyuilib.util.ImageSelectUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.view.AppTitleBar;
import com.lorleria.qyuilib.view.QyImamgeView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.CallBackLisener;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.entity.UpdateFileEntity;
import com.quadevan.artpainting.entity.UpdateUserInfoEntity;
import com.quadevan.artpainting.info.Contents;
import com.quadevan.artpainting.model.MyModel;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Profile: shows the head image, nickname, QQ number and invite code that MyFragment passes. The
 * head image is picked, uploaded and set as the user's headImg; the nickname is edited in
 * EditTextActivity. Each change sets result 101 so MyFragment reloads.
 */
public class UserInfoActivity extends BaseActivity implements ViewDataLisener, View.OnClickListener {

    private QyImamgeView user_head;
    private TextView tv_nickname;
    private MyModel model;
    /**
     * Starts as the ninckName extra and is replaced by each saved edit, so the editor always opens
     * with the latest value.
     */
    private String ninckName;
    /**
     * Set only when step one succeeds; case 2 reads it to redraw the head, so it must stay
     * unchanged between the two requests.
     */
    private String headPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        super.initView();
        AppTitleBar title_bar = findViewById(R.id.title_bar);
        user_head = findViewById(R.id.user_head);
        tv_nickname = findViewById(R.id.tv_nickname);
        model = new MyModel(this);
        setStatusBarStyle(title_bar, true);
        title_bar.setTitleMainText("个人信息");
        ninckName = getIntent().getStringExtra("ninckName");
        showHead(getIntent().getStringExtra("userHead"));
        tv_nickname.setText(ninckName);
        ((TextView) findViewById(R.id.tv_qq)).setText(getIntent().getStringExtra("qqNum"));
        ((TextView) findViewById(R.id.tv_invite_code)).setText(getIntent().getStringExtra("inviteCode"));
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        model.setViewDataLisener(this);
        findViewById(R.id.ll_left_btn).setOnClickListener(this);
        findViewById(R.id.ll_head).setOnClickListener(this);
        findViewById(R.id.ll_nickname).setOnClickListener(this);
    }

    /**
     * Paths from the extras and from the upload are relative; SERVICE_IP is prefixed here for both
     * the first head and an uploaded one.
     */
    private void showHead(String path) {
        ImageLoadUtil.showImage(this, Contents.SERVICE_IP + path, R.drawable.default_head_image, R.drawable.default_ic_error, user_head);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_btn:
                finish();
                break;
            case R.id.ll_head:
                ImageSelectUtil.openSinglePhoto(this, true, true, new CallBackLisener() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A cancelled or empty pick does nothing, so no dialog is opened that
                        // would need closing.
                        if (result != null && result.size() > 0) {
                            LocalMedia media = result.get(0);
                            SubmitDialog.Show(UserInfoActivity.this, true, null);
                            // Prefers the compressed file, and sends the original when compression
                            // left no path. Tag 1 routes the reply to case 1 below.
                            model.uodateHeadImage(1, TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath());
                        }
                    }
                });
                break;
            case R.id.ll_nickname:
                Bundle bundle = new Bundle();
                // The editor receives the current nickname to show and type 1; request code 100 is
                // what onActivityResult checks.
                bundle.putString("showValue", ninckName);
                bundle.putInt("type", 1);
                mystartActivityForResult(EditTextActivity.class, bundle, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a saved edit counts: leaving the editor any other way gives another result code or
        // no data, and the old nickname stays.
        if (requestCode == 100 && resultCode == 101 && data != null) {
            ninckName = data.getStringExtra("value");
            tv_nickname.setText(ninckName);
            // Marks the profile as changed for the caller; a later head change sets the same 101
            // again.
            setResult(101);
        }
    }

    @Override
    public void onViewResponse(int code, String result, File file) {
        switch (code) {
            case 1:
                // The upload only stores the file; its path becomes the head image through headImg.
                UpdateFileEntity fileEntity = GsonUtil.BeanFormToJson(result, UpdateFileEntity.class);
                if (fileEntity.getResultState().equals("1")) {
                    headPath = fileEntity.getData();
                    // Step two: the relative path from data is saved as the headImg field under
                    // tag 2.
                    model.uodateUserInfo(2, "headImg", headPath);
                } else {
                    ToastUtils.showToast(fileEntity.getMsg(), Toast.LENGTH_SHORT);
                    SubmitDialog.SubmitStatus(false);
                }
                break;
            case 2:
                UpdateUserInfoEntity infoEntity = GsonUtil.BeanFormToJson(result, UpdateUserInfoEntity.class);
                if (infoEntity.getResultState().equals("1")) {
                    // The head is redrawn only once headImg is saved; if step two fails, the file
                    // was stored but the old image stays.
                    showHead(headPath);
                    setResult(101);
                    SubmitDialog.SubmitStatus(true);
                } else {
                    ToastUtils.showToast(infoEntity.getMsg(), Toast.LENGTH_SHORT);
                    SubmitDialog.SubmitStatus(false);
                }
                break;
        }
    }

    @Override
    public void onViewFailure(int code, int errorCode, IOException e) {
        // A failure of either step lands here, so the dialog is closed in its failed state
        // whatever the code.
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        SubmitDialog.SubmitStatus(false);
    }

    @Override
    public void onViewNetWorkError(int code) {
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        SubmitDialog.SubmitStatus(false);
    }
}
