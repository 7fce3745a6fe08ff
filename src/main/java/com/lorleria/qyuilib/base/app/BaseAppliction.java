/*
 * Application base that stores the application context in a static field at startup and creates
 * the activity stack. It then picks one of two abstract init hooks by comparing the current
 * process name with the package name. A null name, returned when the process can't be found, is
 * treated as the main process.
 */
package com.lorleria.qyuilib.base.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.lorleria.qyuilib.util.AppManagerUtil;

/**
 * Application base: holds the application context for the context-free utils and the activity
 * stack, then runs InitCurrentApp in the app's main process and InitMultiApp in its other
 * processes.
 */
public abstract class BaseAppliction extends Application {

    /**
     * Set in onCreate; getAppContext returns null if it is read before the application has been
     * created.
     */
    private static Context appContext;
    private AppManagerUtil appManager;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        appManager = new AppManagerUtil();
        String processName = getCurrentProcessName();
        if (processName == null || processName.equals(getPackageName())) {
            InitCurrentApp();
        } else {
            InitMultiApp();
        }
    }

    public AppManagerUtil getAppManager() {
        return appManager;
    }

    private String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // Below API 28, the running process list is searched for the entry whose pid matches this
        // process.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    protected abstract void InitCurrentApp();

    protected abstract void InitMultiApp();
}
