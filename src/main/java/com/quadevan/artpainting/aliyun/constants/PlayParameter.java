package com.quadevan.artpainting.aliyun.constants;

/**
 * 播放参数: the source type ("localSource" or "vidsts"), the local URL, the vid and the STS credentials
 * shared by the cache screen.
 */
public class PlayParameter {
    public static String PLAY_PARAM_TYPE = "";
    public static String PLAY_PARAM_URL = "";
    public static String PLAY_PARAM_VID = "";
    public static String PLAY_PARAM_AK_ID = "";
    public static String PLAY_PARAM_AK_SECRE = "";
    public static String PLAY_PARAM_SCU_TOKEN = "";
}
