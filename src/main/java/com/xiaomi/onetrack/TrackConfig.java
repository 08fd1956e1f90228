/*
 * Immutable settings of one tracker: every field is final and set only by the constructor, and
 * each getter returns its field unchanged.
 */
package com.xiaomi.onetrack;

/**
 * The settings a tracker runs with: its app id, channel, and four switches that go into each
 * event's flags (see EventFlags).
 */
public class TrackConfig {
    /**
     * The tracker's storage key in TrackerCore is built from this id, so trackers with the same id
     * share preferences.
     */
    private final String appId;
    private final String channel;
    private final boolean firstOption;
    private final boolean secondOption;
    private final boolean thirdOption;
    private final boolean fourthOption;

    /**
     * Arguments are stored exactly as given, with no null or format checks. The four booleans keep
     * their order, so the third constructor argument is what isThirdOptionEnabled returns.
     */
    public TrackConfig(String appId, String channel, boolean firstOption, boolean secondOption,
                       boolean thirdOption, boolean fourthOption) {
        this.appId = appId;
        this.channel = channel;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.fourthOption = fourthOption;
    }

    public String getAppId() { return appId; }
    public String getChannel() { return channel; }
    public boolean isFirstOptionEnabled() { return firstOption; }
    public boolean isSecondOptionEnabled() { return secondOption; }
    public boolean isThirdOptionEnabled() { return thirdOption; }
    public boolean isFourthOptionEnabled() { return fourthOption; }
}
