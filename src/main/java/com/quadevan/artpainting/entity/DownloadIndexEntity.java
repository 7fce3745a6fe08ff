/*
 * A Serializable holder of course, section and user ids. courseId and sectionId have getters and
 * setters, while userId has only a setter, so it can be stored and serialized but not read through
 * this class.
 */
package com.quadevan.artpainting.entity;

import java.io.Serializable;

public class DownloadIndexEntity implements Serializable {

    private String courseId;
    private String sectionId;
    private String userId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
