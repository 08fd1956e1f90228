/*
 * Plain holder with get/set pairs for a Tags list and two strings; setTags stores the caller's
 * list reference, so later changes to that list show here.
 */
package com.xiaomi.router.common.api.model.feedback;

import java.util.List;

public class ListData {
    private List<Tags> tags;
    private String wideTag;
    private String wideTagId;

    public void setWideTagId(String wideTagId) {
        this.wideTagId = wideTagId;
    }

    public String getWideTagId() {
        return wideTagId;
    }

    public void setWideTag(String wideTag) {
        this.wideTag = wideTag;
    }

    public String getWideTag() {
        return wideTag;
    }

    public void setTags(List<Tags> tags) {
        this.tags = tags;
    }

    public List<Tags> getTags() {
        return tags;
    }

}
