/*
 * A plain AlertDialog that shows a message from its own layout, usually built and shown in one
 * call by the createDialog factories. A message set before onCreate is held in pendingMessage and
 * applied once the layout is inflated. Touches outside the dialog do not cancel it, because both
 * the factory and onCreate turn that off.
 */
package com.xiaomi.router.common.widget.dialog.progress;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.R;

public class SimpleProgressDialog extends AlertDialog {
    private Context context;
    private TextView messageView;

    private CharSequence pendingMessage;

    public SimpleProgressDialog(Context context) {
        this(context, R.style.XQProgressDialogSimple);
    }

    public SimpleProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setSpinning(true);
    }

    /**
     * Uses a string resource as the message and, through the shorter factories, is cancelable with
     * no cancel listener.
     */
    public static SimpleProgressDialog createRefreshingDialog(Context context) {
        return createDialog(context, context.getString(R.string.common_refreshing_no_point));
    }

    public static SimpleProgressDialog createDialog(Context context, CharSequence message) {
        return createDialog(context, message, true);
    }

    public static SimpleProgressDialog createDialog(Context context, CharSequence message,
            boolean cancelable) {
        return createDialog(context, message, cancelable, null);
    }

    public static SimpleProgressDialog createDialog(Context context, CharSequence message,
            boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        SimpleProgressDialog dialog = new SimpleProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first here; the inflated layout then replaces the content, and
        // messageView exists only after that.
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.xq_progress_dialog_simple, null);
        setContentView(view);

        messageView = (TextView) view.findViewById(R.id.xq_progress_dialog_message);

        // Repeated here so dialogs built with the constructor rather than a factory also ignore
        // outside touches.
        setCanceledOnTouchOutside(false);

        if (pendingMessage != null) {
            setMessage(pendingMessage);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // Bypasses AlertDialog's own message, so text appears only in this layout's message view.
        // Before onCreate only the last message is kept.
        if (messageView != null) {
            messageView.setText(message);
        } else {
            pendingMessage = message;
        }
    }

    public void setSpinning(boolean indeterminate) {

    }

    public boolean isCancelableDialog() {
        return true;
    }

}
