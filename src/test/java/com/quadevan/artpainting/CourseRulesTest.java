package com.quadevan.artpainting;

import android.app.Dialog;
import android.view.View;

import com.quadevan.artpainting.activit.vip.ClassInfoActivity;
import com.quadevan.artpainting.fragment.vip.IntroduceFragment;
import com.quadevan.artpainting.util.classinfo.VipCheckUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** The buy and VIP button rules and the VIP and purchase checks the course page rests on. */
public class CourseRulesTest extends CourseScreens {

    @Test
    public void buyAndVipButtonsFollowTheVipAndThePurchase() throws Exception {
        // {VIP paid days ago (30-day plan), course bought days ago}, 0 = never; buy, VIP, row shown
        long[][] cases = {{0, 0}, {0, 10}, {0, 40}, {1, 0}, {1, 10}, {40, 0}, {40, 5}};
        String[] shown = {"111", "011", "111", "011", "000", "111", "011"};
        for (int i = 0; i < cases.length; i++) {
            View v = intro(pageAs("c13", cases[i][0], cases[i][1])).getView();
            String got = (shown(v, R.id.re_goumai) ? "1" : "0") + (shown(v, R.id.re_huiyuan) ? "1" : "0")
                    + (shown(v, R.id.ll_button_parent) ? "1" : "0");
            assertEquals("case " + i, shown[i], got);
        }
    }

    @Test
    public void vipAndPurchaseChecksDecideLessonsAndCaching() throws Exception {
        // course, VIP paid days ago (30-day plan), course bought days ago (0 = never), VipCheckUtil
        // lets play and cache, the lesson list's own check lets a later lesson be picked
        Object[][] cases = {
                {"c13", 0L, 0L, false, false}, {"c13", 0L, 10L, true, true}, {"c13", 0L, 40L, false, false},
                {"c13", 1L, 0L, false, false}, {"c01", 1L, 0L, true, false}, {"c13", 1L, 10L, true, true},
                {"c13", 40L, 0L, false, false}, {"c13", 40L, 5L, true, true}, {"c13", 40L, 20L, false, false}};
        for (Object[] c : cases) {
            ClassInfoActivity page = pageAs((String) c[0], (Long) c[1], (Long) c[2]);
            IntroduceFragment intro = intro(page);
            boolean may = (Boolean) c[3];
            String name = java.util.Arrays.toString(c);
            assertEquals(name, may, VipCheckUtil.isSave(intro.getCourseBean(), intro.getVipEndTime(), intro.getDays()));
            tap(page.findViewById(R.id.ll_right_btn));
            assertEquals(name, may, dialogView().findViewById(R.id.ll_list) != null);
            ShadowDialog.getLatestDialog().dismiss();
            tapLesson(page, 1);
            Dialog asked = ShadowDialog.getLatestDialog();
            assertEquals(name, c[4], !asked.isShowing());
            asked.dismiss();
            waitForReplies();
        }
    }
}
