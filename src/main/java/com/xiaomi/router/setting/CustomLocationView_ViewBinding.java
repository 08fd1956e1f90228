/*
 * Binds two children of a CustomLocationView, a CheckedTextView and a TextView, into its fields;
 * unbind clears them and may run only once.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class CustomLocationView_ViewBinding implements Unbinder {
    private CustomLocationView target;

    @UiThread
    public CustomLocationView_ViewBinding(CustomLocationView target) {
        // The view binds against itself, so lookups search its own children rather than a window.
        this(target, target);
    }

    @UiThread
    public CustomLocationView_ViewBinding(CustomLocationView target, View source) {
        this.target = target;

        // Fails if the id is missing under source or the child is not a CheckedTextView.
        target.mMlAlertdialogText1 = Utils.findRequiredViewAsType(source, R.id.ml_alertdialog_text1, "field 'mMlAlertdialogText1'", CheckedTextView.class);
        target.mCustomName = Utils.findRequiredViewAsType(source, R.id.custom_name, "field 'mCustomName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomLocationView target = this.target;
        // A second unbind throws instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMlAlertdialogText1 = null;
        target.mCustomName = null;
    }
}
