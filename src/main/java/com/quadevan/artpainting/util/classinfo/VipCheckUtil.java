/*
 * Decides whether the logged-in user may play or cache one course, using the course's payment
 * time, a per-course access window in days and a VIP end time. Both public methods apply the same
 * rules in the same order: no stored token means no; an unexpired VIP allows any paid course; a
 * course paid at or after the VIP end relies on its own window; an unpaid course plays only for a
 * valid VIP when its VIP price is zero. isEnable also shows an InfoDialog on refusal, whose two
 * buttons open the VIP page or the payment page. isSave returns the same answer silently.
 */
package com.quadevan.artpainting.util.classinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.lorleria.qyuilib.util.TimeFormatUtil;
import com.quadevan.artpainting.activit.my.DredgeVipActivity;
import com.quadevan.artpainting.activit.vip.PayActivity;
import com.quadevan.artpainting.dialog.InfoDialog;
import com.quadevan.artpainting.entity.ClassInfoEntity;

import java.util.Date;

/**
 * 课程可用性检查（播放与缓存）
 */
public class VipCheckUtil {

    /**
     * Returns true when access is allowed; on most refusals it first shows a dialog. The check for
     * a missing token or a null bean returns false without one. The context must be an Activity,
     * because the dialog buttons cast it to start the next page.
     */
    public static boolean isEnable(final Context context,final ClassInfoEntity.DataBean.CourseBean bean, String endTime, int vipTime) {
        // A missing or empty token is treated as not logged in, so every course is refused before
        // the course data is examined.
        String token= (String) SharedPreferencesUtils.getParam("token","");
        if(TextUtils.isEmpty(token)){
            return false;
        }
        if (bean != null) {
            String payTime = bean.getPayTime();
            long curr = System.currentTimeMillis();
            if (!TextUtils.isEmpty(payTime)) {
                /*如果payTime不为空,说明支付过*/
                Date old = TimeFormatUtil.string2date(payTime, "yyyy-MM-dd HH:mm:ss");
                // 24*60*60*1000 一天
                Long payTimeLong = old.getTime();
                // The 24L makes the product long: with vipTime 30 the window is 30*86,400,000 =
                // 2,592,000,000 ms, which is above the int maximum of 2,147,483,647. If the course
                // was paid 10 days ago with vipTime 30, oldy lies 20 days ahead.
                long oldy = old.getTime() + (vipTime * 24L * 60 * 60 * 1000);//支付时间加上可用天数,换算成毫秒，即过期时间
                    /*需要判断是否添加vip时间,如果添加了vip并且领取还没有过期,那么就可以播放*/
                    if (!TextUtils.isEmpty(endTime)) {/*说明领取了vip卡*/
                        Date endDay = TimeFormatUtil.string2date(endTime, "yyyy-MM-dd HH:mm:ss");
                        long endDayLong = endDay.getTime();
                        // A VIP that has not ended allows the course whatever its own window says.
                        if (endDayLong >= curr) {/*大于当前时间,说明能看*/
                            return true;
                        }else if(payTimeLong >= endDayLong){//如果支付时间大于vip结束时间，那么看课程是否过期
                            if(oldy >= curr){
                                return true;
                            }else{
                                // The dialog is only shown. The method returns false at once and
                                // does not wait for a button. Type 1 opens the VIP page and type 2
                                // opens payment, both started for a result with request code 102.
                                InfoDialog.Show(context, new InfoDialog.OnEventLisener() {
                                    @Override
                                    public void OnEvent(int type) {
                                        if (type == 1) {//点击了领取VIP，此时显示领取VIp的页面即可
                                            Intent intent = new Intent(context, DredgeVipActivity.class);
                                            ((Activity) context).startActivityForResult(intent, 102);
                                        } else if (type == 2) {//点击了购买课程  支付即可
                                            // PayActivity receives the course id, the price under
                                            // the key "pice", the image and the name. Here it
                                            // always gets the common price.
                                            Intent intent = new Intent(context, PayActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("id", bean.getId());
                                            bundle.putDouble("pice", bean.getPriceCommon());
                                            bundle.putString("image", bean.getImg());
                                            bundle.putString("name",bean.getCourseName());
                                            intent.putExtras(bundle);
                                            ((Activity) context).startActivityForResult(intent, 102);
                                        }
                                    }
                                }, "你购买的课程已经过期了，要想继续观看或者缓存需要购买vip或购买课程");
                                return false;
                            }
                        }else{//支付时间早于vip结束时间，且vip已过期，不能看
                            // Payment came before the VIP end and the VIP has since ended. Access
                            // is refused even if oldy is still ahead. For example, with payment 5
                            // days ago, VIP ended 2 days ago and vipTime 30, the result is false.
                            InfoDialog.Show(context, new InfoDialog.OnEventLisener() {
                                @Override
                                public void OnEvent(int type) {
                                    if (type == 1) {//点击了领取VIP，此时显示领取VIp的页面即可
                                        Intent intent = new Intent(context, DredgeVipActivity.class);
                                        ((Activity) context).startActivityForResult(intent, 102);
                                    } else if (type == 2) {//点击了购买课程  支付即可
                                        Intent intent = new Intent(context, PayActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", bean.getId());
                                        bundle.putDouble("pice", bean.getPriceCommon());
                                        bundle.putString("image", bean.getImg());
                                        bundle.putString("name",bean.getCourseName());
                                        intent.putExtras(bundle);
                                        ((Activity) context).startActivityForResult(intent, 102);
                                    }
                                }
                            }, "你购买的课程已经过期了，要想继续观看或者缓存需要购买vip或购买课程");
                            return false;
                        }
                    }else{ //没有领取Vip，那么还是判断付费过没有， 如果oldy >= curr 依然可以看


                        // With no VIP end time, the paid course's own window is the only test.
                        if(oldy >= curr){
                            return true;
                        }else{
                            InfoDialog.Show(context, new InfoDialog.OnEventLisener() {
                                @Override
                                public void OnEvent(int type) {
                                    if (type == 1) {//点击了领取VIP，此时显示领取VIp的页面即可
                                        Intent intent = new Intent(context, DredgeVipActivity.class);
                                        ((Activity) context).startActivityForResult(intent, 102);
                                    } else if (type == 2) {//点击了购买课程  支付即可
                                        Intent intent = new Intent(context, PayActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", bean.getId());
                                        bundle.putDouble("pice", bean.getPriceCommon());
                                        bundle.putString("image", bean.getImg());
                                        bundle.putString("name",bean.getCourseName());
                                        intent.putExtras(bundle);
                                        ((Activity) context).startActivityForResult(intent, 102);
                                    }
                                }
                            }, "你购买的课程已经过期了，要想继续观看或者缓存需要购买vip或购买课程");
                            return false;
                        }
                    }
            } else {
                // The course was never paid. A VIP end time can still grant access in this branch.
                if (!TextUtils.isEmpty(endTime)) {/*说明领取了vip卡*/
                    Date endDay = TimeFormatUtil.string2date(endTime, "yyyy-MM-dd HH:mm:ss");
                    long endDayLong = endDay.getTime();
                    if (endDayLong >= curr) {/*大于当前时间,说明能看  并且是免费的*/
                        double priceVip = bean.getPriceVip();
                        // The exact comparison with 0 means a valid VIP unlocks only courses whose
                        // VIP price is zero. A course with a non-zero VIP price falls through to
                        // the purchase dialog.
                        if (priceVip == 0) {
                            return true;
                        }
                    }
                    // Reached when the VIP has ended or when the course costs something even for
                    // VIP members. The message asks the user to buy the course or a VIP.
                    InfoDialog.Show(context, new InfoDialog.OnEventLisener() {
                        @Override
                        public void OnEvent(int type) {
                            if (type == 1) {//点击了领取VIP，此时显示领取VIp的页面即可
                                Intent intent = new Intent(context, DredgeVipActivity.class);
                                ((Activity) context).startActivityForResult(intent, 102);
                            } else if (type == 2) {//点击了购买课程  支付即可
                                Bundle bundle = new Bundle();
                                bundle.putString("id", bean.getId());
                                if (TextUtils.isEmpty(endTime)) {/*说明用户没有领取vip,那么就显示普通价*/
                                    bundle.putDouble("pice", bean.getPriceCommon());
                                } else {/*说明用户领取了vip,需要判断vip有效期*/
                                    Date endTimeOld = TimeFormatUtil.string2date(endTime, "yyyy-MM-dd HH:mm:ss");
                                    Long oldy = endTimeOld.getTime();
                                    // The price passed on depends on whether the VIP end time is
                                    // still ahead of curr, which was taken before the dialog
                                    // opened. A valid VIP gets the VIP price and an expired one
                                    // gets the common price.
                                    if (oldy >= curr) {/*vip有效,显示vip价格*/
                                        bundle.putDouble("pice", bean.getPriceVip());
                                    } else {/*vip过期,显示普通价*/
                                        bundle.putDouble("pice", bean.getPriceCommon());
                                    }
                                }
                                bundle.putString("image", bean.getImg());
                                bundle.putString("name",bean.getCourseName());
                                Intent intent = new Intent(context, PayActivity.class);
                                intent.putExtras(bundle);
                                ((Activity) context).startActivityForResult(intent, 102);
                            }
                        }
                    }, "想要缓存或观看视频需要购买该课程或购买VIP");
                    return false;
                } else {/*用户没有购买vip*///结束时间为null 也就是说没有VIP  需要购买
                    // The user has neither paid for the course nor has a VIP end time, so the only
                    // price offered is the common one.
                    InfoDialog.Show(context, new InfoDialog.OnEventLisener() {
                        @Override
                        public void OnEvent(int type) {
                            if (type == 1) {//点击了领取VIP，此时显示领取VIp的页面即可
                                Intent intent = new Intent(context, DredgeVipActivity.class);
                                ((Activity) context).startActivityForResult(intent, 102);
                            } else if (type == 2) {//点击了购买课程  支付即可
                                Bundle bundle = new Bundle();
                                bundle.putString("id", bean.getId());
                                bundle.putDouble("pice", bean.getPriceCommon());/*用户没有领取vip,显示普通价*/
                                bundle.putString("image", bean.getImg());
                                bundle.putString("name", bean.getCourseName());
                                Intent intent = new Intent(context, PayActivity.class);
                                intent.putExtras(bundle);
                                ((Activity) context).startActivityForResult(intent, 102);
                            }
                        }
                    }, "想要缓存或观看视频需要购买该课程或购买VIP");
                    return false;
                }
            }
        }
        // Reached only when bean is null, since every branch above returns.
        return false;
    }

    /**
     * Gives the same answer as isEnable for the same inputs and the same clock, but it shows no
     * dialog and needs no context. It can therefore be used where no UI should appear, such as
     * deciding whether caching may proceed.
     */
    public  static boolean isSave(ClassInfoEntity.DataBean.CourseBean bean, String endTime, int vipTime) {
        String token= (String) SharedPreferencesUtils.getParam("token","");
        if(TextUtils.isEmpty(token)){
            return false;
        }
        if (bean != null) {
            String payTime = bean.getPayTime();
            long curr = System.currentTimeMillis();
            if (!TextUtils.isEmpty(payTime)) {
                //如果payTime不为空,说明支付过
                Date old = TimeFormatUtil.string2date(payTime, "yyyy-MM-dd HH:mm:ss");
                Long payTimeLong = old.getTime();
                // Expiry of the paid course: payment time plus vipTime days, in milliseconds.
                long oldy = old.getTime() + (vipTime * 24L * 60 * 60 * 1000);//支付时间加上可用天数
                if (!TextUtils.isEmpty(endTime)) {/*说明领取了vip卡*/
                    Date endDay = TimeFormatUtil.string2date(endTime, "yyyy-MM-dd HH:mm:ss");
                    long endDayLong = endDay.getTime();
                    if (endDayLong >= curr) {/*大于当前时间,说明能看*/
                        return true;
                    }else if(payTimeLong < endDayLong){//支付时间早于vip结束时间，且vip已过期，不能缓存
                        return false;
                    }
                }
                // Reached when there is no VIP end time, or when the VIP ended no later than the
                // payment. The course is allowed while its window has not passed.
                if(oldy >= curr){
                    return true;
                }
            } else {
                if (!TextUtils.isEmpty(endTime)) {/*说明领取了vip卡*/
                    Date endDay = TimeFormatUtil.string2date(endTime, "yyyy-MM-dd HH:mm:ss");
                    long endDayLong = endDay.getTime();
                    // An unpaid course needs a VIP that has not ended and a VIP price of exactly
                    // zero. Otherwise control falls through to false.
                    if (endDayLong >= curr) {/*大于当前时间,说明能看  并且是免费的*/
                        double priceVip = bean.getPriceVip();
                        if (priceVip == 0) {
                            return true;
                        }
                    }
                }
            }
        }
        // Covers a null bean, an expired course window, and an unpaid course that the VIP does not
        // unlock.
        return false;
    }
}
