package com.baidu.security.scansdk.localscan;

/**
 * Local scan SDK constant define.
 */
public final class LocalScanEngineConstant {

    /**
     * Codes returned when cancelling a scan task; 0 means removed.
     */
    public static final class CancelTaskResultCode {

        /* remove task success */
        public static final int REMOVE_SUCCESS = 0;

        /* engine is not working */
        public static final int ENGINE_NOT_WORKING = 1;

        /* task has not been added yet or have been removed */
        public static final int NOT_EXISTS = 2;

    }

    /**
     * Values for FileScanResult.resultCode. Black-list hits are built with HAVE_VIRUS; OK covers both
     * clean and infected files.
     */
    public static final class FileScanResultCode {

        /**
         * scan file normally, the file could be normal or malware
         */
        public static final int FILE_SCAN_RESULT_CODE_OK = 0;

        /**
         * file in the result is malware
         */
        public static final int FILE_SCAN_RESULT_CODE_HAVE_VIRUS = 1;

        /**
         * file path is wrong, scan fail.
         */
        public static final int FILE_SCAN_RESULT_CODE_PATH_WRONG = 2;

        /**
         * engine do not work
         */
        public static final int FILE_SCAN_RESULT_CODE_NOT_WORKING = 3;

    }

    /**
     * initialize result code define
     */
    public static final class InitializeResultCode {

        /**
         * initialize result success result code
         */
        public static final int SUCCESS = 0;

        /**
         * initialize failed result because has called release
         */
        public static final int FAIL_CALLED_RELEASE = 1;

        /**
         * initialize failed result because has call initialize already
         */
        public static final int FAIL_ALREADY_INIT = 2;

        /**
         * initialize failed result because of an engine error
         */
        public static final int FAIL_ENGINE_ERROR = 3;

        /**
         * initialize failed result because of a local library error
         */
        public static final int FAIL_LOCAL_LIB_ERROR = 4;

    }

    /**
     * threat privacy
     */
    public static enum PrivacyType {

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

    /**
     * threat risk description
     */
    public static enum Risk {

        /**
         * Leak user privacy
         */
        PRIVACY,

        /**
         * Financial or consumer deception
         */
        PAYMENT,

        /**
         * Long-range control
         */
        REMOTE,

        /**
         * Privacy Spread
         */
        SPREAD,

        /**
         * Fees
         */
        EXPENSE,

        /**
         * Destructive system
         */
        SYSTEM,

        /**
         * Fraud
         */
        FRAUD,

        /**
         * Rogue software
         */
        ROGUE
    }

    /**
     * threat risk grade
     */
    public static enum RiskGrade {

        /**
         * Malicious
         */
        MALICIOUS,

        /**
         * Risk High
         */
        HIGH_RISK,

        /**
         * Risk Low
         */
        LOW_RISK,

        /**
         * Safety
         */
        SAFE,

        /**
         * unknown risk grade
         */
        UNKNOWN
    }

    /**
     * Scan mode values; numbering starts at 1, not 0.
     */
    public static final class ScanMode {

        public static final int LIGHTWEIGHT = 1;

        public static final int HEURISTIC = 2;

    }

    /**
     * Codes returned when adding a scan task; 0 is success, every other value names the failure.
     */
    public static final class ScanTaskResultCode {

        /**
         * add task success
         */
        public static final int ADD_SUCCESS = 0;

        /**
         * engine do not work
         */
        public static final int ENGINE_NOT_WORKING = 1;

        /**
         * task already exists
         */
        public static final int ALREADY_EXISTS = 2;

        /**
         * engine already called release
         */
        public static final int ALREADY_CALLED_RELEASE = 3;

        /**
         * scan task is null
         */
        public static final int TASK_IS_NULL = 4;

    }

    /**
     * threat style
     */
    public static enum Style {
        /**
         * Banner ads
         */
        BANNER_AD,

        /**
         * Offer wall ads
         */
        OFFER_WALL_AD,

        /**
         * Pop-up ads
         */
        POP_AD,

        /**
         * Notification bar ads
         */
        NOTIFICATION_AD,

        /**
         * Shortcut
         */
        SHORTCUT_AD
    }
}
