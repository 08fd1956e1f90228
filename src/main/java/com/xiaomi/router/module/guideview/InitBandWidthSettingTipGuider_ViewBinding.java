/*
 * Binds an InitBandWidthSettingTipGuider to a title bar and a URL text view found under the given
 * root, and passes clicks on the next view to onNextClicked. The next view is kept here only so
 * that unbind, which may be called once, can detach its listener after clearing the two fields.
 */
package com.xiaomi.router.module.guideview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class InitBandWidthSettingTipGuider_ViewBinding implements Unbinder {
    private InitBandWidthSettingTipGuider target;

    private View nextView;

    @UiThread
    public InitBandWidthSettingTipGuider_ViewBinding(final InitBandWidthSettingTipGuider target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.url = Utils.findRequiredViewAsType(source, R.id.url, "field 'url'", TextView.class);
        // This is a required lookup, so binding throws if the layout lacks the next view, instead
        // of leaving the button without a handler.
        View view = Utils.findRequiredView(source, R.id.next, "method 'onNextClicked'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InitBandWidthSettingTipGuider target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
 
        target.mTitleBar = null;
        target.url = null;
 
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
