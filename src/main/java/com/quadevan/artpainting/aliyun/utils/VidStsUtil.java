package com.quadevan.artpainting.aliyun.utils;

import android.text.TextUtils;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.quadevan.artpainting.aliyun.constants.PlayParameter;

/**
 * STS credentials for a vid, taken from the ones held in PlayParameter; null when none are held.
 */
public class VidStsUtil {

    public static AliyunVidSts getVidSts(String vid) {
        if (TextUtils.isEmpty(PlayParameter.PLAY_PARAM_AK_ID)) {
            return null;
        }
        AliyunVidSts vidSts = new AliyunVidSts();
        vidSts.setVid(vid);
        vidSts.setAcId(PlayParameter.PLAY_PARAM_AK_ID);
        vidSts.setAkSceret(PlayParameter.PLAY_PARAM_AK_SECRE);
        vidSts.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN);
        return vidSts;
    }

    public interface OnStsResultListener {
        void onSuccess(String vid, String akid, String akSecret, String token);

        void onFail();
    }
}
