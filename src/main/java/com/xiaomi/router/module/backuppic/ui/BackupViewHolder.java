package com.xiaomi.router.module.backuppic.ui;

import com.xiaomi.router.file.mediafilepicker.MediaFilePickerViewHolder;

/**
 * Cover drawable and cover visibility are handled here, on top of the base picker holder.
 */
public class BackupViewHolder extends MediaFilePickerViewHolder {
    @Override
    public void bind(int absPosition) {
        super.bind(absPosition);
        // Set after super.bind, so this drawable replaces any cover the base bind applied.
        groupView.setCoverDrawable(2130837969);
    }

    @Override
    public void setCover(boolean showEmpty) {
        groupView.setDrawCover(showEmpty);
    }
}
