package com.xiaomi.router.file.view;

/**
 * Menu of an opened file: the actions a screen offers for it.
 */
public class FileMenuView {

    public static class MenuAction {
        public final int id;
        public final String title;
        public final boolean checked;
        public final boolean enabled;

        public MenuAction(int id, String title, boolean checked, boolean enabled) {
            this.id = id;
            this.title = title;
            this.checked = checked;
            this.enabled = enabled;
        }
    }
}
