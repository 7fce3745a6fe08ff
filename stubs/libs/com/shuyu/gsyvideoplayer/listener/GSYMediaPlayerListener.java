// Stand-in for GSYVideoPlayer's GSYMediaPlayerListener: what the stand-in media player tells the player view.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onCompletion();
}
