/*
 * Extends the base mode-fragment binding with the password-mode switcher and setter row, and
 * routes clicks on the setter to the fragment's onSetter. The super constructor binds the shared
 * views first. unbind() clears this class's fields and listener, then hands off to super.unbind().
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public class PasswordModeFragment_ViewBinding extends BaseModeFragment_ViewBinding {
    /**
     * Kept apart from the superclass's own target so unbind() can reach the fields that exist only
     * on the subtype.
     */
    private PasswordModeFragment target;

    private View setterView;

    @UiThread
    public PasswordModeFragment_ViewBinding(final PasswordModeFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.password_switcher, "field 'mSwitcher'", TitleDescriptionAndSwitcher.class);

        View view = Utils.findRequiredView(source, R.id.password_setter, "field 'mSetter' and method 'onSetter'");
        target.mSetter = Utils.castView(view, R.id.password_setter, "field 'mSetter'", TitleDescriptionAndMore.class);
        setterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSetter();
            }
        });
    }

    @Override
    public void unbind() {
        PasswordModeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwitcher = null;
        target.mSetter = null;

        // Cleared before super.unbind(), so this subclass's state is released before the base
        // class clears its own.
        setterView.setOnClickListener(null);
        setterView = null;

        super.unbind();
    }
}
