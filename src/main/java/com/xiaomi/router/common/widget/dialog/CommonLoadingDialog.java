/*
 * Shows a small centered progress dialog with an optional message line. The Builder gathers the
 * message, cancel listener and cancelable flag in Params and applies them to a new dialog. Because
 * the message view exists only after onCreate, setMessage stores the text and show() pushes it
 * into the view.
 */
package com.xiaomi.router.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xiaomi.router.R;

public class CommonLoadingDialog extends Dialog {
    static class Params {
        String message = null;
        /**
         * The Builder has no setter for this, so dialogs it builds are always cancelable.
         */
        private boolean cancelable = true;
        OnCancelListener cancelListener;

        public void applyTo(CommonLoadingDialog dialog) {
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
        }
    }

    public static class Builder {
        private Context context;
        private Params params;

        public Builder(Context context) {
            this.context = context;
            params = new Params();
        }

        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener cancelListener) {
            params.cancelListener = cancelListener;
            return this;
        }

        public CommonLoadingDialog build() {
            CommonLoadingDialog dialog = new CommonLoadingDialog(context);
            params.applyTo(dialog);
            return dialog;
        }

        public CommonLoadingDialog show() {
            CommonLoadingDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    public CommonLoadingDialog(Context context) {
        super(context, 2131361983);
    }

    private String message;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request has to come before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_loading);
        messageView = (TextView) findViewById(R.id.progress_message);
    }

    @Override
    public void show() {
        super.show();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        // The message is applied after super.show() because messageView is only looked up in
        // onCreate, which runs during the first show.
        updateMessage();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void updateMessage() {
        // A null or empty message hides the line completely instead of leaving a blank gap.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }

        messageView.setText(message);
    }

    public void setMessage(String message) {
        this.message = message;
        // Before onCreate the view is still null, so the text is only stored; show() applies it
        // later.
        if (messageView != null) {
            updateMessage();
        }
    }
}
