// Stand-in for the Aliyun VOD downloader's AliyunRefreshPlayAuthCallback. The stand-in's play auths never
// expire, so the manager accepts the callback and never calls it.
package com.aliyun.vodplayer.downloader;

import com.aliyun.vodplayer.media.AliyunPlayAuth;

public interface AliyunRefreshPlayAuthCallback {
    AliyunPlayAuth refreshPlayAuth(String vid, String quality, String format, String title, boolean encripted);
}
