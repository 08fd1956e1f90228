/*
 * Base defaults for tool entries: getTitle returns ToolItem's own qualified class name even in
 * subclasses, and getDescription reuses getTitle. Entries default to disabled, NONE status and
 * available.
 */
package com.xiaomi.router.toolbox.tools;

import com.xiaomi.router.toolbox.ToolStatus;

public abstract class ToolItem implements IToolItem {

    @Override
    public String getTitle() {
        return ToolItem.class.getName();
    }

    @Override
    public String getDescription() {
        return getTitle();
    }

    public boolean isEnabled() {
        return false;
    }

    @Override
    public ToolStatus getStatus() {
        return ToolStatus.NONE;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
