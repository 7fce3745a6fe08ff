/*
 * A single instance is installed as the default handler by init, which must run first because the
 * crash path reads the stored context.
 */
package com.lorleria.qyuilib.util;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.lorleria.qyuilib.base.app.CrashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Default handler for uncaught exceptions: opens CrashActivity with the stack trace under the
 * "error" extra, then ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Prefers the application context, so an activity passed in isn't held for the life of the
        // process.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        Intent intent = new Intent(context, CrashActivity.class);
        intent.putExtra("error", writer.toString());
        // NEW_TASK is required to start from a non-activity context; CLEAR_TASK drops the crashed
        // task's screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Ends the crashed process right after asking for the crash screen.
        Process.killProcess(Process.myPid());
    }
}
