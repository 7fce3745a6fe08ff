package com.lorleria.qyuilib.verify;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the "get SMS code" button: disabled and showing the seconds left for 60 s, then
 * back to its own text.
 */
public class MsgCodeUtil {

    private static final long COUNT_DOWN_MILLIS = 60 * 1000;
    private final TextView codeView;

    public MsgCodeUtil(TextView codeView) {
        this.codeView = codeView;
    }

    public void startTime() {
        final CharSequence text = codeView.getText();
        codeView.setEnabled(false);
        new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                codeView.setEnabled(true);
                codeView.setText(text);
            }
        }.start();
    }
}
