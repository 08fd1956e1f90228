/*
 * Holds one MpkTool together with its fixed ToolStatus, a count and an optional RouterError.
 * Status is final. Tool and count are protected so subclasses can change them, and the error can
 * be set at any time.
 */
package com.xiaomi.router.toolbox;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.toolbox.tools.MpkTool;

public class ToolStateHolder {
    protected MpkTool tool;
    protected int count;
    protected RouterError error;
    private final ToolStatus status;

    public ToolStateHolder(MpkTool tool, ToolStatus status) {
        // The count defaults to 0.
        this(tool, status, 0);
    }

    public ToolStateHolder(MpkTool tool, ToolStatus status, int count) {
        this.tool = tool;
        this.status = status;
        this.count = count;
    }

    public int getCount() {
        return count;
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

    public MpkTool getTool() {
        return tool;
    }

    public String getToolName() {
        // Returns the tool's device id; there is no separate name field.
        return this.tool.getDeviceId();
    }

}
