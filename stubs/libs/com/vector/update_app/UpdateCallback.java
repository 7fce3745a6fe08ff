// Stands in for update-app's UpdateCallback (com.vector.update_app.UpdateCallback): parses the update answer
// ({update:"Yes"|..., new_version, apk_file_url, update_log, target_size, constraint}) and hears the outcome.
package com.vector.update_app;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCallback {

    protected UpdateAppBean parseJson(String json) {
        UpdateAppBean bean = new UpdateAppBean();
        try {
            JSONObject object = new JSONObject(json);
            bean.update = object.optString("update");
            bean.newVersion = object.optString("new_version");
            bean.apkFileUrl = object.optString("apk_file_url");
            bean.updateLog = object.optString("update_log");
            bean.targetSize = object.optString("target_size");
            bean.constraint = object.optBoolean("constraint");
        } catch (JSONException e) {
            return null;
        }
        return bean;
    }

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }

    protected void noNewApp(String error) {
    }
}
