/*
 * Stacks a cover image, a title and a ControlView over one AliyunVodPlayer, and keeps the controls
 * in step with the player through updateControl. It runs after each call here that prepares,
 * starts or pauses, on prepare and completion events, and once a second while playing. Setting a
 * source sets the title and prepares it, the play button toggles start and pause, and the screen
 * button switches mode and requested orientation. The host activity forwards onResume, onStop and
 * onDestroy: onStop pauses and remembers doing so, onResume restarts only in that case, and
 * onDestroy ends the ticking and frees the player.
 */
package com.quadevan.artpainting.aliyun.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lorleria.qyuilib.util.ImageLoadUtil;
import com.quadevan.artpainting.aliyun.view.control.ControlView;

/**
 * The course player: a cover with the title on top and the ControlView below, over one AliyunVodPlayer.
 * A new source is prepared and waits in Prepared until the play button (switchPlayerState) starts it.
 */
public class AliyunVodPlayerView extends FrameLayout {
    /**
     * A main-looper handler, so progress ticks run on the UI thread, where the views can be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AliyunVodPlayer aliyunVodPlayer;
    private final ImageView coverView;
    private final TextView titleView;
    private final ControlView controlView;
    private AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;
    /**
     * True only between an onStop that paused playback and the next onResume. A pause from the
     * play button leaves it false, so onResume won't restart that video.
     */
    private boolean pausedByStop;
    private IAliyunVodPlayer.OnPreparedListener mOutPreparedListener;
    private IAliyunVodPlayer.OnCompletionListener mOutCompletionListener;
    private OnPlayStateBtnClickListener onPlayStateBtnClickListener;
    private OnOrientationChangeListener orientationChangeListener;

