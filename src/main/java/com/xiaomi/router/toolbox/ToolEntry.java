/*
 * Pairs one tool item with a status fixed at construction, a progress value that defaults to 0,
 * and an error that can be set later.
 */
package com.xiaomi.router.toolbox;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.toolbox.tools.MpkToolItem;

public class ToolEntry {

    /**
     * Final, so a changed status needs a new entry.
     */
    private final ToolStatus status;
    protected RouterError error;
    protected MpkToolItem tool;
    protected int progress;

    public ToolEntry(MpkToolItem tool, ToolStatus status) {
        this(tool, status, 0);
    }


    public ToolEntry(MpkToolItem tool, ToolStatus status, int progress) {
        this.tool = tool;
        this.status = status;
        this.progress = progress;
    }

    public ToolStatus getStatus() {
        return status;
    }

    public MpkToolItem getTool() {
        return tool;
    }

    public RouterError getError() {
        return error;
    }

    public void setError(RouterError error) {
        this.error = error;
    }

    /**
     * Returns the tool's router id, and throws NullPointerException when tool is null.
     */
    public String getToolName() {
        return tool.getRouterId();
    }

}
