/*
 * Gives the account UI the app's R resource ids, grouped by role in nested classes that are never
 * instantiated. Each constant has the same name as the R field it copies. Some nested classes
 * differ only in case (StringIds aside, Layout and layout, Id and id, Styleable and styleable).
 * They are separate classes, so a constant has to be looked up in the one that declares it.
 * Changing a resource name in the app means changing the matching constant here.
 */
package com.xiaomi.passport.ui;

import com.xiaomi.router.R;

/**
 * The resources of the account UI, by role; the ids are the app's.
 */
public final class UiResources {
    private UiResources() {
    }

    /**
     * Messages for request failures, binding limits, restricted registration and rejected
     * passwords.
     */
    public static final class StringIds {
        private StringIds() {
        }

        public static final int request_error_invalid_token = R.string.request_error_invalid_token;
        public static final int request_error_network = R.string.request_error_network;
        public static final int request_error_unknown = R.string.request_error_unknown;
        public static final int sns_bind_limit = R.string.sns_bind_limit;
        public static final int passport_register_restricted = R.string.passport_register_restricted;
        public static final int passport_error_empty_pwd = R.string.passport_error_empty_pwd;
        public static final int passport_error_illegal_pwd = R.string.passport_error_illegal_pwd;
    }

    public static final class Styleable {
        private Styleable() {
        }

        /**
         * A styleable int[] is the attribute set passed to obtainStyledAttributes. The
         * PasswordView_ ints after it are positions in that array, not resource ids.
         */
        public static final int[] PasswordView = R.styleable.PasswordView;
        public static final int PasswordView_provision = R.styleable.PasswordView_provision;
        public static final int PasswordView_passwordHint = R.styleable.PasswordView_passwordHint;
        public static final int PasswordView_checkPasswordRule = R.styleable.PasswordView_checkPasswordRule;
    }

    public static final class Layout {
        private Layout() {
        }

        /**
         * Layout of the password view whose input and toggle ids are in Id below.
         */
        public static final int passport_password = R.layout.passport_password;
    }

    public static final class Id {
        private Id() {
        }

        public static final int input_pwd_view = R.id.input_pwd_view;
        public static final int show_pwd_img = R.id.show_pwd_img;
    }

    /**
     * The two images of the password view's show and hide toggle.
     */
    public static final class Drawable {
        private Drawable() {
        }

        public static final int passport_password_show = R.drawable.passport_password_show;
        public static final int passport_password_not_show = R.drawable.passport_password_not_show;
    }

    public static final class styleable {
        private styleable() {
        }

        /**
         * Attribute array for the account UI's alert dialog. The two ints after it index its
         * progress-layout attributes in the same way.
         */
        public static final int[] Passport_AlertDialog = R.styleable.Passport_AlertDialog;
        public static final int Passport_AlertDialog_passport_progressLayout = R.styleable.Passport_AlertDialog_passport_progressLayout;
        public static final int Passport_AlertDialog_passport_horizontalProgressLayout =
                R.styleable.Passport_AlertDialog_passport_horizontalProgressLayout;
    }

    /**
     * Layouts of the progress dialogs, kept apart from Layout above.
     */
    public static final class layout {
        private layout() {
        }

        public static final int passport_progress_dialog = R.layout.passport_progress_dialog;
        public static final int passport_alert_dialog_progress = R.layout.passport_alert_dialog_progress;
    }

    public static final class id {
        private id() {
        }

        public static final int message = R.id.message;
    }

    /**
     * Color of the progress dialog's percentage text.
     */
    public static final class color {
        private color() {
        }

        public static final int passport_progress_percent_color = R.color.passport_progress_percent_color;
    }
}
