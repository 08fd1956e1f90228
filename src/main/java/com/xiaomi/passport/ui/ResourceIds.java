/*
 * Gives the account UI the app's R resource ids under nested classes named after resource types:
 * color, dimen, id, layout and style. Each constant has the same name as the R field it copies, so
 * a constant exists only while the app defines that resource. Renaming a resource means changing
 * both places. The outer class and every nested class have private constructors and hold only
 * static fields, so none is ever instantiated.
 */
package com.xiaomi.passport.ui;

import com.xiaomi.router.R;

/**
 * The resources of the account UI's views, by type; the ids are the app's.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class color {
        private color() {
        }

        public static final int passport_link_text = R.color.passport_link_text;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int passport_loading_dialog_bg_alpha = R.dimen.passport_loading_dialog_bg_alpha;
    }

    /**
     * The view ids that the account UI's layouts use, such as the loading text, the toolbar and
     * the webview container.
     */
    public static final class id {
        private id() {
        }

        public static final int tv_loading = R.id.tv_loading;
        public static final int btn_login_other = R.id.btn_login_other;
        public static final int phone_account = R.id.phone_account;
        public static final int toolbar = R.id.toolbar;
        public static final int close_btn = R.id.close_btn;
        public static final int webview_container = R.id.webview_container;
    }

    /**
     * Layouts for the loading dialog, the single phone-account screen and the webview screen.
     */
    public static final class layout {
        private layout() {
        }

        public static final int passport_layout_loading_dialog = R.layout.passport_layout_loading_dialog;
        public static final int passport_layout_single_phone_account = R.layout.passport_layout_single_phone_account;
        public static final int passport_webview_layout = R.layout.passport_webview_layout;
    }

    public static final class style {
        private style() {
        }

        public static final int Passport_LoadingDialog = R.style.Passport_LoadingDialog;
    }
}
