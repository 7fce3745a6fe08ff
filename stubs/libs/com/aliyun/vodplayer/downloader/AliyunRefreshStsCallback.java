// Stand-in for the Aliyun VOD downloader's AliyunRefreshStsCallback. The stand-in's credentials never expire,
// so the manager accepts the callback and never calls it.
package com.aliyun.vodplayer.downloader;

import com.aliyun.vodplayer.media.AliyunVidSts;

public interface AliyunRefreshStsCallback {
    AliyunVidSts refreshSts(String vid, String quality, String format, String title, boolean encript);
}
