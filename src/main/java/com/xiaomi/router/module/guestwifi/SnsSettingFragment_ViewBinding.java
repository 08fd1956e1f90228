/*
 * Wires a SnsSettingFragment to views under a given root. The constructor requires the SSID edit
 * field, and it also looks up two TitleDescriptionAndButton widgets that may be absent. unbind
 * then clears all three references.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndButton;

public class SnsSettingFragment_ViewBinding implements Unbinder {
    private SnsSettingFragment target;

    @UiThread
    public SnsSettingFragment_ViewBinding(SnsSettingFragment target, View source) {
        this.target = target;

        target.mSsid = Utils.findRequiredViewAsType(source, R.id.sns_setting_ssid, "field 'mSsid'", EditText.class);
        // Optional lookups leave the field null when the id is not in the layout, so the fragment
        // must null-check mAccount and mClear before using them.
        target.mAccount = Utils.findOptionalViewAsType(source, R.id.sns_setting_account, "field 'mAccount'", TitleDescriptionAndButton.class);
        target.mClear = Utils.findOptionalViewAsType(source, R.id.sns_setting_clear, "field 'mClear'", TitleDescriptionAndButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SnsSettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSsid = null;
        target.mAccount = null;
        target.mClear = null;
    }
}
