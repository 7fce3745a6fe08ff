package com.quadevan.artpainting.brodercast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadevan.artpainting.activit.login.ExitActivity;

/**
 * Receives the exit broadcast that QyOkhttp sends on HTTP 401 and opens ExitActivity; its
 * singleTop launch mode keeps a burst of 401s from stacking several.
 */
public class ExitCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent exit = new Intent(context, ExitActivity.class);
        exit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(exit);
    }
}
