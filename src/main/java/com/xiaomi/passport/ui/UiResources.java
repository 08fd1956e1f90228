package com.xiaomi.passport.ui;

import com.xiaomi.router.R;

/**
 * The resources of the account UI, by role; the ids are the app's.
 */
public final class UiResources {
    private UiResources() {
    }

    public static final class StringIds {
        private StringIds() {
        }

        public static final int request_error_invalid_token = R.string.request_error_invalid_token;
        public static final int request_error_network = R.string.request_error_network;
        public static final int request_error_unknown = R.string.request_error_unknown;
        public static final int sns_bind_limit = R.string.sns_bind_limit;
        public static final int passport_register_restricted = R.string.passport_register_restricted;
    }
}
