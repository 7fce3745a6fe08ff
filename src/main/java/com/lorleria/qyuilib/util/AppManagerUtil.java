/*
 * List of registered activities; finishActivity takes one out and finishes it unless it is already
 * finishing.
 */
package com.lorleria.qyuilib.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities.
 */
public class AppManagerUtil {

    private final Stack<Activity> activityStack = new Stack<>();

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes only the first match if the same activity was added twice.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
