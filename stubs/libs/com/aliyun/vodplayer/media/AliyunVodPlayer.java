// Stand-in for the Aliyun VOD player SDK's AliyunVodPlayer. A renderer, so it decodes nothing: a prepared
// source plays a fixed DURATION of clock time on the main looper and reports prepared, stopped and completion
// to its listeners.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    public static final long DURATION = 10 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerState state = PlayerState.Idle;
    private long position;
    private long startedAt;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnStoppedListener onStoppedListener;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            state = PlayerState.Prepared;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        }
    };

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = DURATION;
            state = PlayerState.Completed;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        }
    };

    public AliyunVodPlayer(Context context) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnStoppedListener(OnStoppedListener l) {
        onStoppedListener = l;
    }

    /**
     * The auth is ignored, so every vid prepares the same fixed-length clock clip; the SDK instead
     * loads the given vid with its play auth.
     */
    public void prepareAsync(AliyunPlayAuth auth) {
        prepare();
    }

    /**
     * The local file or URL is never opened, unlike the SDK, which plays it.
     */
    public void prepareAsync(AliyunLocalSource source) {
        prepare();
    }

    private void prepare() {
        handler.removeCallbacksAndMessages(null);
        state = PlayerState.Idle;
        position = 0;
        handler.post(prepared);
    }

    public void start() {
        if (state == PlayerState.Completed) {
            position = 0;
        } else if (state != PlayerState.Prepared && state != PlayerState.Paused) {
            return;
        }
        state = PlayerState.Started;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, DURATION - position);
    }

    public void pause() {
        if (state != PlayerState.Started) {
            return;
        }
        position = getCurrentPosition();
        handler.removeCallbacks(completion);
        state = PlayerState.Paused;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        position = 0;
        state = PlayerState.Stopped;
        if (onStoppedListener != null) {
            onStoppedListener.onStopped();
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        position = 0;
        state = PlayerState.Idle;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    /**
     * The SDK reports the loaded media's length, but this gives DURATION in every state except
     * Idle and Stopped.
     */
    public long getDuration() {
        return state == PlayerState.Idle || state == PlayerState.Stopped ? 0 : DURATION;
    }

    public long getCurrentPosition() {
        if (state == PlayerState.Started) {
            return Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt);
        }
        return position;
    }
}
