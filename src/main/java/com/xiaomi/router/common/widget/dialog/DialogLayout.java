/*
 * A FrameLayout used as a CenterDialog's content so the content can reach the dialog that hosts
 * it. CenterDialog.setCustomView attaches the dialog. The layout then stores a result with
 * sendResult and closes the dialog with dismissDialog, whose dismiss hands that result to the
 * ResultListener. It also carries a lazily created Bundle of extras, so whoever builds the content
 * can pass values in and read them back.
 */
package com.xiaomi.router.common.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.Serializable;

public class DialogLayout extends FrameLayout {

    /**
     * Null until CenterDialog.setCustomView attaches this layout; the result and dismiss calls do
     * nothing while it is null.
     */
    private CenterDialog dialog;
    /**
     * Created on the first put. While it is null nothing has been stored, and every getter returns
     * its default value or null.
     */
    private Bundle extras;

    public DialogLayout(Context context) {
        super(context);
    }

    public DialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDialog(CenterDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 判断弹层是否正在显示
     *
     * @return true: is showing; false: is dismiss
     */
    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Merges bundle into the extras: keys already present are overwritten, and a null bundle
     * changes nothing.
     */
    public void putExtras(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        if (extras == null) {
            extras = new Bundle();
        }

        extras.putAll(bundle);
    }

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

    public void putFloat(String key, float value) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putFloat(key, value);
    }

    public void putDouble(String key, double value) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putDouble(key, value);
    }

    public void putString(String key, String value) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString(key, value);
    }

    public void putSerializable(String key, Serializable value) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putSerializable(key, value);
    }

    public Bundle getExtras() {
        // Returns a copy, so callers cannot add or remove keys in the stored extras.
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

    public float getFloat(String key, float defaultValue) {
        return extras != null ? extras.getFloat(key, defaultValue) : defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        return extras != null ? extras.getDouble(key, defaultValue) : defaultValue;
    }

    public String getString(String key) {
        return extras == null ? null : extras.getString(key);
    }

    public Serializable getSerializable(String key) {
        return extras == null ? null : extras.getSerializable(key);
    }

    /**
     * 设置弹层销毁结果码
     *
     * @param resultCode resultCode
     */
    public void setResult(int resultCode) {
        // Stores the code with no Intent, which replaces any Intent set earlier by sendResult.
        sendResult(resultCode, null);
    }

    /**
     * 发送结果到调用View
     *
     * @param resultCode resultCode
     * @param data       data包含的结果数据
     */
    public void sendResult(int resultCode, Intent data) {
        // Only records the result; the dialog stays open until dismissDialog or another dismiss
        // hands the result to the ResultListener.
        if (dialog != null) {
            dialog.setResult(resultCode, data);
        }
    }

    /**
     * 隐藏并销毁弹层，同时会触发{@link CenterDialog.ResultListener#onResult(int, int, Intent)}回调
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
