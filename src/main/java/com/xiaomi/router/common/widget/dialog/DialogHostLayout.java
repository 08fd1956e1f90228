/*
 * A FrameLayout that holds a key-value Bundle of extras and an optional CenterDialog reference. It
 * forwards dismissal, showing checks and results to that dialog. The typed put methods create the
 * bundle on the first write. Until then, the get methods return the caller's default, or null for
 * strings and serializables. The dialog methods do nothing, or report false, until setDialog has
 * supplied a dialog.
 */
package com.xiaomi.router.common.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.Serializable;

public class DialogHostLayout extends FrameLayout {

    /**
     * Stays null until a put method runs, or putAllExtras is given a non-null bundle; every reader
     * checks for null first.
     */
    private Bundle extras;
    /**
     * Assigned only through setDialog, which also accepts null to detach the dialog.
     */
    private CenterDialog dialog;

    public DialogHostLayout(Context context) {
        super(context);
    }

    public DialogHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return extras != null ? extras.getBoolean(key, defaultValue) : defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        return extras != null ? extras.getDouble(key, defaultValue) : defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        return extras != null ? extras.getFloat(key, defaultValue) : defaultValue;
    }

    /**
     * For example, getInt("count", 5) returns 5 both when no extras exist yet and when the key is
     * absent.
     */
    public int getInt(String key, int defaultValue) {
        return extras != null ? extras.getInt(key, defaultValue) : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        return extras != null ? extras.getLong(key, defaultValue) : defaultValue;
    }

    public Serializable getSerializable(String key) {
        // Gives null rather than a default, whether the bundle is missing or only the key is.
        return extras == null ? null : extras.getSerializable(key);
    }

    public Bundle getExtras() {
        // Returns a new Bundle built from the stored one, so adding or removing keys on the result
        // leaves these extras unchanged.
        return extras != null ? new Bundle(extras) : null;
    }

    public String getString(String key) {
        return extras == null ? null : extras.getString(key);
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void putDouble(String key, double value) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putDouble(key, value);
    }

    public void putFloat(String key, float value) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putFloat(key, value);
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

    public void putSerializable(String key, Serializable value) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putSerializable(key, value);
    }

    public void putString(String key, String value) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putBoolean(key, value);
    }

    /**
     * A null argument is ignored; for keys already present, the incoming values replace the stored
     * ones.
     */
    public void putAllExtras(Bundle extras) {
        if (extras == null) {
            return;
        }
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        this.extras.putAll(extras);
    }

    public void setResult(int result) {
        // Reports the result code with a null Intent as its data.
        setResultData(result, null);
    }

    public void setResultData(int result, Intent data) {
        // With no dialog attached, the result is dropped without any error.
        if (dialog != null) {
            dialog.setResult(result, data);
        }
    }

    public void setDialog(CenterDialog dialog) {
        this.dialog = dialog;
    }
}
