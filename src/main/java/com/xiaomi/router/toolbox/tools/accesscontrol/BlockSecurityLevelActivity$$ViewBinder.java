/*
 * Connects BlockSecurityLevelActivity's fields to views in its layout with ButterKnife and routes
 * clicks on the three level rows to onHigh, onMedium and onLow. bind looks up each required view
 * by id, casts it into the matching field, and keeps the three clickable views in an unbinder.
 * unbind can then detach their listeners and null the fields. The title bar is bound as a field
 * only and gets no listener here.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class BlockSecurityLevelActivity$$ViewBinder<T extends BlockSecurityLevelActivity> implements ViewBinder<T> {
    /**
     * Holds the target and the clickable views until unbind; the views are kept separately because
     * the target's fields are nulled during unbinding.
     */
    protected static class BlockSecurityLevelUnbinder<T extends BlockSecurityLevelActivity> implements Unbinder {
        private T target;

        View highView;
        View mediumView;
        View lowView;

        protected BlockSecurityLevelUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call fails fast instead of
            // touching released views.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(target);

            this.target = null;
        }

        protected void unbindViews(T target) {
            target.titleBar = null;

            highView.setOnClickListener(null);
            target.securityHigh = null;

            mediumView.setOnClickListener(null);
            target.securityMedium = null;

            lowView.setOnClickListener(null);
            target.securityLow = null;

        }
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        BlockSecurityLevelUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // The description string only feeds the exception message raised when the id is absent
        // from the layout.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.security_level_high, "field 'securityHigh' and method 'onHigh'");
        target.securityHigh = finder.castView(view, R.id.security_level_high, "field 'securityHigh'");
        unbinder.highView = view;
        // The debouncing listener filters rapid repeated clicks before forwarding to the
        // activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHigh();
            }
        });
        view = finder.findRequiredView(source, R.id.security_level_medium, "field 'securityMedium' and method 'onMedium'");
        target.securityMedium = finder.castView(view, R.id.security_level_medium, "field 'securityMedium'");
        unbinder.mediumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMedium();
            }
        });
        view = finder.findRequiredView(source, R.id.security_level_low, "field 'securityLow' and method 'onLow'");
        target.securityLow = finder.castView(view, R.id.security_level_low, "field 'securityLow'");
        unbinder.lowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLow();
            }
        });
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can return its own unbinder subclass.
     */
    protected BlockSecurityLevelUnbinder<T> createUnbinder(
            T target) {
        return new BlockSecurityLevelUnbinder<>(target);
    }

}
