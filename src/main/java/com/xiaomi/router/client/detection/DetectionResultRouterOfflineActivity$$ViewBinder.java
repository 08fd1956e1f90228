/*
 * Connects DetectionResultRouterOfflineActivity to its layout: bind looks up the title bar and the
 * tip text view into the activity's fields, and attaches click listeners to five required views.
 * One listener opens the no-see tip and the other four share OnLightStatusClick. Each clickable
 * view is also stored on the returned bindings object, which is the only holder of those views
 * afterwards. Calling unbind on that object nulls the activity's fields and detaches every
 * listener, and a second call throws.
 */
package com.xiaomi.router.client.detection;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DetectionResultRouterOfflineActivity$$ViewBinder<T extends DetectionResultRouterOfflineActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The bindings object is created first so each clickable view can be recorded on it as
        // soon as it is found.
        OfflineActivityBindings<T> unbinder = createBindings(target);
        View view;
        // findRequiredView fails with the given description instead of returning null when the id
        // is absent from source.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) finder.findRequiredView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.tv_light_tip, "field 'mLightTip'");
        target.mLightTip = (TextView) finder.findRequiredView(view, R.id.tv_light_tip, "field 'mLightTip'");
        view = finder.findRequiredView(source, R.id.tv_light_no_see, "method 'OnLightNoSeeTipClick'");
        unbinder.noSeeTip = view;
        // DebouncingOnClickListener passes a click to doClick only when it is not a rapid repeat,
        // so a double tap starts one activity rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnLightNoSeeTipClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_light_off, "method 'OnLightStatusClick'");
        // The four light buttons all call the same handler with the clicked view, and the handler
        // tells them apart by id.
        unbinder.lightOff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnLightStatusClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_light_orange, "method 'OnLightStatusClick'");
        unbinder.lightOrange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnLightStatusClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_light_red, "method 'OnLightStatusClick'");
        unbinder.lightRed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnLightStatusClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_light_blue, "method 'OnLightStatusClick'");
        unbinder.lightBlue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnLightStatusClick(view);
            }
        });
        return unbinder;
    }

    protected OfflineActivityBindings<T> createBindings(T target) {
        return new OfflineActivityBindings<>(target);
    }

    protected static class OfflineActivityBindings<T extends DetectionResultRouterOfflineActivity> implements Unbinder {
        /**
         * Non-null from construction until unbind, after which null marks these bindings as
         * cleared.
         */
        private T target;
        View noSeeTip;
        View lightOff;
        View lightOrange;
        View lightRed;
        View lightBlue;

        protected OfflineActivityBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Makes unbind one-shot, because clearViews would otherwise run against a null target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }

        protected void clearViews(T target) {
            target.mTitleBar = null;
            target.mLightTip = null;
            // Removing the listeners drops the anonymous listeners' references to the activity
            // they captured.
            noSeeTip.setOnClickListener(null);
            lightOff.setOnClickListener(null);
            lightOrange.setOnClickListener(null);
            lightRed.setOnClickListener(null);
            lightBlue.setOnClickListener(null);
        }
    }
}
