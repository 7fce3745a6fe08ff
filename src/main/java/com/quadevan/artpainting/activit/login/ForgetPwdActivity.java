/*
 * Resets a forgotten password in three server steps tagged 1 to 3: fetch the server time, request
 * an SMS code with it, then submit the phone, new password and code. Click handlers validate the
 * input and start step 1 or step 3 while showing a SubmitDialog. onViewResponse parses each reply
 * by its tag, chains step 1 into step 2, and closes the dialog as a success or a failure. When the
 * dialog reports it has finished after a successful step 3, the activity returns the new password
 * to its caller with result code 100.
 */
package com.quadevan.artpainting.activit.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.dialog.SubmitDialog;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.ScreenUtil;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.verify.MsgCodeUtil;
import com.lorleria.qyuilib.verify.UserVerify;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.entity.MsgCodeEntity;
import com.quadevan.artpainting.entity.MsgTimeEntity;
import com.quadevan.artpainting.entity.UpdatePwdEntity;
import com.quadevan.artpainting.model.LoginModel;

import java.io.File;
import java.io.IOException;

public class ForgetPwdActivity extends BaseActivity implements ViewDataLisener, SubmitDialog.OnEventLisener {

    @BindView(R.id.re_head_parent)
    RelativeLayout re_head_parent;
    @BindView(R.id.im_head)
    ImageView im_head;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.et_user_phone)
    EditText et_user_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_user_pwd)
    EditText et_user_pwd;
    private int screenWidht;
    /**
     * Tag of the latest server reply. onViewResponse writes it and Onfinish reads it later to
     * decide whether the finished dialog belonged to the password update.
     */
    private int enventTag;
    /**
     * Phone captured when a request starts. Step 2 reuses this value, so editing the field after
     * tapping does not change which number gets the code.
     */
    private String userPhone;
    private String userPwd;
    private MsgCodeUtil msgCodeUtil;
    private LoginModel model;

    @Override
    protected void initView() {
        super.initView();
        model = new LoginModel(this);
        screenWidht = ScreenUtil.getScreenSize(this)[0];
        setStatusBarStyle(re_head_parent, false);
        // The header height scales with screen width: for example, 1080 px wide gives (int)
        // 184.248 = 184 px.
        int headHeight = (int) (screenWidht * 0.1706);
        im_head.getLayoutParams().height = headHeight;
        msgCodeUtil = new MsgCodeUtil(tv_code);

    }

    @Override
    protected void addLisener() {
        super.addLisener();
        model.setViewDataLisener(this);
    }

    @OnClick({R.id.tv_code, R.id.tv_submit})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                getMsgCode();
                break;
            case R.id.tv_submit:
                modifyPwd();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getMsgCode() {
        userPhone = et_user_phone.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.showToast("手机号不能为空", Toast.LENGTH_SHORT);
            return;
        }

        // Accepts an 11-digit mobile number that starts with 1 and has a second digit of 3-9, such
        // as 13812345678, or a landline such as 010-12345678. Anything else stops here before a
        // request is sent.
        if (!UserVerify.VerifyText("^(([1][3-9][0-9]{9})|([0]{1}[0-9]{2,3}-[0-9]{7,8}))$", userPhone)) {
            ToastUtils.showToast("手机号格式错误", Toast.LENGTH_SHORT);
            return;
        }
        // Only step 1 is sent here; the code request itself waits for the time reply in
        // onViewResponse.
        SubmitDialog.Show(this,false,this);
        model.getSystemTime(1, userPhone);
    }

    private void modifyPwd() {
        userPhone = et_user_phone.getText().toString().trim();

        String code = et_code.getText().toString().trim();

        userPwd = et_user_pwd.getText().toString().trim();
        // The checks run in a fixed order (empty fields, then phone format, then length), so only
        // the first problem found is reported.
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.showToast("手机号不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("验证码不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(userPwd)) {
            ToastUtils.showToast("密码不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (!UserVerify.VerifyText("^(([1][3-9][0-9]{9})|([0]{1}[0-9]{2,3}-[0-9]{7,8}))$", userPhone)) {
            ToastUtils.showToast("手机号格式错误", Toast.LENGTH_SHORT);
            return;
        }
        // Length is counted after trimming, so "  abc12 " counts as 5 and is rejected.
        if (userPwd.length() < 6) {
            ToastUtils.showToast("密码长度必须大于等于6位", Toast.LENGTH_SHORT);
            return;
        }
        SubmitDialog.Show(this,false,this);
        model.updataUserPwd(3,userPhone,userPwd,code);
    }

    @Override
    public void onViewResponse(int enventTag, String json, File file) {
        this.enventTag = enventTag;
        switch (enventTag) {
            case 1:
                MsgTimeEntity timeEntity = GsonUtil.BeanFormToJson(json, MsgTimeEntity.class);
                // A resultState of 1 takes the success path, and the returned time is passed
                // straight on as an argument of the code request.
                if (timeEntity.getResultState() == 1) {
                    model.getMsgCode(2, userPhone, timeEntity.getData(), "pwd");
                } else {
                    SubmitDialog.SubmitStatus(false);
                    ToastUtils.showToast(timeEntity.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 2:
                MsgCodeEntity msgCodeEntity = GsonUtil.BeanFormToJson(json, MsgCodeEntity.class);
                if (msgCodeEntity.getResultState() == 1) {
                    // Even with a successful reply, the code only counts as sent when the account
                    // exists. The countdown on the code button starts only in that case.
                    if(msgCodeEntity.getData().getIsExist()==1){
                        SubmitDialog.SubmitStatus(true);
                        ToastUtils.showToast("验证码已发送", Toast.LENGTH_SHORT);
                        msgCodeUtil.startTime();
                    }else {
                        SubmitDialog.SubmitStatus(false);
                        ToastUtils.showToast("该账号未注册", Toast.LENGTH_SHORT);
                    }

                } else {
                    SubmitDialog.SubmitStatus(false);
                    ToastUtils.showToast(msgCodeEntity.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 3:
                UpdatePwdEntity pwdEntity = GsonUtil.BeanFormToJson(json, UpdatePwdEntity.class);
                if (pwdEntity.getResultState() == 1) {
                    SubmitDialog.SubmitStatus(true);
                    ToastUtils.showToast("密码修改成功", Toast.LENGTH_SHORT);

                } else {
                    SubmitDialog.SubmitStatus(false);
                    ToastUtils.showToast(pwdEntity.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void onViewFailure(int eventTag, int errorCode, IOException error) {
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        switch (eventTag) {

            case 1:
                SubmitDialog.SubmitStatus(false);
                break;
            case 2:
                SubmitDialog.SubmitStatus(false);
                break;
            case 3:
                SubmitDialog.SubmitStatus(false);
                break;
        }
    }

    @Override
    public void onViewNetWorkError(int eventTag) {
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        switch (eventTag) {

            case 1:
                SubmitDialog.SubmitStatus(false);
                break;
            case 2:
                SubmitDialog.SubmitStatus(false);
                break;
            case 3:
                SubmitDialog.SubmitStatus(false);
                break;
        }
    }

    @Override
    public void Onfinish(boolean istrue, int status) {
        if(istrue&&status!=-1){
            switch (enventTag) {
                case 3:
                    Intent intent = new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putString("pwd",userPwd);
                    intent.putExtras(bundle);
                    // The caller receives the new password under the "pwd" key with result code
                    // 100.
                    setResult(100, intent);
                    finish();
                    break;
            }
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }
}
