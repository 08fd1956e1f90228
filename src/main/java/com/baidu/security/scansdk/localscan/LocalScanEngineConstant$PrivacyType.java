package com.baidu.security.scansdk.localscan;

/**
 * threat privacy
 */
public enum LocalScanEngineConstant$PrivacyType {

    /**
     * book mark
     */
    BOOK_MARK,

    /**
     * location
     */
    LOCATION,

    /**
     * sms
     */
    SMS,

    /**
     * audio or video
     */
    AUDIO_VIDEO,

    /**
     * contact
     */
    CONTACT,

    /**
     * calendar
     */
    CALENDAR,

    /**
     * identity
     */
    IDENTITY
}
