/*
 * Connects a ParentControlV4Activity to its layout. bind looks up the title bar, the three
 * strategy items, the strategy container, the custom entry and the switcher, and stores each one
 * in the activity's field. The three strategy items all send their clicks, with the clicked view,
 * to onViewClicked. The custom entry sends its clicks to onCustomClick, and every listener is
 * debounced. The StrategyUnbinder remembers the four clickable views so that unbind can detach
 * their listeners and null every bound field on the activity.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionCheckerAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ParentControlV4Activity$$ViewBinder<T extends ParentControlV4Activity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Created before the lookups so each clickable view can be stored on it as soon as it is
        // found.
        StrategyUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        // The description string names both the field and the click method bound to this id,
        // because this one view serves both.
        view = finder.findRequiredView(source, R.id.parent_control_v4_strategy_moderate, "field 'parentControlV4StrategyModerate' and method 'onViewClicked'");
        target.parentControlV4StrategyModerate = (TitleDescriptionCheckerAndMore) finder.castView(view, R.id.parent_control_v4_strategy_moderate, "field 'parentControlV4StrategyModerate'");
        unbinder.moderateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing v lets onViewClicked tell the three strategies apart by id.
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.parent_control_v4_strategy_elastic, "field 'parentControlV4StrategyElastic' and method 'onViewClicked'");
        target.parentControlV4StrategyElastic = (TitleDescriptionCheckerAndMore) finder.castView(view, R.id.parent_control_v4_strategy_elastic, "field 'parentControlV4StrategyElastic'");
        unbinder.elasticView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.parent_control_v4_strategy_weekend, "field 'parentControlV4StrategyWeekend' and method 'onViewClicked'");
        target.parentControlV4StrategyWeekend = (TitleDescriptionCheckerAndMore) finder.castView(view, R.id.parent_control_v4_strategy_weekend, "field 'parentControlV4StrategyWeekend'");
        unbinder.weekendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.parent_control_v4_strategy_layout, "field 'parentControlV4StrategyLayout'");
        target.parentControlV4StrategyLayout = (LinearLayout) finder.castView(view, R.id.parent_control_v4_strategy_layout, "field 'parentControlV4StrategyLayout'");
        view = finder.findRequiredView(source, R.id.parent_control_v4_strategy_custom, "field 'parentControlV4StrategyCustom' and method 'onCustomClick'");
        target.parentControlV4StrategyCustom = (TextView) finder.castView(view, R.id.parent_control_v4_strategy_custom, "field 'parentControlV4StrategyCustom'");
        unbinder.customView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The custom entry calls a method without arguments, unlike the three strategy
                // items.
                target.onCustomClick();
            }
        });
        // The switcher gets no click binding here; the activity attaches its own listener to it.
        view = finder.findRequiredView(source, R.id.parent_control_v4_switcher, "field 'parentControlV4Switcher'");
        target.parentControlV4Switcher = (TitleDescriptionAndSwitcher) finder.castView(view, R.id.parent_control_v4_switcher, "field 'parentControlV4Switcher'");
        return unbinder;
    }

    protected StrategyUnbinder<T> createUnbinder(T target) {
        return new StrategyUnbinder<>(target);
    }

    /**
     * Holds the activity until unbind, together with the views whose click listeners must later be
     * removed.
     */
    protected static class StrategyUnbinder<T extends ParentControlV4Activity> implements Unbinder {
        View customView;
        View elasticView;
        View moderateView;
        private T target;
        View weekendView;

        protected StrategyUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after the first unbind, so a second call throws instead of
            // clearing the fields twice.
            if (this.target != null) {
                unbindViews(this.target);
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }

        /**
         * Each click listener is removed before its field is nulled, and all seven bound fields
         * end up null.
         */
        protected void unbindViews(T target) {
            target.mTitleBar = null;
            this.moderateView.setOnClickListener(null);
            target.parentControlV4StrategyModerate = null;
            this.elasticView.setOnClickListener(null);
            target.parentControlV4StrategyElastic = null;
            this.weekendView.setOnClickListener(null);
            target.parentControlV4StrategyWeekend = null;
            target.parentControlV4StrategyLayout = null;
            this.customView.setOnClickListener(null);
            target.parentControlV4StrategyCustom = null;
            target.parentControlV4Switcher = null;
        }
    }
}
