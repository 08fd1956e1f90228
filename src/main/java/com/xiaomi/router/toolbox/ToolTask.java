/*
 * Bundles one plugin tool with its status, progress and error. The status cannot change after
 * construction, the two-argument constructor starts progress at zero, and the error stays null
 * until setError is called.
 */
package com.xiaomi.router.toolbox;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.toolbox.tools.MpkPluginTool;

public class ToolTask {
    protected MpkPluginTool tool;
    protected RouterError error;
    protected int progress;
    private final ToolStatus status;


    public ToolTask(MpkPluginTool tool, ToolStatus status) {
        this(tool, status, 0);
    }

    public ToolTask(MpkPluginTool tool, ToolStatus status, int progress) {
        this.tool = tool;
        this.status = status;
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public RouterError getError() {
        return error;
    }

    /**
     * The name is the tool's router id, so a task built with a null tool throws here.
     */
    public String getToolName() {
        return tool.getRouterId();
    }

    public ToolStatus getStatus() {
        return status;
    }

    public MpkPluginTool getTool() {
        return tool;
    }

    public void setError(RouterError error) {
        this.error = error;
    }
}
