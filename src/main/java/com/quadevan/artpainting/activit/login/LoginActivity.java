/*
 * Hosts login and registration as two pages of a ViewPager, with page 0 as LoginFramgent and page
 * 1 as RegisterFragment. A pair of checked tabs and underline views show which page is active. Tab
 * state is set in three places (swipe, tab click and setCurrentPage), and these must stay in step.
 * The static helpers save the signed-in user's fields to shared preferences or blank them. The
 * saved token is what ALaunchActivity checks to decide whether to skip this screen.
 */
package com.quadevan.artpainting.activit.login;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorleria.qyuilib.adapter.PageFragmentAdapter;
import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.slideback.util.SlideBackUtil;
import com.lorleria.qyuilib.util.ScreenUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.MainActivity;
import com.quadevan.artpainting.entity.RegisterEntity;
import com.quadevan.artpainting.fragment.login.LoginFramgent;
import com.quadevan.artpainting.fragment.login.RegisterFragment;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.re_head_parent)
    RelativeLayout re_head_parent;
    @BindView(R.id.im_head)
    ImageView im_head;
    @BindView(R.id.view_page)
    ViewPager view_page;
    @BindView(R.id.ct_login)
    CheckedTextView ct_login;
    @BindView(R.id.ct_register)
    CheckedTextView ct_register;
    @BindView(R.id.login_line)
    View login_line;
    @BindView(R.id.register_line)
    View register_line;
    private int screenWidht;
    private PageFragmentAdapter fragmentAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Intent extra "type", which is null when the launcher sent none. ExitActivity sends "outline"
     * to mark a forced sign-out.
     */
    private String type;

    @Override
    protected void initView() {
        super.initView();
        SlideBackUtil.isNeedSlideBack = false;
        type = getIntent().getStringExtra("type");
        screenWidht = ScreenUtil.getScreenSize(this)[0];
        setStatusBarStyle(re_head_parent, false);
        // Uses the same width-based header height as the reset screen: for example, 720 px wide
        // gives (int) 122.832 = 122 px.
        int headHeight = (int) (screenWidht * 0.1706);
        im_head.getLayoutParams().height = headHeight;
        // The order of adding fixes the page indexes the tab code relies on: 0 is login and 1 is
        // register.
        fragmentList.add(new LoginFramgent());
        fragmentList.add(new RegisterFragment());
        fragmentAdapter = new PageFragmentAdapter(getSupportFragmentManager());
        view_page.setAdapter(fragmentAdapter);
        fragmentAdapter.setData(fragmentList);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void addLisener() {
        super.addLisener();
        // Keeps the tabs in step when the user swipes between pages.
        view_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Any index other than 0 is treated as the register page, which holds because the
                // list has exactly two fragments.
                if (i == 0) {
                    login_line.setVisibility(View.VISIBLE);
                    register_line.setVisibility(View.GONE);
                    ct_login.setChecked(true);
                    ct_register.setChecked(false);
                } else {
                    login_line.setVisibility(View.GONE);
                    register_line.setVisibility(View.VISIBLE);
                    ct_login.setChecked(false);
                    ct_register.setChecked(true);

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @OnClick({R.id.ll_login, R.id.ll_register})
    public void OnClick(View v) {
        // Updates the tabs directly as well as moving the pager, so the tabs stay correct even
        // when the chosen page is already current and no page-change callback fires.
        switch (v.getId()) {
            case R.id.ll_login:
                login_line.setVisibility(View.VISIBLE);
                register_line.setVisibility(View.GONE);
                ct_login.setChecked(true);
                ct_register.setChecked(false);
                view_page.setCurrentItem(0);
                break;
            case R.id.ll_register:
                login_line.setVisibility(View.GONE);
                register_line.setVisibility(View.VISIBLE);
                ct_login.setChecked(false);
                ct_register.setChecked(true);
                view_page.setCurrentItem(1);
                break;
        }
    }

    /**
     * Lets other code switch pages with the same tab updates; 0 selects login and any other value
     * selects register.
     */
    public void setCurrentPage(int i) {
        if (i == 0) {
            login_line.setVisibility(View.VISIBLE);
            register_line.setVisibility(View.GONE);
            ct_login.setChecked(true);
            ct_register.setChecked(false);
            view_page.setCurrentItem(0);
        } else {
            login_line.setVisibility(View.GONE);
            register_line.setVisibility(View.VISIBLE);
            ct_login.setChecked(false);
            ct_register.setChecked(true);
            view_page.setCurrentItem(1);

        }
    }

    @Override
    public void onBackPressed() {
        // After a forced sign-out, back opens MainActivity instead of finishing here; otherwise
        // back just closes this screen. TextUtils.isEmpty also covers the null case when no type
        // was passed.
        if (!TextUtils.isEmpty(type) && type.equals("outline")) {
            mystartActivity(MainActivity.class);
        } else {
            finish();
        }
    }


    /**
     * Writes each user field under its own key, overwriting earlier values. The "token" entry is
     * the one ALaunchActivity reads to choose between login and the main screen.
     */
    public static void saveUserInfo(RegisterEntity.DataBean.UserBean userBean) {
        SharedPreferencesUtils.setParam("id", userBean.getId());
        SharedPreferencesUtils.setParam("account", userBean.getAccount());
        SharedPreferencesUtils.setParam("password", userBean.getPassword());
        SharedPreferencesUtils.setParam("roleIds", userBean.getRoleIds());
        SharedPreferencesUtils.setParam("roleName", userBean.getRoleName());
        SharedPreferencesUtils.setParam("userType", userBean.getUserType());
        SharedPreferencesUtils.setParam("nickname", userBean.getNickname());
        SharedPreferencesUtils.setParam("headImg", userBean.getHeadImg());
        SharedPreferencesUtils.setParam("sex", userBean.getSex());
        SharedPreferencesUtils.setParam("birthday", userBean.getBirthday());
        SharedPreferencesUtils.setParam("balance", userBean.getBalance());
        SharedPreferencesUtils.setParam("token", userBean.getToken());
        SharedPreferencesUtils.setParam("state", userBean.getState());
        SharedPreferencesUtils.setParam("linkPhone", userBean.getLinkPhone());
        SharedPreferencesUtils.setParam("qqNum", userBean.getQqNum());
        SharedPreferencesUtils.setParam("inviteCode", userBean.getInviteCode());
        SharedPreferencesUtils.setParam("vipStartTime", userBean.getVipStartTime());
        SharedPreferencesUtils.setParam("vipEndTime", userBean.getVipEndTime());
    }

    /**
     * Writes an empty string under every key that saveUserInfo fills, so a later launch sees an
     * empty token and routes to LoginActivity.
     */
    public static void cleanUserInfo() {
        SharedPreferencesUtils.setParam("id", "");
        SharedPreferencesUtils.setParam("account", "");
        SharedPreferencesUtils.setParam("password", "");
        SharedPreferencesUtils.setParam("roleIds", "");
        SharedPreferencesUtils.setParam("roleName", "");
        SharedPreferencesUtils.setParam("userType", "");
        SharedPreferencesUtils.setParam("nickname", "");
        SharedPreferencesUtils.setParam("headImg", "");
        SharedPreferencesUtils.setParam("sex", "");
        SharedPreferencesUtils.setParam("birthday", "");
        SharedPreferencesUtils.setParam("balance", "");
        SharedPreferencesUtils.setParam("token", "");
        SharedPreferencesUtils.setParam("state", "");
        SharedPreferencesUtils.setParam("linkPhone", "");
        SharedPreferencesUtils.setParam("qqNum", "");
        SharedPreferencesUtils.setParam("inviteCode", "");
        SharedPreferencesUtils.setParam("vipStartTime", "");
        SharedPreferencesUtils.setParam("vipEndTime", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
