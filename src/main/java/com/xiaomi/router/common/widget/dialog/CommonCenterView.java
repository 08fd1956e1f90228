/*
 * Base FrameLayout for the content of a CommonCenterDialog. It carries an optional Bundle of
 * extras for passing values into the content, and it forwards results and close requests to the
 * dialog it was attached to. Without an attached dialog, the result and dismiss calls do nothing.
 */
package com.xiaomi.router.common.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CommonCenterView extends FrameLayout {

    private CommonCenterDialog dialog;

    public CommonCenterView(Context context) {
        super(context);
    }

    public CommonCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called by CommonCenterDialog.setContentView2 when this view becomes its content.
     */
    public void setDialog(CommonCenterDialog dialog) {
        this.dialog = dialog;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Created lazily by the first put call, so it stays null while no value has been stored.
     */
    private Bundle extras;

    public void putBoolean(String key, boolean value) {
        if (extras == null) {
            extras = new Bundle();
        }

        extras.putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        if (extras == null) {
            extras = new Bundle();
        }

        extras.putInt(key, value);
    }

    public void putLong(String key, long value) {
        if (extras == null) {
            extras = new Bundle();
        }

        extras.putLong(key, value);
    }

    public void putString(String key, String value) {
        if (extras == null) {
            extras = new Bundle();
        }

        extras.putString(key, value);
    }

    public Bundle getExtras() {
        // Returns a copy, so changes made by the caller don't reach the stored extras. Returns
        // null if nothing was ever put.
        return extras != null ? new Bundle(extras) : null;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return extras != null ? extras.getBoolean(key, defaultValue) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return extras != null ? extras.getInt(key, defaultValue) : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        return extras != null ? extras.getLong(key, defaultValue) : defaultValue;
    }

    public String getString(String key) {
        return extras != null ? extras.getString(key) : null;
    }

    public void setResult(int resultCode) {
        // Reports the result code with a null intent.
        setResult2(resultCode, null);
    }

    public void setResult2(int resultCode, Intent result) {
        // The result is read only when the dialog is dismissed, so it must be set before dismiss()
        // to reach DismissCallback.
        if (dialog != null) {
            dialog.setResult(resultCode, result);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
