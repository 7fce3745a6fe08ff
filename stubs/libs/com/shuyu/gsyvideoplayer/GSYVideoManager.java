// Stand-in for GSYVideoPlayer's GSYVideoManager, the one shared media player. A renderer, so it decodes
// nothing: a prepared URL plays a fixed DURATION of clock time on the main looper and reports prepared
// and completion to the player view that set it up.
package com.shuyu.gsyvideoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public class GSYVideoManager {
    public static final long DURATION = 10 * 1000;

    private static GSYVideoManager videoManager;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GSYMediaPlayerListener listener;
    private boolean playing;
    private long position;
    private long startedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            playing = false;
            position = DURATION;
            if (listener != null) {
                listener.onAutoCompletion();
            }
        }
    };

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public static void releaseAllVideos() {
        instance().release();
    }

    /**
     * In this stub the listener comes with prepare. In the library, prepare takes playback options
     * and the listener is set separately with setListener.
     */
    public void prepare(String url, final GSYMediaPlayerListener listener) {
        release();
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPrepared();
            }
        });
    }

    public void start() {
        if (playing) {
            return;
        }
        if (position >= DURATION) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, DURATION - position);
    }

    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public long getCurrentPosition() {
        return playing ? Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    public long getDuration() {
        return DURATION;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        position = 0;
        GSYMediaPlayerListener old = listener;
        listener = null;
        if (old != null) {
            old.onCompletion();
        }
    }
}
