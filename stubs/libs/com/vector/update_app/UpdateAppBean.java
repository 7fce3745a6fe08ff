// Stands in for update-app's UpdateAppBean (com.vector.update_app.UpdateAppBean): the parsed update answer.
package com.vector.update_app;

public class UpdateAppBean {

    String update;
    String newVersion;
    String apkFileUrl;
    String updateLog;
    String targetSize;
    boolean constraint;
}
