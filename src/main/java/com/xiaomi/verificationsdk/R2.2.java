package com.xiaomi.verificationsdk;

public final class R2 {
    public static final class style {
        public static final int Passport_Widget_ProgressBar = 2131820788;
    }

    public static final class layout {
        /**
         * Fields set in a static block are not compile-time constants. Callers read them at run
         * time instead of inlining the number, and they cannot serve as switch case labels.
         */
        public static final int verify_dialog;

        static {
            verify_dialog = 2131427992;
        }
    }

    public static final class id {
        public static final int verify_ProgressBar;
        public static final int verify_webView;

        static {
            verify_ProgressBar = 2131298666;
            verify_webView = 2131298667;
        }
    }

    public static final class drawable {
        /**
         * Fields with an initializer are constants and are copied into callers when those are
         * compiled.
         */
        public static final int passport_progressbar_indeterminate_bg_light = 2131232034;
        public static final int passport_progressbar_indeterminate_circle_light = 2131232035;
        public static final int verfication_progressbar_circle = 2131232362;
        public static final int verifaction_progressbar_indeterminate_light = 2131232363;
    }

    public static final class dimen {
        public static final int passport_progressbar_size = 2131165684;
    }

    public static final class string {
        public static final int access_denied_info;
        public static final int app_name = 2131755133;
        public static final int network_error_info;
        public static final int network_timeout_info;
        public static final int progressbar_title = 2131757433;
        public static final int system_error_info;
        public static final int unknown_error_info;

        static {
            access_denied_info = 2131755077;
            network_error_info = 2131757191;
            network_timeout_info = 2131757293;
            system_error_info = 2131757852;
            unknown_error_info = 2131758300;
        }
    }
}
