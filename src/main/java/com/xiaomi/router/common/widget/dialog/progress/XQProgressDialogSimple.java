/*
 * A plain loading dialog that shows only a message. showLoading builds it, sets the message, the
 * cancel behaviour and the listener, and shows it. Because the layout is inflated in onCreate, a
 * message set earlier waits in a field and is applied there.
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

public class XQProgressDialogSimple extends AlertDialog {
    private TextView messageView;
    private CharSequence message = null;

    private Context context;

    public XQProgressDialogSimple(Context context) {
        this(context, 2131362157);
    }

    public XQProgressDialogSimple(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setIndeterminate(true);
    }

    public static XQProgressDialogSimple showLoading(Context context) {
        // Uses a string resource as the default text and makes the dialog cancelable.
        return showLoading(context, context.getString(2131231418), true);
    }

    public static XQProgressDialogSimple showLoading(Context context, CharSequence msg) {
        return showLoading(context, msg, true);
    }

    public static XQProgressDialogSimple showLoading(Context context, CharSequence msg, boolean cancelable) {
        return showLoading(context, msg, cancelable, null);
    }

    public static XQProgressDialogSimple showLoading(Context context,
                                                     CharSequence msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        XQProgressDialogSimple dialog = new XQProgressDialogSimple(context);

        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // Touching outside does not dismiss it, whatever cancelable is; the back key can still
        // cancel it when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(2130903520, null);
        setContentView(view);
        messageView = (TextView) view.findViewById(R.id.message);

        // Set again here, so dialogs built without showLoading also ignore outside touches.
        setCanceledOnTouchOutside(false);
        if (message != null) {
            setMessage(message);
        }

    }

    public void setIndeterminate(boolean indeterminate) {
    }

    @Override
    public void setMessage(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        } else {
            this.message = message;
        }
    }

}