    /**
     * Calls updateControl, which posts this runnable again while playing, giving a one-second tick
     * that stops by itself once playback leaves Started.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateControl();
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        aliyunVodPlayer = new AliyunVodPlayer(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(24, 16, 24, 16);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        controlView = new ControlView(context);
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        controlView.getPlayStateBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPlayerState();
            }
        });
        controlView.getScreenModeBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeScreenMode(mCurrentScreenMode == AliyunScreenMode.Full ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            }
        });
        aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Refreshes the controls before the outside listener runs, so they already reflect
                // the prepared player.
                updateControl();
                if (mOutPreparedListener != null) {
                    mOutPreparedListener.onPrepared();
                }
            }
        });
        aliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                updateControl();
                if (mOutCompletionListener != null) {
                    mOutCompletionListener.onCompletion();
                }
            }
        });
        // Draws the controls once for the fresh player, so they show a state before any source is
        // set.
        updateControl();
    }

    /**
     * Reads the player's state, position and duration and pushes them to the controls. The cover
     * is hidden only while Started or Paused, so it shows again for Prepared, Completed or any
     * other state.
     */
    private void updateControl() {
        IAliyunVodPlayer.PlayerState state = aliyunVodPlayer.getPlayerState();
        controlView.setPlayState(state);
        controlView.setProgress(aliyunVodPlayer.getCurrentPosition(), aliyunVodPlayer.getDuration());
        coverView.setVisibility(state == IAliyunVodPlayer.PlayerState.Started || state == IAliyunVodPlayer.PlayerState.Paused ? GONE : VISIBLE);
        // Removing first keeps at most one tick pending, however often this runs.
        handler.removeCallbacks(progressUpdater);
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            handler.postDelayed(progressUpdater, 1000);
        }
    }

    public ControlView getControlView() {
        return controlView;
    }

    public IAliyunVodPlayer.PlayerState getPlayerState() {
        return aliyunVodPlayer.getPlayerState();
    }

    public void setLocalSource(AliyunLocalSource source) {
        titleView.setText(source.getTitle());
        // Preparation is asynchronous: the refresh here shows whatever state the player reports
        // right away, and the prepared listener refreshes the controls again.
        aliyunVodPlayer.prepareAsync(source);
        updateControl();
    }

    public void setAuthInfo(AliyunPlayAuth auth) {
        titleView.setText(auth.getTitle());
        // Same as setLocalSource, but for a video played with play auth.
        aliyunVodPlayer.prepareAsync(auth);
        updateControl();
    }

    public void setCoverUri(String uri) {
        ImageLoadUtil.showImage(getContext(), uri, coverView);
    }

    /**
     * Tells the play-state listener the state before the toggle, then starts or pauses.
     */
    public void switchPlayerState() {
        // Read before toggling, so the listener gets, for example, Started when the click pauses.
        IAliyunVodPlayer.PlayerState state = aliyunVodPlayer.getPlayerState();
        if (onPlayStateBtnClickListener != null) {
            onPlayStateBtnClickListener.onPlayBtnClick(state);
        }
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            aliyunVodPlayer.pause();
        } else {
            aliyunVodPlayer.start();
        }
        updateControl();
    }

    public void changeScreenMode(AliyunScreenMode mode) {
        // Kept for the listener's flag.
        AliyunScreenMode from = mCurrentScreenMode;
        mCurrentScreenMode = mode;
        controlView.setScreenMode(mode);
        // Orientation is requested only when the view's context is itself an Activity; otherwise
        // only the controls change.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(mode == AliyunScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (orientationChangeListener != null) {
            // The flag is true when leaving Small: Small to Full gives true, Full to Small gives
            // false, and Small to Small also gives true.
            orientationChangeListener.orientationChange(from == AliyunScreenMode.Small, mode);
        }
    }

    public void onResume() {
        // Cleared before starting, so a second onResume does nothing.
        if (pausedByStop) {
            pausedByStop = false;
            aliyunVodPlayer.start();
            updateControl();
        }
    }

    public void onStop() {
        if (aliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
            pausedByStop = true;
            aliyunVodPlayer.pause();
            updateControl();
        }
    }

    public void onDestroy() {
        // Cancels the pending tick first, so it can't query the released player.
        handler.removeCallbacks(progressUpdater);
        aliyunVodPlayer.stop();
        aliyunVodPlayer.release();
    }

    public void setTheme(Theme theme) {
        // Only Blue changes the controls; any other value, including null, leaves the color as it
        // is.
        if (theme == Theme.Blue) {
            controlView.setThemeColor(0xFF2196F3);
        }
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener l) {
        mOutPreparedListener = l;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener l) {
        mOutCompletionListener = l;
    }

    /**
     * Passed straight to the player rather than stored, unlike the prepared and completion
     * listeners, which the view wraps so that it refreshes its controls first.
     */
    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener l) {
        aliyunVodPlayer.setOnStoppedListener(l);
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener l) {
        onPlayStateBtnClickListener = l;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener l) {
        orientationChangeListener = l;
    }

    // The player below decodes nothing and keeps no cache or log, never loses the network, changes quality,
    // lets a URL or auth expire, seeks or opens more options, so these settings and listeners are accepted
    // and never called.
    public void enableNativeLog() {
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void setNetConnectedListener(NetConnectedListener l) {
    }

    public void setOnChangeQualityListener(IAliyunVodPlayer.OnChangeQualityListener l) {
    }

    public void setmOnPlayerViewClickListener(OnPlayerViewClickListener l) {
    }

    public void setOnUrlTimeExpiredListener(IAliyunVodPlayer.OnUrlTimeExpiredListener l) {
    }

    public void setOnTimeExpiredErrorListener(IAliyunVodPlayer.OnTimeExpiredErrorListener l) {
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener l) {
    }

    public void setOnSeekCompleteListener(IAliyunVodPlayer.OnSeekCompleteListener l) {
    }

    public void setOnSeekStartListener(OnSeekStartListener l) {
    }

    public enum Theme {
        Blue
    }

    public enum PlayViewType {
    }

    public interface NetConnectedListener {
        void onNetUnConnected();

        void onReNetConnected(boolean isReconnect);
    }

    public interface OnPlayerViewClickListener {
        void onClick(AliyunScreenMode screenMode, PlayViewType viewType);
    }

    public interface OnOrientationChangeListener {
        /**
         * from is true when the mode being left was Small.
         */
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    public interface OnPlayStateBtnClickListener {
        /**
         * Receives the state from before the toggle.
         */
        void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState);
    }

    public interface OnSeekStartListener {
        void onSeekStart();
    }
}
