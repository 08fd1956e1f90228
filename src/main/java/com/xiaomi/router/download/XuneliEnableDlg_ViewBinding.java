/*
 * Wires the enable-accelerate button of XuneliEnableDlg to the dialog's onClick, searching the
 * dialog window's decor view. No dialog fields are filled, so the binding keeps the button only to
 * detach its listener on unbind.
 */
package com.xiaomi.router.download;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class XuneliEnableDlg_ViewBinding implements Unbinder {
    private XuneliEnableDlg target;
    private View enableAccelerateBtnView;

    @UiThread
    public XuneliEnableDlg_ViewBinding(XuneliEnableDlg target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XuneliEnableDlg_ViewBinding(final XuneliEnableDlg target, View source) {
        this.target = target;
        View view;
        // Throws if the dialog layout lacks this id, instead of quietly binding nothing.
        view = Utils.findRequiredView(source, R.id.enable_accelerate_btn, "method 'onClick'");
        enableAccelerateBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target on the next line makes any later unbind fail at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        enableAccelerateBtnView.setOnClickListener(null);
        enableAccelerateBtnView = null;
    }
}
