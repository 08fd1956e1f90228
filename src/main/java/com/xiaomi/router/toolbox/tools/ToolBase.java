/*
 * Gives Tool implementations defaults: available, ROM-supported, not highlighted, priority zero
 * and status NONE.
 */
package com.xiaomi.router.toolbox.tools;

import com.xiaomi.router.toolbox.ToolStatus;

public abstract class ToolBase implements Tool {

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public ToolStatus getStatus() {
        return ToolStatus.NONE;
    }

    @Override
    public String getName() {
        return ToolBase.class.getName();
    }

    @Override
    public String getDescription() {
        // Falls back to getName, so a subclass that overrides only the name also gets it as its
        // description.
        return getName();
    }

    @Override
    public boolean isRomSupported() {
        return true;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isHighlighted() {
        return false;
    }
}
