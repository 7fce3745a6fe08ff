/*
 * Builds the player's bottom bar in code and only displays state. Callers take the play and screen
 * mode buttons through the getters to attach their own listeners, and push player state, screen
 * mode and position into the setters.
 */
package com.quadevan.artpainting.aliyun.view.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.quadevan.artpainting.aliyun.widget.AliyunScreenMode;

import java.util.Locale;

/**
 * The player's bottom bar: play/pause button, played time, progress and the screen mode button.
 */
public class ControlView extends LinearLayout {
    private final TextView playStateBtn;
    private final TextView timeText;
    private final ProgressBar progressBar;
    private final TextView screenModeBtn;

    public ControlView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        playStateBtn = button(context, "播放");
        timeText = button(context, "00:00/00:00");
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        screenModeBtn = button(context, "全屏");
        addView(playStateBtn);
        addView(timeText);
        // Width 0 with weight 1 gives the progress bar all the room left by the other three views.
        addView(progressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(screenModeBtn);
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    public View getPlayStateBtn() {
        return playStateBtn;
    }

    public View getScreenModeBtn() {
        return screenModeBtn;
    }

    public void setThemeColor(int color) {
        playStateBtn.setBackgroundColor(color);
    }

    public void setPlayState(IAliyunVodPlayer.PlayerState state) {
        // Only the Started state shows the pause label; paused, stopped or any other state shows
        // the play label.
        playStateBtn.setText(state == IAliyunVodPlayer.PlayerState.Started ? "暂停" : "播放");
    }

    public void setScreenMode(AliyunScreenMode mode) {
        screenModeBtn.setText(mode == AliyunScreenMode.Full ? "退出全屏" : "全屏");
    }

    public void setProgress(long position, long duration) {
        // The max is set before the progress so the new position is not clamped to an older,
        // smaller max.
        progressBar.setMax((int) duration);
        progressBar.setProgress((int) position);
        timeText.setText(format(position) + "/" + format(duration));
    }

    private static String format(long ms) {
        // Minutes are not wrapped into hours: 125000 ms gives 02:05, and 3700000 ms gives 61:40.
        return String.format(Locale.CHINA, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    public interface OnShowMoreClickListener {
        void showMore();
    }
}
