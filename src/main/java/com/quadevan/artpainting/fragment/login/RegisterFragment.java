/*
 * Registration screen with a two-step SMS code request and a submit step, all sent through
 * LoginModel and told apart by event tag. Tapping tv_code validates the phone and requests the
 * server time (tag 1); a good reply triggers the code request (tag 2) with that time, and a good
 * code reply starts the countdown on tv_code. Tapping tv_submit validates the form and sends the
 * registration (tag 3), whose success saves the user as a login does. A SubmitDialog is shown for
 * each flow, and the tag of the last response decides in Onfinish whether MainActivity opens.
 */
package com.quadevan.artpainting.fragment.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.app.BaseFragment;
import com.lorleria.qyuilib.dialog.SubmitDialog;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.verify.MsgCodeUtil;
import com.lorleria.qyuilib.verify.UserVerify;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.MainActivity;
import com.quadevan.artpainting.activit.login.LoginActivity;
import com.quadevan.artpainting.entity.MsgCodeEntity;
import com.quadevan.artpainting.entity.MsgTimeEntity;
import com.quadevan.artpainting.entity.RegisterEntity;
import com.quadevan.artpainting.model.LoginModel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class RegisterFragment extends BaseFragment implements ViewDataLisener, SubmitDialog.OnEventLisener {
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.tv_tag1)
    TextView tv_tag1;
    @BindView(R.id.et_verify_code)
    EditText et_verify_code;
    @BindView(R.id.et_user_phone)
    EditText et_user_phone;
    @BindView(R.id.et_user_pwd)
    EditText et_user_pwd;
    @BindView(R.id.et_user_name)
    EditText et_user_name;
    @BindView(R.id.et_qq_code)
    EditText et_qq_code;
    @BindView(R.id.et_invite_code)
    EditText et_invite_code;
    /**
     * userPhone is set by both getMsgCode and register and is read again when the tag 1 and tag 3
     * replies arrive.
     */
    private String userPhone;
    private String userPwd;
    private LoginModel model;
    /**
     * Drives the countdown shown on tv_code once a code has been sent.
     */
    private MsgCodeUtil msgCodeUtil;
    /**
     * Tag of the most recent onViewResponse call; Onfinish reads it so that only the registration
     * reply leads to MainActivity.
     */
    private int eventTag;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        model = new LoginModel(getActivity());
        tv_tag1.setText("* 免 费 课 程 \n辅 导 唯 一 凭 证");
        // Built here because it needs the bound tv_code.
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
                register();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getMsgCode() {
        // Only the phone is checked here; the other fields matter only for register.
        userPhone = et_user_phone.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.showToast("手机号不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (!UserVerify.VerifyText("^(([1][3-9][0-9]{9})|([0]{1}[0-9]{2,3}-[0-9]{7,8}))$", userPhone)) {
            ToastUtils.showToast("手机号格式错误", Toast.LENGTH_SHORT);
            return;
        }
        SubmitDialog.Show(getActivity(), false, this);
        // Tag 1 asks for the server time; the code request itself waits until that reply arrives
        // in onViewResponse.
        model.getSystemTime(1, userPhone);
    }

    /**
     * 注册
     */
    private void register() {
        userPhone = et_user_phone.getText().toString().trim();
        userPwd = et_user_pwd.getText().toString().trim();
        String userName = et_user_name.getText().toString().trim();
        String qqCode = et_qq_code.getText().toString().trim();
        String inviteCode = et_invite_code.getText().toString().trim();
        String verifyCode = et_verify_code.getText().toString().trim();
        // Checks stop at the first failure, in order: empty phone, password, nickname, QQ number
        // and code, then phone format, then a password shorter than 6.
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.showToast("手机号不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(userPwd)) {
            ToastUtils.showToast("密码不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast("用户昵称不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(qqCode)) {
            ToastUtils.showToast("qq号码不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast("验证码不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (!UserVerify.VerifyText("^(([1][3-9][0-9]{9})|([0]{1}[0-9]{2,3}-[0-9]{7,8}))$", userPhone)) {
            ToastUtils.showToast("手机号格式错误", Toast.LENGTH_SHORT);
            return;
        }
        if (userPwd.length() < 6) {
            ToastUtils.showToast("密码长度必须大于等于6位", Toast.LENGTH_SHORT);
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("account", userPhone);
        data.put("msgCode", verifyCode);
        // The invite code is optional: when empty the key is left out of the request entirely
        // rather than sent as "".
        if (!TextUtils.isEmpty(inviteCode)) {
            data.put("inviteCode", inviteCode);
        }
        data.put("nickname", userName);
        data.put("qqNum", qqCode);
        data.put("password", userPwd);
        SubmitDialog.Show(getActivity(), false, this);
        model.register(3, data);
    }

    @Override
    public void onViewResponse(int eventTag, String result, File file) {
        // Saved before the switch so Onfinish, called later through the dialog, knows which
        // request just completed.
        this.eventTag = eventTag;
        switch (eventTag) {
            case 1: //获取系统时间
                MsgTimeEntity entity1 = GsonUtil.BeanFormToJson(result, MsgTimeEntity.class);
                if (entity1.getResultState() == 1) {
                    // Sends the reply's data, the phone saved in getMsgCode and "register" to
                    // request the code as tag 2; the dialog stays open for this second request.
                    model.getMsgCode(2, userPhone, entity1.getData(), "register");
                } else {
                    SubmitDialog.SubmitStatus(false);
                    ToastUtils.showToast(entity1.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 2: //获取验证码
                MsgCodeEntity entity = GsonUtil.BeanFormToJson(result, MsgCodeEntity.class);
                if (entity.getResultState() == 1) {
                    // isExist 0 means the code was sent and the countdown starts; any other value
                    // stops with a "user exists" toast and no countdown.
                    if (entity.getData().getIsExist() == 0) {
                        // Reporting success here also reaches Onfinish, but eventTag is 2, so the
                        // user stays on this page to type the code.
                        SubmitDialog.SubmitStatus(true);
                        ToastUtils.showToast("验证码已发送", Toast.LENGTH_SHORT);
                        msgCodeUtil.startTime();
                    } else {
                        SubmitDialog.SubmitStatus(false);
                        ToastUtils.showToast("用户已存在", Toast.LENGTH_SHORT);
                        return;
                    }
                } else {
                    SubmitDialog.SubmitStatus(false);
                    ToastUtils.showToast(entity.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 3:
                //注册
                RegisterEntity entity2 = GsonUtil.BeanFormToJson(result, RegisterEntity.class);
                if (entity2.getResultState() == 1) {
                    SubmitDialog.SubmitStatus(true);
                    // Same saving as after a login: user info through LoginActivity, the phone
                    // under "temp_userPhone" and an empty "temp_userPwd".
                    LoginActivity.saveUserInfo(entity2.getData().getUser());
                    SharedPreferencesUtils.setParam("temp_userPhone", userPhone); //存储用户账号，密码不存
                    SharedPreferencesUtils.setParam("temp_userPwd", "");
                } else {
                    SubmitDialog.SubmitStatus(false);
                    ToastUtils.showToast(entity2.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void onViewFailure(int eventTag, int code, IOException e) {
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
    public void Onfinish(boolean isSuccess, int id) {
        // Navigates only when the dialog succeeded with an id other than -1 and the last reply was
        // the registration (tag 3); the cast assumes LoginActivity hosts this fragment.
        if (isSuccess && id != -1) {
            if (eventTag==3){
                mystartActivity(MainActivity.class);
                ((LoginActivity)getActivity()).finish();
            }
        }
    }
}
