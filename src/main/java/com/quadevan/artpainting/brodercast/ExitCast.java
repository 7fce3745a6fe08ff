package com.quadevan.artpainting.brodercast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorleria.qyuilib.util.SharedPreferencesUtils;
import com.quadevan.artpainting.activit.login.ExitActivity;

/**
 * Receives the exit broadcast that QyOkhttp sends on HTTP 401 and, when a user is signed in (a
 * guest's requests answer 401 too), opens ExitActivity; its singleTop launch mode keeps a burst of
 * 401s from stacking several.
 */
public class ExitCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.isEmpty((String) SharedPreferencesUtils.getParam("token", ""))) {
            return;
        }
        Intent exit = new Intent(context, ExitActivity.class);
        exit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(exit);
    }
}
