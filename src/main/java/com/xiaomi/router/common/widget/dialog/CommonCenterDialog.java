/*
 * Shows a centered dialog that hosts a caller-supplied view and returns a result, in the style of
 * an activity started for a result. The Builder collects options in Params, and build() copies
 * them into the dialog's fields. onCreate, run during the first show, then inserts the view and
 * sizes the panel. showForResult stores a request code, which is handed back through BackCallback
 * and DismissCallback. A hosted CommonCenterView gets a back-reference so that it can call
 * setResult and dismiss.
 */
package com.xiaomi.router.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.xiaomi.router.R;

public class CommonCenterDialog extends Dialog {

    public CommonCenterDialog(Context context) {
        super(context, R.style.CommonDialogBg);
    }

    static class Params {
        public View contentView;
        public BackCallback backCallback;
        public DismissCallback dismissCallback;
        // -3 marks an unset size; MATCH_PARENT, WRAP_CONTENT and explicit sizes are applied
        public int width = ViewGroup.LayoutParams.MATCH_PARENT - 2;
        public int height = ViewGroup.LayoutParams.MATCH_PARENT - 2;

        public void applyTo(CommonCenterDialog dialog) {
            if (contentView != null) {
                dialog.setContentView2(contentView);
            }
            if (backCallback != null) {
                dialog.setBackCallback(backCallback);
            }
            if (dismissCallback != null) {
                dialog.setDismissCallback(dismissCallback);
            }

            // This check is strictly above -3, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and pixel
            // sizes are copied over. When the default -3 is left in place, the dialog field stays
            // 0, and onCreate reads 0 as "keep the layout's size".
            if (width > ViewGroup.LayoutParams.MATCH_PARENT - 2) {
                dialog.setWidth(width);
            }
            if (height > ViewGroup.LayoutParams.MATCH_PARENT - 2) {
                dialog.setHeight(height);
            }
        }
    }

    public static class Builder {
        private Params params;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            params = new Params();
        }

        public Builder setContentView(View view) {
            params.contentView = view;
            return this;
        }

        public Builder setHeight(int height) {
            params.height = height;
            return this;
        }

        public Builder setDismissCallback(DismissCallback dismissCallback) {
            params.dismissCallback = dismissCallback;
            return this;
        }

        /**
         * applyTo only stores values on the new dialog; no view work happens until onCreate runs
         * on show.
         */
        public CommonCenterDialog build() {
            CommonCenterDialog dialog = new CommonCenterDialog(context);
            params.applyTo(dialog);
            return dialog;
        }

        public CommonCenterDialog showForResult(int requestCode) {
            CommonCenterDialog dialog = build();
            dialog.showForResult(requestCode);
            return dialog;
        }
    }

    private DismissCallback dismissCallback;
    private BackCallback backCallback;
    private View contentView;
    private int width;
    private int height;
    /**
     * Set by showForResult and passed back unchanged to both callbacks. It stays 0 if the dialog
     * is shown with plain show().
     */
    private int requestCode;

    /**
     * Stays RESULT_NONE unless setResult is called before dismiss, so closing without a result
     * reports 0 and a null intent.
     */
    private int resultCode = RESULT_NONE;
    private Intent resultIntent;

    public static int RESULT_NONE = 0;
    public static int RESULT_OK = -1;

    public static interface BackCallback {
        void onBack(int requestCode);
    }

    public static interface DismissCallback {
        void onDismiss(int requestCode, int resultCode, Intent result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must come before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.common_center_dialog2);
        // The stored content view is added here only, so it has to be set before the first show to
        // appear.
        FrameLayout frame = (FrameLayout) findViewById(R.id.dialog_content);
        if (contentView != null) {
            frame.addView(contentView);
        }

        // A size of 0 means unset. Sizes go to the frame's parent panel, not to the window; for
        // example, setHeight(300) gives the panel a height of 300 px and leaves its width as the
        // layout declares.
        if (width != 0 || height != 0) {
            View panel = (View) frame.getParent();
            ViewGroup.LayoutParams params = panel.getLayoutParams();

            if (width != 0) {
                params.width = width;
            }
            if (height != 0) {
                params.height = height;
            }

            panel.setLayoutParams(params);
        }

    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * This only stores the view, which onCreate attaches later. A CommonCenterView also receives
     * this dialog so that it can report a result and close itself.
     */
    public void setContentView2(View view) {
        this.contentView = view;
        if (contentView instanceof CommonCenterView) {
            ((CommonCenterView) contentView).setDialog(this);
        }
    }

    public void setBackCallback(BackCallback backCallback) {
        this.backCallback = backCallback;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setResult(int resultCode, Intent result) {
        this.resultCode = resultCode;
        this.resultIntent = result;
    }

    public void showForResult(int requestCode) {
        this.requestCode = requestCode;
        show();
    }

    @Override
    public void show() {
        super.show();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        if (backCallback != null) {
            backCallback.onBack(requestCode);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (dismissCallback != null) {
            dismissCallback.onDismiss(requestCode, resultCode, resultIntent);
        }
    }
}
