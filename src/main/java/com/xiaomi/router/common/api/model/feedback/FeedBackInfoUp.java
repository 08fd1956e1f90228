/*
 * Holds the fields of one feedback submission as a mutable bean: callers fill it through the
 * setters and read it back through the matching getters, with no checks, conversion or derived
 * values in between. Every String field stays null and every int field stays 0 until its setter
 * runs, so a reader cannot tell an unset number from an explicit 0.
 */
package com.xiaomi.router.common.api.model.feedback;

/**
 * Only the implicit no-argument constructor exists, so each instance starts with all fields at
 * their defaults and is built up one setter at a time.
 */
public class FeedBackInfoUp {

    /**
     * Setters keep the exact reference passed in, null included, so whatever is stored here is
     * what the getters later return.
     */
    private String content;
    private String timestamp;
    private String contactInfo;
    private String language;
    private String imeiSha2;
    private String model;
    /**
     * Numeric codes stay 0 when never set; the class attaches no meaning or allowed range to the
     * number.
     */
    private int problemType;
    private String uuid;
    private String region;
    private String meta;
    private String forumTitle;
    private String packageName;
    private String miVersion;
    private int problemClass;
    /**
     * Held as one String; the class never splits or joins several entries itself.
     */
    private String images;
    private int platform;
    private String wideTagId;

    public String getContent() {
        return content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public String getLanguage() {
        return language;
    }

    public String getImeiSha2() {
        return imeiSha2;
    }

    public String getModel() {
        return model;
    }

    public int getProblemType() {
        return problemType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getRegion() {
        return region;
    }

    public String getMeta() {
        return meta;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMiVersion() {
        return miVersion;
    }

    public int getProblemClass() {
        return problemClass;
    }

    public String getImages() {
        return images;
    }

    public int getPlatform() {
        return platform;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setImeiSha2(String imeiSha2) {
        this.imeiSha2 = imeiSha2;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setMiVersion(String miVersion) {
        this.miVersion = miVersion;
    }

    public void setProblemClass(int problemClass) {
        this.problemClass = problemClass;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Declared below the first accessors, but these are ordinary instance fields like those above
     * and take the same null defaults.
     */
    private String logFile;
    private String appName;
    private String appVersionCode;
    private String appVersionName;
    private String osVersion;
    private String tagId;

    /**
     * tagId and wideTagId are separate fields, so setting one never changes the other.
     */
    public String getTagId() {
        return tagId;
    }

    public String getWideTagId() {

        return wideTagId;
    }

    public void setWideTagId(String wideTagId) {
        this.wideTagId = wideTagId;
    }

    public void setTagId(String tagId) {

        this.tagId = tagId;
    }


    public String getLogFile() {
        return logFile;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Stores only the String value; the class neither opens nor checks any file it may name.
     */
    public void setLogFile(String logFile) {
        this.logFile = logFile;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

}
