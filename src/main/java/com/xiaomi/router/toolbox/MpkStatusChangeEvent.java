/*
 * Event pairing an MPK tool with a status, integer flags and an optional error. The status is
 * fixed at construction, while the error starts null and is attached later through setError.
 */
package com.xiaomi.router.toolbox;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.toolbox.tools.MPKTool;

public class MpkStatusChangeEvent {
    protected MPKTool tool;
    protected int flags;
    protected RouterError error;
    private final ToolStatus status;

    public MpkStatusChangeEvent(MPKTool tool, ToolStatus status) {
        // Defaults flags to zero.
        this(tool, status, 0);
    }

    public MpkStatusChangeEvent(MPKTool tool, ToolStatus status, int flags) {
        this.tool = tool;
        this.status = status;
        this.flags = flags;
    }

    public RouterError getError() {
        return error;
    }

    public void setError(RouterError error) {
        this.error = error;
    }

    public ToolStatus getStatus() {
        return status;
    }

    public MPKTool getTool() {
        return tool;
    }

    public String getToolName() {
        // Returns the tool's router id and throws NullPointerException when tool is null.
        return tool.getRouterId();
    }
}
