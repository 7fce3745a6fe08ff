/*
 * Lets the user edit one text value and submit it as the user's nickname. initView reads the
 * "showValue" and "type" extras to prefill the field; for type 1 it also sets the title and a
 * 10-character multi-line input. The right button trims the text, rejects empty input, opens a
 * SubmitDialog and sends update request 1 through MyModel. The model answers through the
 * ViewDataLisener callbacks, which save the nickname and tell the dialog whether it worked. The
 * dialog's Onfinish then returns the value to the caller.
 */
package com.quadevan.artpainting.activit.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.dialog.SubmitDialog;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.view.AppTitleBar;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.entity.UpdateUserInfoEntity;
import com.quadevan.artpainting.model.MyModel;

import java.io.File;
import java.io.IOException;

public class EditTextActivity extends BaseActivity implements ViewDataLisener, SubmitDialog.OnEventLisener {

    @BindView(R.id.title_bar)
    AppTitleBar appBar;
    @BindView(R.id.et_input)
    EditText et_input;

    /**
     * Created in initView. addLisener dereferences it, so initView must run before addLisener.
     */
    private MyModel model;
    private String showValue;
    /**
     * Comes from the "type" extra and defaults to 1 when the extra is absent. Only 1 changes the
     * title and input setup, and only 1 sets a result in Onfinish.
     */
    private int type;
    /**
     * Trimmed text from the last submit. onViewResponse and Onfinish read it later, so it must
     * stay unchanged while the request is pending.
     */
    private String value;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_text;
    }

    @Override
    protected void initView() {
        super.initView();
        model = new MyModel(this);
        showValue = getIntent().getStringExtra("showValue");
        type = getIntent().getIntExtra("type",1);
        setStatusBarStyle(appBar, true);
        if (!TextUtils.isEmpty(showValue)) {
            et_input.setText(showValue);
            // Puts the cursor after the prefilled text; for example, "abc" gives selection 3.
            et_input.setSelection(et_input.getText().toString().length());
            et_input.requestFocus();
        }
        if (type == 1){
            appBar.setTitleMainText("修改名称");
            // Caps typed or pasted input at 10 characters.
            et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            et_input.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            et_input.setSingleLine(false);
            et_input.setHorizontallyScrolling(false);
        }
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        model.setViewDataLisener(this);
    }


    @OnClick({R.id.ll_left_btn, R.id.ll_right_btn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left_btn:
                finish();
                break;
            case R.id.ll_right_btn:
                // Trimming makes whitespace-only input count as empty.
                value = et_input.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.showToast("内容不能为空", Toast.LENGTH_LONG);
                } else {
                    SubmitDialog.Show(this, false, this);
                    // Request id 1 is the id that the case 1 branches in the callbacks below
                    // handle.
                    model.uodateUserInfo(1, "nickname", value);
                }
                break;
        }
    }

    @Override
    public void onViewResponse(int reqID, String JsonStr, File picPath) {
        switch (reqID) {
            case 1:
                UpdateUserInfoEntity userInfoEntity = GsonUtil.BeanFormToJson(JsonStr, UpdateUserInfoEntity.class);
                // Only a result state of "1" counts as success. The saved preference is the
                // submitted value, not data from the response.
                if (userInfoEntity.getResultState().equals("1")) {
                    SharedPreferencesUtils.setParam("nickname",value);
                    SubmitDialog.SubmitStatus(true);
                } else {
                    ToastUtils.showToast(userInfoEntity.getMsg(),Toast.LENGTH_SHORT);
                    SubmitDialog.SubmitStatus(false);
                }
                break;
        }
    }

    @Override
    public void onViewFailure(int reqID, int Code, IOException exception) {
        switch (reqID) {
            case 1:
                // The failure and network-error paths act the same way: a toast, then the dialog
                // is marked failed so it stops waiting.
                ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
                SubmitDialog.SubmitStatus(false);
                break;
        }
    }

    @Override
    public void onViewNetWorkError(int reqID) {
        switch (reqID) {
            case 1:
                ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
                SubmitDialog.SubmitStatus(false);
                break;
        }
    }


    @Override
    public void Onfinish(boolean isSuccess, int id) {
        // Returns the value only when the dialog reports success with an id other than -1.
        if (isSuccess && -1 != id) {
            //提交返回
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("value", value);
            intent.putExtras(bundle);
            if (this.type == 1) {
                // The caller gets result code 101 with the edited text under the "value" extra.
                setResult(101, intent);
                finish();
            }
        }
    }

}
