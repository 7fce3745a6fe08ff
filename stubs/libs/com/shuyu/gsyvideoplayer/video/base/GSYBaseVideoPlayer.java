// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer: the player view, built in code (back button and title on
// top, cover in the middle, play button, progress and fullscreen button below), driven by the stand-in
// GSYVideoManager. It shows no frames; getCurrentState() tells where playback is.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.util.Locale;

public class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout thumb;
    private final TextView back;
    private final TextView title;
    private final TextView start;
    private final TextView time;
    private final SeekBar progress;
    private final TextView fullscreen;
    private String url;
    private int currentState = CURRENT_STATE_NORMAL;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showProgress();
            if (currentState == CURRENT_STATE_PLAYING) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        // The back button is visible from the start in this stub. In the library it stays hidden
        // outside fullscreen until the app makes it visible.
        back = text(context, "返回");
        title = text(context, "");
        top.addView(back);
        top.addView(title);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        start = text(context, "播放");
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        time = text(context, "00:00/00:00");
        progress = new SeekBar(context);
        progress.setMax((int) GSYVideoManager.DURATION);
        // The progress bar is disabled in this stub, so playback cannot be sought, unlike the
        // library, where dragging the progress bar seeks.
        progress.setEnabled(false);
        fullscreen = text(context, "全屏");
        bottom.addView(time);
        bottom.addView(progress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(fullscreen);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == CURRENT_STATE_PLAYING) {
                    GSYVideoManager.instance().pause();
                    setState(CURRENT_STATE_PAUSE);
                } else if (currentState == CURRENT_STATE_PAUSE) {
                    GSYVideoManager.instance().start();
                    setState(CURRENT_STATE_PLAYING);
                } else if (currentState != CURRENT_STATE_PREPAREING) {
                    startPlayLogic();
                }
            }
        });
    }

    private static TextView text(Context context, String s) {
        TextView view = new TextView(context);
        view.setText(s);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    /**
     * cacheWithPlay is ignored in this stub, unlike the library, which caches the stream while it
     * plays when the flag is true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title.setText(title);
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        GSYVideoManager.instance().prepare(url, this);
        setState(CURRENT_STATE_PREPAREING);
    }

    @Override
    public void onPrepared() {
        GSYVideoManager.instance().start();
        setState(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onAutoCompletion() {
        setState(CURRENT_STATE_AUTO_COMPLETE);
    }

    @Override
    public void onCompletion() {
        setState(CURRENT_STATE_NORMAL);
    }

    private void setState(int state) {
        currentState = state;
        thumb.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE ? GONE : VISIBLE);
        start.setText(state == CURRENT_STATE_PLAYING ? "暂停" : state == CURRENT_STATE_AUTO_COMPLETE ? "重播" : "播放");
        handler.removeCallbacks(tick);
        tick.run();
    }

    private void showProgress() {
        long position = currentState == CURRENT_STATE_NORMAL ? 0 : GSYVideoManager.instance().getCurrentPosition();
        progress.setProgress((int) position);
        time.setText(format(position) + "/" + format(GSYVideoManager.DURATION));
    }

    private static String format(long ms) {
        return String.format(Locale.CHINA, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setThumbImageView(View view) {
        thumb.removeAllViews();
        thumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getBackButton() {
        return back;
    }

    public TextView getTitleTextView() {
        return title;
    }

    public View getFullscreenButton() {
        return fullscreen;
    }

    // The stand-in has no surface gestures, so the flag is accepted and not used.
    public void setIsTouchWiget(boolean isTouchWiget) {
    }
}
