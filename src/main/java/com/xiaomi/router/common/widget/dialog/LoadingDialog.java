/*
 * A centered, title-less loading dialog with an optional message line. LoadingBuilder gathers the
 * message, cancelable flag and cancel listener in LoadingParams and copies them onto a new dialog.
 * The message can be set at any time: it is kept in a field and pushed to the TextView whenever
 * that view exists, which is from onCreate onward.
 */
package com.xiaomi.router.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xiaomi.router.R;

public class LoadingDialog extends Dialog {

    private Context context;
    private String message;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.CommonLoadingDialog);
        this.context = context;
    }

    /**
     * Defaults to no message and cancelable. apply always sets the message and the cancelable
     * flag, but sets the cancel listener only when one was given.
     */
    private static class LoadingParams {
        private String message = null;
        private boolean cancelable = true;
        private OnCancelListener cancelListener;

        public void apply(LoadingDialog dialog) {
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
        }
    }

    public static class LoadingBuilder {
        private Context context;
        private LoadingParams params;

        public LoadingBuilder(Context context) {
            this.context = context;
            params = new LoadingParams();
        }

        public LoadingBuilder setMessage(String message) {
            params.message = message;
            return this;
        }

        public LoadingBuilder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public LoadingBuilder setOnCancelListener(OnCancelListener cancelListener) {
            params.cancelListener = cancelListener;
            return this;
        }

        public LoadingDialog build() {
            LoadingDialog dialog = new LoadingDialog(context);
            params.apply(dialog);
            return dialog;
        }

        public LoadingDialog show() {
            LoadingDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.common_loading_dialog);
        // Until this runs messageView is null, so setMessage only stores the text.
        messageView = (TextView) findViewById(R.id.common_loading_dialog_message);
    }

    @Override
    public void show() {
        // Skips showing when the hosting Activity is finishing. updateMessage runs after
        // super.show, by which point onCreate has created messageView, so a message set before
        // show is displayed.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        super.show();
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        updateMessage();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void updateMessage() {
        // GONE hides the line and frees its space: null or "" hides it, while "Loading" shows it.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
        messageView.setText(message);
    }

    /**
     * Also works before show: the text is stored, and updateMessage displays it when show runs.
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            updateMessage();
        }
    }

    /** Builds and shows a loading dialog with that message; the title is not shown. */
    public static LoadingDialog showLoading(Context context, CharSequence title, String message) {
        return new LoadingBuilder(context).setMessage(message).show();
    }

    /**
     * The loading dialog has a spinner only, so it is indeterminate whatever is asked; callers
     * that configure it like a progress dialog may still call this.
     */
    public void setIndeterminate(boolean indeterminate) {
    }

    public void setIndeterminateProgress(boolean indeterminate) {
        setIndeterminate(indeterminate);
    }
}
