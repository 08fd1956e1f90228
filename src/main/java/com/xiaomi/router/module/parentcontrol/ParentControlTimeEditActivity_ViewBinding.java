/*
 * Binds the title bar and three time-setting rows of a ParentControlTimeEditActivity, sending
 * clicks on the frequency, from and to rows to onFrequency, onFrom and onTo. The rows are typed as
 * TitleDescriptionStatusAndMore, and each is also held here as a plain View only so unbind can
 * remove its listener. Unbind clears the four activity fields and the three listeners, and throws
 * if it is called again.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ParentControlTimeEditActivity_ViewBinding implements Unbinder {
    private ParentControlTimeEditActivity target;
    private View frequencyView;
    private View fromView;
    private View toView;

    @UiThread
    public ParentControlTimeEditActivity_ViewBinding(ParentControlTimeEditActivity target) {
        // Lookups start at the decor view, so the layout with all four ids must already be
        // attached.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ParentControlTimeEditActivity_ViewBinding(final ParentControlTimeEditActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // A single required lookup feeds both the field and the listener; if the id is missing,
        // the error names both.
        view = Utils.findRequiredView(source, R.id.parent_control_time_frequency, "field 'mFrequency' and method 'onFrequency'");
        target.mFrequency = Utils.castView(view, R.id.parent_control_time_frequency, "field 'mFrequency'", TitleDescriptionStatusAndMore.class);
        frequencyView = view;
        // Debounced: a rapid second tap is ignored until the first click's handling is over, so
        // onFrequency does not run twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFrequency();
            }
        });
        view = Utils.findRequiredView(source, R.id.parent_control_time_from, "field 'mFrom' and method 'onFrom'");
        target.mFrom = Utils.castView(view, R.id.parent_control_time_from, "field 'mFrom'", TitleDescriptionStatusAndMore.class);
        fromView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFrom();
            }
        });
        view = Utils.findRequiredView(source, R.id.parent_control_time_to, "field 'mTo' and method 'onTo'");
        target.mTo = Utils.castView(view, R.id.parent_control_time_to, "field 'mTo'", TitleDescriptionStatusAndMore.class);
        toView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ParentControlTimeEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a second unbind hit the exception above.
        this.target = null;

        target.mTitleBar = null;
        target.mFrequency = null;
        target.mFrom = null;
        target.mTo = null;

        // Removing the listeners drops the activity reference each one captured.
        frequencyView.setOnClickListener(null);
        frequencyView = null;
        fromView.setOnClickListener(null);
        fromView = null;
        toView.setOnClickListener(null);
        toView = null;
    }
}
