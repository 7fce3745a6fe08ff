/*
 * Login screen: checks the phone and password the user typed, sends a login request through
 * LoginModel with event tag 1, and on success saves the user and opens MainActivity. Results
 * arrive through the ViewDataLisener callbacks, which settle the SubmitDialog shown before the
 * request; the dialog's Onfinish callback then does the navigation. The phone number is kept in
 * SharedPreferences under "temp_userPhone" to prefill the field next time, and the password slot
 * is cleared. Other buttons switch to the register page, enter as a guest, open password reset or
 * show the user agreement.
 */
package com.quadevan.artpainting.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.base.app.BaseFragment;
import com.lorleria.qyuilib.dialog.SubmitDialog;
import com.lorleria.qyuilib.interfaces.ViewDataLisener;
import com.lorleria.qyuilib.util.GsonUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.lorleria.qyuilib.util.ToastUtils;
import com.lorleria.qyuilib.verify.UserVerify;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.MainActivity;
import com.quadevan.artpainting.activit.login.ForgetPwdActivity;
import com.quadevan.artpainting.activit.login.LoginActivity;
import com.quadevan.artpainting.activit.my.WebViewActivity;
import com.quadevan.artpainting.entity.RegisterEntity;
import com.quadevan.artpainting.model.LoginModel;

import java.io.File;
import java.io.IOException;

public class LoginFramgent extends BaseFragment implements ViewDataLisener, SubmitDialog.OnEventLisener {
    @BindView(R.id.et_user_phone)
    EditText et_user_phone;
    @BindView(R.id.et_user_pwd)
    EditText et_user_pwd;

    /**
     * Snapshots of the fields taken at submit time; onViewResponse stores userPhone, so it must
     * still hold the number that was sent.
     */
    private String userPhone;
    private String userPwd;
    private LoginModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        model = new LoginModel(getActivity());
    }

    @Override
    protected void initData() {
        super.initData();
        // Both keys default to "", so a first launch leaves the fields empty; after a successful
        // login the password key holds "", so only the phone is refilled.
        String user_phone = (String) SharedPreferencesUtils.getParam("temp_userPhone", "");
        String user_pwd = (String) SharedPreferencesUtils.getParam("temp_userPwd", "");
        if (!TextUtils.isEmpty(user_phone)) {
            et_user_phone.setText(user_phone);
        }
        if (!TextUtils.isEmpty(user_pwd)) {
            et_user_pwd.setText(user_pwd);
        }
    }

    @Override
    protected void addLisener() {
        super.addLisener();
        // Uses model, so it must run after initView has created it.
        model.setViewDataLisener(this);
    }

    @OnClick({R.id.tv_login, R.id.tv_register, R.id.tv_youke, R.id.tv_xieyi, R.id.tv_forget})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_register:
                ((LoginActivity) getActivity()).setCurrentPage(1);
                break;
            case R.id.tv_youke:
                mystartActivity(MainActivity.class);
                ((LoginActivity)getActivity()).finish();
                break;
            case R.id.tv_forget:
                // Request code 100 is matched in onActivityResult to take back the new password.
                mystartActivityForResult(ForgetPwdActivity.class, 100);
                break;
            case R.id.tv_xieyi:
                Bundle bundle = new Bundle();
                bundle.putString("title", "艺学绘用户协议");
                bundle.putString("type", "用户协议");
                mystartActivity(WebViewActivity.class, bundle);
                break;
        }
    }

    /**
     * 检查登录条件
     */
    private void login() {
        userPhone = et_user_phone.getText().toString().trim();
        userPwd = et_user_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.showToast("手机号不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(userPwd)) {
            ToastUtils.showToast("密码不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // Accepts an 11-digit mobile number starting with 1 and a second digit from 3 to 9 (e.g.
        // "13812345678"), or a landline of 0, two or three digits, a dash and seven or eight
        // digits (e.g. "010-12345678").
        if (!UserVerify.VerifyText("^(([1][3-9][0-9]{9})|([0]{1}[0-9]{2,3}-[0-9]{7,8}))$", userPhone)) {
            ToastUtils.showToast("手机号格式错误", Toast.LENGTH_SHORT);
            return;
        }
        // Checks run in the order empty phone, empty password, phone format, then length, and the
        // first one that fails shows its toast and stops.
        if (userPwd.length() < 6) {
            ToastUtils.showToast("密码长度必须大于等于6位", Toast.LENGTH_SHORT);
            return;
        }
        // The dialog is shown before the request so the callbacks below always have a dialog to
        // report to; this fragment is registered as its listener for Onfinish.
        SubmitDialog.Show(getActivity(), false, this);
        model.login(1, userPhone, userPwd);
    }

    @Override
    public void onViewResponse(int eventTag, String result, File file) {
        // Tag 1 is the only request this fragment sends, so other tags are ignored.
        if (eventTag == 1) {
            RegisterEntity entity = GsonUtil.BeanFormToJson(result, RegisterEntity.class);
            if (entity.getResultState() == 1) {
                SubmitDialog.SubmitStatus(true);
                LoginActivity.saveUserInfo(entity.getData().getUser());
                SharedPreferencesUtils.setParam("temp_userPhone", userPhone); //存储用户账号，密码不存
                SharedPreferencesUtils.setParam("temp_userPwd", "");
            } else {
                SubmitDialog.SubmitStatus(false);
                ToastUtils.showToast(entity.getMsg(), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onViewFailure(int eventTag, int code, IOException e) {
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        if (eventTag == 1) {
            SubmitDialog.SubmitStatus(false);
        }
    }

    @Override
    public void onViewNetWorkError(int eventTag) {
        ToastUtils.showToast("网络异常", Toast.LENGTH_SHORT);
        if (eventTag == 1) {
            SubmitDialog.SubmitStatus(false);
        }
    }

    @Override
    public void Onfinish(boolean isSuccess, int id) {
        // Navigates only when isSuccess is true and id is not -1; otherwise the user stays on this
        // screen.
        if (isSuccess && id != -1) {
            mystartActivity(MainActivity.class);
            ((LoginActivity) getActivity()).finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires request code 100, result code 100 and a non-null Intent; the "pwd" extra then
        // goes into both userPwd and the password field.
        if (requestCode == 100 && resultCode == 100 && data != null) {
            userPwd = data.getStringExtra("pwd");
            et_user_pwd.setText(userPwd);
        }
    }
}
