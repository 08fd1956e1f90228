/*
 * Binds the six views of UpdateAssistantActivity and attaches debounced click listeners that call
 * onUpdate on the update button and onCheck on the check button. Raw references to those two
 * buttons are kept in the binding object so that unbind can detach their listeners. Unbinding
 * nulls every field and can happen only once per binding.
 */
package com.xiaomi.router.toolbox.tools.updateassistant;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class UpdateAssistantActivity$$ViewBinder<T extends UpdateAssistantActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        UpdateAssistantBinding<T> viewBinding = createBinding(target);
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.upgrade_icon, "field 'mUpgradeIcon'");
        target.mUpgradeIcon = finder.castView(view, R.id.upgrade_icon, "field 'mUpgradeIcon'");
        view = finder.findRequiredView(source, R.id.upgrade_hint, "field 'mUpgradeHint'");
        target.mUpgradeHint = finder.castView(view, R.id.upgrade_hint, "field 'mUpgradeHint'");
        view = finder.findRequiredView(source, R.id.upgrade_listview, "field 'mUpgradeListview'");
        target.mUpgradeListview = finder.castView(view, R.id.upgrade_listview, "field 'mUpgradeListview'");
        // The description mentions both the field and the method because this one view serves as
        // the mUpdateBtn field and as the onUpdate click source.
        view = finder.findRequiredView(source, R.id.update_btn, "field 'mUpdateBtn' and method 'onUpdate'");
        target.mUpdateBtn = finder.castView(view, R.id.update_btn, "field 'mUpdateBtn'");
        // The uncast view is kept here because the target's field is nulled during unbind, and the
        // listener still has to be removed from this view.
        viewBinding.updateBtnView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
        // run onUpdate twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the target activity, so it holds a reference to it until
                // clearTarget removes the listener.
                target.onUpdate();
            }
        });
        view = finder.findRequiredView(source, R.id.check_btn, "field 'mCheckBtn' and method 'onCheck'");
        target.mCheckBtn = finder.castView(view, R.id.check_btn, "field 'mCheckBtn'");
        viewBinding.checkBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheck();
            }
        });
        return viewBinding;
    }

    protected UpdateAssistantBinding<T> createBinding(T target) {
        return new UpdateAssistantBinding<>(target);
    }

    protected static class UpdateAssistantBinding<T extends UpdateAssistantActivity> implements Unbinder {
        private T target;

        /**
         * Set only in bind, so clearTarget relies on bind having run on this binding first.
         */
        View updateBtnView;
        View checkBtnView;

        protected UpdateAssistantBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearTarget(target);

            this.target = null;
        }

        protected void clearTarget(T target) {
            target.mTitleBar = null;
            target.mUpgradeIcon = null;
            target.mUpgradeHint = null;
            target.mUpgradeListview = null;
            // Removing the listener releases the activity reference that the anonymous listener
            // captured.
            updateBtnView.setOnClickListener(null);
            target.mUpdateBtn = null;
            checkBtnView.setOnClickListener(null);
            target.mCheckBtn = null;
        }
    }
}
