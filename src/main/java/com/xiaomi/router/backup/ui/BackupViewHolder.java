/*
 * Picker view holder for backup items: each setPosition call sets the backup cover drawable on
 * outlineView, and selection toggles whether that cover is drawn.
 */
package com.xiaomi.router.backup.ui;

import com.xiaomi.router.R;
import com.xiaomi.router.mediafilepicker.MediaFilePickerViewHolder;

public class BackupViewHolder extends MediaFilePickerViewHolder {
    @Override
    public void setPosition(int position) {
        super.setPosition(position);
        outlineView.setCoverDrawable(R.drawable.backup_image_response_cover);
    }

    @Override
    public void setSelected(boolean selected) {
        outlineView.setDrawCover(selected);
    }
}
