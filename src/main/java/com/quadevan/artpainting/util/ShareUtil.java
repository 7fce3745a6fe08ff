/*
 * Shares a title, link, text and image to QQ, QZone, WeChat friends or WeChat Moments through
 * ShareSDK. Each method builds a ShareParams, truncates the text to 30 characters and calls share
 * on the named platform. The QQ and QZone methods skip empty fields and install listeners that
 * ignore every result. The WeChat methods set every field as given and set the listener to null.
 */
package com.quadevan.artpainting.util;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * description: 分享类
 */
public class ShareUtil {

    /**
     * Text longer than 30 characters is cut to its first 30; for example, a 45-character
     * description is sent as its first 30 characters. The completion, error and cancel callbacks
     * are all empty, so the caller never learns the result.
     */
    public static void ShareQQ(String title, String url, String text, String url_pic) {

        Platform.ShareParams sp = new Platform.ShareParams();
        if (!TextUtils.isEmpty(title)) {
            sp.setTitle(title);
        }
        if (!TextUtils.isEmpty(url)) {
            sp.setTitleUrl(url);
        }
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > 30) {
                sp.setText(text.substring(0, 30));
            } else {
                sp.setText(text);
            }
        }
        if (!TextUtils.isEmpty(url_pic)) {
            sp.setImageUrl(url_pic);
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });   // 设置分享事件回调
// 执行分享
        qq.share(sp);
    }

    /**
     * Same as ShareQQ, except that the share type is set to a web page before the fields are
     * filled.
     */
    public static void ShareQZone(String title, String url, String text, String url_pic) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        if (!TextUtils.isEmpty(title)) {
            sp.setTitle(title);
        }
        if (!TextUtils.isEmpty(url)) {
            sp.setTitleUrl(url);
        }
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > 30) {
                sp.setText(text.substring(0, 30));
            } else {
                sp.setText(text);
            }
        }
        if (!TextUtils.isEmpty(url_pic)) {
            sp.setImageUrl(url_pic);
        }
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });   // 设置分享事件回调
// 执行分享
        qzone.share(sp);
    }

    /**
     * There are no empty checks, so a null content throws at content.length(). The link goes
     * through setUrl rather than setTitleUrl, and the listener is set to null.
     */
    public static void ShareWechat(String title, String address, String content, String imageUrl) {
        Platform.ShareParams wechat = new Platform.ShareParams();
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        wechat.setTitle(title);
        if (content.length() > 30) {
            wechat.setText(content.substring(0, 30));
        } else {
            wechat.setText(content);
        }
        wechat.setImageUrl(imageUrl);
        wechat.setUrl(address);
        Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
        wechatPlatform.setPlatformActionListener(null);
        wechatPlatform.share(wechat);
    }

    /**
     * Identical to ShareWechat except that the target platform is WeChat Moments.
     */
    public static void ShareWechatMoments(String title, String address, String content, String imageUrl) {
        Platform.ShareParams wechat = new Platform.ShareParams();
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        wechat.setTitle(title);
        if (content.length() > 30) {
            wechat.setText(content.substring(0, 30));
        } else {
            wechat.setText(content);
        }
        wechat.setImageUrl(imageUrl);
        wechat.setUrl(address);
        Platform wechatPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatPlatform.setPlatformActionListener(null);
        wechatPlatform.share(wechat);
    }
}
