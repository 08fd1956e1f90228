package com.xiaomi.router.module.backuppic.ui;

import com.xiaomi.router.file.mediafilepicker.MediaFilePickerViewHolder;

/**
 * Cover drawable and cover visibility are handled here, on top of the base picker holder.
 */
public class BackupViewHolder extends MediaFilePickerViewHolder {
    @Override
    public void setPosition(int absPosition) {
        super.setPosition(absPosition);
        // Set after super.setPosition, so this drawable replaces any cover the base one applied.
        groupView.setCoverDrawable(2130837969);
    }

    @Override
    public void setSelected(boolean showEmpty) {
        groupView.setDrawCover(showEmpty);
    }
}
