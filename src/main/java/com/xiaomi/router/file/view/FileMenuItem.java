package com.xiaomi.router.file.view;

import android.view.View;

import java.util.List;

/**
 * One row of a file screen's popup menu. A value of -1 in id, iconRes or actionIconRes means unset.
 * MenuAdapter shows title, or text where no title is given.
 */
public class FileMenuItem {
    public int id = -1;
    public int iconRes = -1;
    public String title;
    public String text;
    public String description;
    public boolean enabled = true;
    public boolean checkable = true;
    public boolean selected = false;
    public int actionIconRes = -1;
    public View.OnClickListener actionClickListener;
    public List<FileMenuItem> subItems;

    public boolean hasSubItems() {
        return subItems != null && !subItems.isEmpty();
    }
}
