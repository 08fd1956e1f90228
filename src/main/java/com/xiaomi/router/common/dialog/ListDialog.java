package com.xiaomi.router.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

/**
 * A dialog that lists items; a tap on one hands its position to the listener and closes the dialog.
 */
public class ListDialog {
    private final MLAlertDialog.Builder builder;

    public ListDialog(Context context) {
        builder = new MLAlertDialog.Builder(context);
    }

    public ListDialog setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        builder.setItems(items, listener);
        return this;
    }

    public MLAlertDialog showDialog() {
        return builder.show();
    }
}
