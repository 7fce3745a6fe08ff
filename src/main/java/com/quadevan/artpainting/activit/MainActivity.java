/*
 * Shows the main screen as a bottom navigation menu with four tabs, each built from a title, a
 * numeric id, an icon, a fragment and a tag. initView builds the tab list and hands it to the
 * menu. addLisener watches tab events so that choosing the fourth tab with no saved login token
 * opens LoginActivity. Pressing back moves the app to the home screen instead of closing this
 * activity.
 */
package com.quadevan.artpainting.activit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import butterknife.BindView;

import com.lorleria.qyuilib.base.app.BaseActivity;
import com.lorleria.qyuilib.slideback.util.SlideBackUtil;
import com.lorleria.qyuilib.util.AppUtil;
import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.lorleria.qyuilib.view.BottomNavigationMenu;
import com.quadevan.artpainting.R;
import com.quadevan.artpainting.activit.login.LoginActivity;
import com.quadevan.artpainting.fragment.main.HomeFragment;
import com.quadevan.artpainting.fragment.main.MemberFragment;
import com.quadevan.artpainting.fragment.main.MyFragment;
import com.quadevan.artpainting.fragment.main.VipFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

        @BindView(R.id.menu_bottom)
        BottomNavigationMenu menu_bottom;
        /**
         * Holds the tabs in display order; the list index is the position later passed to OnEvent.
         */
        private List<BottomNavigationMenu.MenuBean> data=new ArrayList<>();
    @Override
    protected void initView() {
        super.initView();
        // Turns off the slide-back gesture through a static flag, set here before the menu is
        // built.
        SlideBackUtil.isNeedSlideBack=false;
        // The fragment manager is given before setMenuTitle at the end of initView hands over the
        // tabs and their fragments.
        menu_bottom.setFragmentManager(getSupportFragmentManager());
        // Ids run from 100 to 103 in tab order. Each tab gets its own new fragment instance and a
        // string tag.
        BottomNavigationMenu.MenuBean<Fragment> homeTab=new BottomNavigationMenu.MenuBean<>("首页",100,R.drawable.main_home_icon,new HomeFragment(),"home");
        BottomNavigationMenu.MenuBean<Fragment> vipTab=new BottomNavigationMenu.MenuBean<>("VIP课程",101,R.drawable.home_vip_icon,new VipFragment(),"vip");
        BottomNavigationMenu.MenuBean<Fragment> memberTab=new BottomNavigationMenu.MenuBean<>("开通会员",102,R.drawable.home_huiyuan_icon,new MemberFragment(),"member");
        BottomNavigationMenu.MenuBean<Fragment> myTab=new BottomNavigationMenu.MenuBean<>("我的",103,R.drawable.home_my_icon,new MyFragment(),"my");
        data.add(homeTab);
        data.add(vipTab);
        data.add(memberTab);
        // Added fourth, so this tab is position 3 in OnEvent.
        data.add(myTab);
        menu_bottom.setMenuTitle(data);
    }

    @Override
    protected void addLisener() {
        super.addLisener();

        menu_bottom.setOnEventLisener(new BottomNavigationMenu.OnEventLisener() {
            @Override
            public void OnEvent(@NonNull Fragment fragment, int position, BottomNavigationMenu.MenuBean bean) {
                /**如果未登陆却点击我的*/
                if (position==3&&TextUtils.isEmpty((String) SharedPreferencesUtils.getParam("token",""))){
                    // The "tourist" tag goes to LoginActivity in the bundle. The check above
                    // treats a missing token as "", the default passed to getParam, so it counts
                    // as not logged in.
                    Bundle bundle=new Bundle();
                    bundle.putString("tag","tourist");
                    mystartActivity(LoginActivity.class,bundle);
                }
            }

            // Suspend events on any tab need no handling here.
            @Override
            public void OnSuspendEnvent(@NonNull Fragment fragment, int position, BottomNavigationMenu.MenuBean bean) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the activity stays alive while AppUtil.BackHomeApp handles the
        // back press.
        AppUtil.BackHomeApp(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
