package com.xiaomi.passport.ui;

import com.xiaomi.router.R;

/**
 * The messages the account UI shows for a status of the account server.
 */
public final class PassportStatusInfo {
    private PassportStatusInfo() {
    }

    public static final class StringIds {
        private StringIds() {
        }

        public static final int passport_send_too_many_sms = R.string.passport_send_too_many_sms;
        public static final int passport_error_phone_error = R.string.passport_error_phone_error;
        public static final int passport_activate_token_expired = R.string.passport_activate_token_expired;
    }
}
