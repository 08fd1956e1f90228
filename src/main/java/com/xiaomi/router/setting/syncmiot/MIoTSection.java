/*
 * A top-level group header in the sync tree, with item type 0 and level 0, holding MIoTSubSection
 * children through the library's expandable item.
 */
package com.xiaomi.router.setting.syncmiot;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MIoTSection extends AbstractExpandableItem<MIoTSubSection> implements MultiItemEntity {
    public String text;
    public int count;
    /**
     * False unless the three-argument constructor sets it.
     */
    public boolean needMarginTop;

    public MIoTSection(String text, int count) {
        this.text = text;
        this.count = count;
    }

    @Override
    public int getItemType() {
        return 0;
    }


    @Override
    public int getLevel() {
        return 0;
    }

    public void clearChildren() {
        List<MIoTSubSection> subSectionList = getSubItems();
        // getSubItems can be null before any child is added, so clearing is skipped then;
        // otherwise the list is emptied in place.
        if (subSectionList != null) {
            subSectionList.clear();
        }
    }
    public MIoTSection(String text, int count, boolean needMarginTop) {
        this.text = text;
        this.count = count;
        this.needMarginTop = needMarginTop;
    }
}
