/*
 * A plain mutable record for one downloadable course video, with no logic beyond its getters and
 * setters. It groups course and section identity, two levels of category ids and names, display
 * text, purchase data kept as strings, the video URL and target file path, and integer download
 * fields (status, total, progress, speed) plus a check flag. Every field starts as null, 0 or
 * false until a setter runs, so readers must handle unset values.
 */
package com.quadevan.artpainting.activit.vip.entity;

public class DownLoadEntity {

    /**
     * Write-only here: setTag stores it, and no getter for it appears in this class.
     */
    private String tag;
    private String userId;
    private String courseId;
    private String sectionId;
    private String typeOneId;
    private String typeTwoId;
    private String typeOneName;
    private String typeTwoName;
    private String itemName;
    private String courseName;
    private String courseImage;
    private String courseIntroduce;
    private String teacherName;
    /**
     * Counts start at 0 and are stored as given; no setter here changes one count when another
     * changes.
     */
    private int courseCount;
    private int studyCount;
    private int cacheCount;
    private String indentId;
    /**
     * vipEndTime and payTime are stored as strings in whatever format they arrive; no date parsing
     * happens here.
     */
    private String vipEndTime;
    private String payTime;
    /**
     * Both prices are kept as the text received; nothing here parses or compares them.
     */
    private String priceCommon;
    private String priceVip;
    /**
     * videoUrl, downloadId and targetFilePath are independent strings; setting one does not fill
     * in another.
     */
    private String videoUrl;
    private String downloadId;
    private String targetFilePath;
    /**
     * No status values are defined in this class; it reads 0 until setStatus is called.
     */
    private int status;
    /**
     * Nothing here ties progress to total or checks that total is non-zero, so any ratio of the
     * two is the caller's to guard.
     */
    private int total;
    private int progress;
    private int downloadSpeed;
    /**
     * A flag with no logic of its own; with progress, it is one of the two fields the short
     * constructor sets.
     */
    private boolean check;

    public DownLoadEntity() {
    }

    /**
     * Sets only check and progress, so an entry built this way has null ids, names, URL and path.
     */
    public DownLoadEntity(boolean check, int progress) {
        this.check = check;
        this.progress = progress;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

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

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public String getCourseIntroduce() {
        return courseIntroduce;
    }

    public void setCourseIntroduce(String courseIntroduce) {
        this.courseIntroduce = courseIntroduce;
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

    public int getCacheCount() {
        return cacheCount;
    }

    public void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }

    public String getIndentId() {
        return indentId;
    }

    public void setIndentId(String indentId) {
        this.indentId = indentId;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }

    public void setTargetFilePath(String targetFilePath) {
        this.targetFilePath = targetFilePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
