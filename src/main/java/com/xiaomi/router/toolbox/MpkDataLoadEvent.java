package com.xiaomi.router.toolbox;

/**
 * post msg to mainThread, only used to deliver data
 */
public class MpkDataLoadEvent {

    /**
     * Both fields are final, so an event cannot change after it is posted.
     */
    private final MpkDataLoadType loadType;
    private final String source;

    public MpkDataLoadType getLoadType() {
        return loadType;
    }

    public String getSource() {
        return source;
    }

    /**
     * ToolsFragment reacts to the event type alone. It reads neither loadType nor source.
     */
    public MpkDataLoadEvent(MpkDataLoadType type, String source) {
        this.loadType = type;
        this.source = source;
    }
}
