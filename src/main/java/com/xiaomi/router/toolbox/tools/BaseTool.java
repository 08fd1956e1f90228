/*
 * Gives Tool implementations defaults: no status, order 0, available and visible but not enabled,
 * with the description falling back to the title.
 */
package com.xiaomi.router.toolbox.tools;

import com.xiaomi.router.toolbox.ToolStatus;

public abstract class BaseTool implements Tool {

    @Override
    public String getTitle() {
        // The class literal is BaseTool itself, so every subclass that does not override this
        // method returns the same name.
        return BaseTool.class.getName();
    }

    @Override
    public String getDescription() {
        // Because this calls getTitle, a subclass that overrides only the title also changes the
        // description.
        return getTitle();
    }

    @Override
    public ToolStatus getStatus() {
        return ToolStatus.NONE;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
