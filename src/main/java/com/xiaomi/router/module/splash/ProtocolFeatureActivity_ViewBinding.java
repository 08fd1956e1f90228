/*
 * Wires ProtocolFeatureActivity to its inflated layout: the constructor looks up four views under
 * source, stores the two protocol text views into the activity's fields and attaches debounced
 * click listeners that call the activity's four handlers. unbind reverses this and may run only
 * once, since a second call throws.
 */
package com.xiaomi.router.module.splash;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ProtocolFeatureActivity_ViewBinding implements Unbinder {
    private ProtocolFeatureActivity target;

    /**
     * Each listener view is kept here so unbind can detach its listener; the disagree and agree
     * views have no activity field, so these are their only references.
     */
    private View viewUserProtocol;

    private View viewPrivacyProtocol;

    private View viewDisagree;

    private View viewAgree;

    /**
     * Each required lookup throws if its id is absent from source, quoting the description string
     * in the message, so a layout change fails here at bind time rather than at the first click.
     */
    @UiThread
    public ProtocolFeatureActivity_ViewBinding(final ProtocolFeatureActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.user_protocol, "field 'userProtocol' and method 'onUserProtocolSet'");
        target.userProtocol = Utils.castView(view, R.id.user_protocol, "field 'userProtocol'", TextView.class);
        viewUserProtocol = view;
        // The anonymous listener captures the final target parameter, not this.target, so it keeps
        // the activity reachable until unbind clears the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserProtocolSet();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_protocol, "field 'priProtocol' and method 'onPriProtocolSet'");
        target.priProtocol = Utils.castView(view, R.id.privacy_protocol, "field 'priProtocol'", TextView.class);
        viewPrivacyProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPriProtocolSet();
            }
        });
        view = Utils.findRequiredView(source, R.id.disagree_tv, "method 'onDisagree'");
        viewDisagree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDisagree();
            }
        });
        view = Utils.findRequiredView(source, R.id.agree_tv, "method 'onAgree'");
        viewAgree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAgree();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProtocolFeatureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target before anything else is what makes a repeat call hit the throw
        // above.
        this.target = null;

        target.userProtocol = null;
        target.priProtocol = null;

        viewUserProtocol.setOnClickListener(null);
        viewUserProtocol = null;
        viewPrivacyProtocol.setOnClickListener(null);
        viewPrivacyProtocol = null;
        viewDisagree.setOnClickListener(null);
        viewDisagree = null;
        viewAgree.setOnClickListener(null);
        viewAgree = null;
    }
}
