// Stand-in for GSYVideoPlayer's GSYVideoType: the display scale type. The stand-in draws no frames, so the
// type is only kept.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;

    private static int showType = SCREEN_TYPE_DEFAULT;

    public static void setShowType(int type) {
        showType = type;
    }
}
