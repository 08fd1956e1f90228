/*
 * Binds the Wi-Fi password step: an input container, password editor, toggle, SSID text, error
 * text and a button whose taps call onFinish with no arguments. The button is held as both a
 * fragment field and buttonView; unbind nulls the six fields, then uses buttonView to detach the
 * listener so the view no longer refers to the fragment.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class MeshExtendPasswordFragment_ViewBinding implements Unbinder {
    private MeshExtendPasswordFragment target;

    private View buttonView;

    @UiThread
    public MeshExtendPasswordFragment_ViewBinding(final MeshExtendPasswordFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view's class does not match, so
        // construction fails on a layout without all six views.
        target.mInputContainer = Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_input_container, "field 'mInputContainer'", LinearLayout.class);
        target.mPasswordEditor = Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_password_editor, "field 'mPasswordEditor'", EditText.class);
        target.mPasswordToggle = Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_password_toggle, "field 'mPasswordToggle'", ToggleButton.class);
        target.mSsidTv = Utils.findRequiredViewAsType(source, R.id.mesh_extend_psd_ssid_tv, "field 'mSsidTv'", TextView.class);
        target.mError = Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_error, "field 'mError'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bootstrap_wifi_button, "field 'mButton' and method 'onFinish'");
        target.mButton = Utils.castView(view, R.id.bootstrap_wifi_button, "field 'mButton'", TextView.class);
        buttonView = view;
        // Debounced, so a fast double tap on the button calls onFinish once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshExtendPasswordFragment target = this.target;
        // A second unbind throws here instead of failing on a null buttonView further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInputContainer = null;
        target.mPasswordEditor = null;
        target.mPasswordToggle = null;
        target.mSsidTv = null;
        target.mError = null;
        target.mButton = null;

        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}
