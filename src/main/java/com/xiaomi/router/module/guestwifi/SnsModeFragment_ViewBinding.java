/*
 * Extends the share-mode binding with the social-mode fragment's two switchers and its setter and
 * helper rows, whose clicks go to onSetter and onHelper. The super constructor binds the chart and
 * base views first. unbind() nulls the four fields, detaches both listeners, then calls
 * super.unbind().
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public class SnsModeFragment_ViewBinding extends ShareModeFragment_ViewBinding {
    private SnsModeFragment target;

    /**
     * Raw references to the two clickable rows. They are needed because the local view variable is
     * reused, and the fragment's fields are nulled before the listeners are removed.
     */
    private View setterView;
    private View helperView;

    @UiThread
    public SnsModeFragment_ViewBinding(final SnsModeFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        target.mWechatSwitcher = Utils.findRequiredViewAsType(source, R.id.sns_wechat_switcher, "field 'mWechatSwitcher'", TitleDescriptionAndSwitcher.class);
        target.mRequestSwitcher = Utils.findRequiredViewAsType(source, R.id.sns_request_switcher, "field 'mRequestSwitcher'", TitleDescriptionAndSwitcher.class);
        view = Utils.findRequiredView(source, R.id.sns_setter, "field 'mSetter' and method 'onSetter'");
        target.mSetter = Utils.castView(view, R.id.sns_setter, "field 'mSetter'", TitleDescriptionAndMore.class);
        setterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSetter();
            }
        });
        view = Utils.findRequiredView(source, R.id.sns_helper, "field 'mHelper' and method 'onHelper'");
        target.mHelper = Utils.castView(view, R.id.sns_helper, "field 'mHelper'", TitleDescriptionAndMore.class);
        helperView = view;
        // A debounced click is ignored if it arrives before the shared flag is re-enabled on the
        // next main-thread pass, so rapid taps reach onHelper once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHelper();
            }
        });
    }

    @Override
    public void unbind() {
        SnsModeFragment target = this.target;
        // target is nulled on the first call, so a repeated unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWechatSwitcher = null;
        target.mRequestSwitcher = null;
        target.mSetter = null;
        target.mHelper = null;

        setterView.setOnClickListener(null);
        setterView = null;
        helperView.setOnClickListener(null);
        helperView = null;

        super.unbind();
    }
}
