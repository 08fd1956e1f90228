/*
 * The middle level of the sync tree, with item type 1 and level 1, grouping MIoTDeviceItem rows
 * under a section.
 */
package com.xiaomi.router.setting.syncmiot;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MIoTSubSection extends AbstractExpandableItem<MIoTDeviceItem> implements MultiItemEntity {

    public String tips;
    public boolean offLine;

    public MIoTSubSection(String tips, boolean offLine) {
        this.tips = tips;
        this.offLine = offLine;
    }

    @Override
    public int getItemType() {
        return 1;
    }


    @Override
    public int getLevel() {
        return 1;
    }

    public void clearChildren() {
        // The child list is emptied in place, and a null list means there is nothing to clear.
        List<MIoTDeviceItem> itemList = getSubItems();
        if (itemList != null) {
            itemList.clear();
        }
    }



    /**
     * offLine stays false with this constructor.
     */
    public MIoTSubSection(String tips) {
        this.tips = tips;
    }
}
