/*
 * Immutable event that pairs a data load type with a tag string; the tools fragment redraws its
 * lists when it receives one.
 */
package com.xiaomi.router.toolbox;

public class ToolEvent {
    private final MpkDataLoadType type;

    private final String tag;

    public MpkDataLoadType getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public ToolEvent(MpkDataLoadType type, String tag) {
        this.type = type;
        this.tag = tag;
    }
}
