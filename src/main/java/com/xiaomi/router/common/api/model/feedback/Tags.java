/*
 * Serializable bean of eight string fields, sort among them, each with a plain get/set pair that
 * does no checking; a field stays null until it is set.
 */
package com.xiaomi.router.common.api.model.feedback;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so the JVM computes one from the class shape; adding
 * or changing members can make older serialized copies unreadable.
 */
public class Tags implements Serializable {

    private String tagContent;

    private String tagVersion;

    private String wideTagId;

    private String tagId;

    private String wideTag;

    private String sort;

    private String categoryName;

    private String problemType;

    public void setTagContent(String tagContent) {
        this.tagContent = tagContent;
    }

    public String getTagContent() {
        return tagContent;
    }

    public void setTagVersion(String tagVersion) {
        this.tagVersion = tagVersion;
    }

    public String getTagVersion() {
        return tagVersion;
    }

    public void setWideTagId(String wideTagId) {
        this.wideTagId = wideTagId;
    }

    public String getWideTagId() {
        return wideTagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setWideTag(String wideTag) {
        this.wideTag = wideTag;
    }

    public String getWideTag() {
        return wideTag;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setProblemType(String problemType) {
        this.problemType = problemType;
    }

    public String getProblemType() {
        return problemType;
    }
}
