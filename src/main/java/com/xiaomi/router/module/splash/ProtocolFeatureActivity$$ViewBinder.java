/*
 * Connects the protocol screen's views to its fields and click handlers. bind looks up four
 * required views, stores two of them as TextView fields on the activity, attaches debounced click
 * listeners that call the activity's handlers, and records every view in a Bindings object. That
 * object is returned as the Unbinder; calling unbind once detaches the listeners and clears the
 * activity's fields, and a second call fails.
 */
package com.xiaomi.router.module.splash;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ProtocolFeatureActivity$$ViewBinder<T extends ProtocolFeatureActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Bindings<T> unbinder = createUnbinder(target);
        View view;

        view = (View) finder.findRequiredView(source, R.id.user_protocol, "field 'userProtocol' and method 'onUserProtocolSet'");
        target.userProtocol = (TextView)finder.castView(view,R.id.user_protocol,"field 'userProtocol'");
        // Kept so releaseViews can later detach this listener.
        unbinder.userProtocolView = view;
        // The debounced listener keeps a rapid double tap from calling onUserProtocolSet twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onUserProtocolSet();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.privacy_protocol, "field 'priProtocol' and method 'onPriProtocolSet'");
        target.priProtocol = (TextView)finder.castView(view,R.id.privacy_protocol,"field 'priProtocol'");
        unbinder.privacyProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPriProtocolSet();
            }
        });

        // The disagree and agree views only get click handlers, so no field on the activity is set
        // for them.
        view = (View) finder.findRequiredView(source, R.id.disagree_tv, "method 'onDisagree'");
        unbinder.disagreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDisagree();
            }
        });

        view = (View)finder.findRequiredView(source,R.id.agree_tv,"method 'onAgree'");
        unbinder.agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAgree();
            }
        });

        return unbinder;
    }

    /**
     * Overridable so a subclass binder can supply its own Bindings type.
     */
    protected Bindings<T> createUnbinder(T target) {
        return new Bindings<>(target);
    }

    protected static class Bindings<T extends ProtocolFeatureActivity> implements Unbinder {
        private T target;
        View userProtocolView;
        View privacyProtocolView;
        View disagreeView;
        View agreeView;

        protected Bindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, since the target reference is already gone.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Views are released before the target is cleared because releaseViews needs the
            // target to null its fields.
            releaseViews(target);
            target = null;
        }

        protected void releaseViews(T target) {
            userProtocolView.setOnClickListener(null);
            target.userProtocol = null;

            privacyProtocolView.setOnClickListener(null);
            target.priProtocol = null;

            disagreeView.setOnClickListener(null);

            agreeView.setOnClickListener(null);
        }
    }
}
