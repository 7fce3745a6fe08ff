/*
 * A mutable record that gathers user, course, section, category, progress, download, VIP and
 * pricing values into one object. Every field has a getter and a setter except createTime, which
 * has only a setter. Unlike the reply classes, it is filled through setters in app code, so any
 * field not set stays null or 0.
 */
package com.quadevan.artpainting.entity;

public class DownloadCacheEntity {

    private String userId;
    private String courseId;
    /**
     * createTime can be set but is never read through this class.
     */
    private String createTime;
    private String sectionId;
    private String typeOneId;
    private String typeTwoId;
    private String typeOneName;
    private String typeTwoName;
    /**
     * schedule and total are stored separately with no range check, so nothing here stops schedule
     * from exceeding total or either from being negative. Any ratio between them is left to the
     * caller, who must also handle a total of 0.
     */
    private int schedule;
    private int total;
    private String courseImage;
    private String courseName;
    private String sectionName;
    private String courseIntroduce;
    /**
     * courseStatus is a bare int with no named values defined in this class.
     */
    private int courseStatus;
    private String teacherName;
    /**
     * courseCount and studyCount are plain ints that stay 0 until set.
     */
    private int courseCount;
    private int studyCount;
    /**
     * downloadId and indentId are Strings, and nothing here checks that they are present.
     */
    private String downloadId;
    private String indentId;
    /**
     * speed is an int with no unit or range fixed by this class.
     */
    private int speed;
    /**
     * cachePath is only stored, and nothing here checks that the path exists.
     */
    private String cachePath;
    /**
     * vipEndTime and payTime stay raw strings, with the same names as the fields in
     * ClassInfoEntity.
     */
    private String vipEndTime;
    private String payTime;
    private String videoUrl;
    /**
     * The prices are Strings here but doubles in ClassInfoEntity's course. For example, 30.0
     * becomes "30.0" through String.valueOf. Reading it back needs Double.parseDouble, which
     * throws NumberFormatException on non-numeric text and NullPointerException on null.
     */
    private String priceCommon;
    private String priceVip;

    /**
     * Getters return the fields as stored, so String values are null until their setter has run.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getTypeOneId() {
        return typeOneId;
    }

    public void setTypeOneId(String typeOneId) {
        this.typeOneId = typeOneId;
    }

    public String getTypeTwoId() {
        return typeTwoId;
    }

    public void setTypeTwoId(String typeTwoId) {
        this.typeTwoId = typeTwoId;
    }

    public String getTypeOneName() {
        return typeOneName;
    }

    public void setTypeOneName(String typeOneName) {
        this.typeOneName = typeOneName;
    }

    public String getTypeTwoName() {
        return typeTwoName;
    }

    public void setTypeTwoName(String typeTwoName) {
        this.typeTwoName = typeTwoName;
    }

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getCourseIntroduce() {
        return courseIntroduce;
    }

    public void setCourseIntroduce(String courseIntroduce) {
        this.courseIntroduce = courseIntroduce;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getIndentId() {
        return indentId;
    }

    public void setIndentId(String indentId) {
        this.indentId = indentId;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPriceCommon() {
        return priceCommon;
    }

    public void setPriceCommon(String priceCommon) {
        this.priceCommon = priceCommon;
    }

    public String getPriceVip() {
        return priceVip;
    }

    public void setPriceVip(String priceVip) {
        this.priceVip = priceVip;
    }
}
