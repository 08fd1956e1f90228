/*
 * Base for tools built into the app, which never need installing and always report INSTALLED.
 */
package com.xiaomi.router.toolbox.tools;

import com.xiaomi.router.toolbox.ToolStatus;

public abstract class EmbededTool extends ToolItem {

    public boolean needsInstall() {
        return false;
    }

    @Override
    public ToolStatus getStatus() {
        return ToolStatus.INSTALLED;
    }
}
