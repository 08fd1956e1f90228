/*
 * Binds a SplashActivity's ad layer, ad image and skip button into its fields, and sends skip taps
 * to onSkipClick. The skip view is held twice: typed as skipBtn on the activity, and as a plain
 * View here. The copy held here lets unbind remove its listener.
 */
package com.xiaomi.router.module.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    private View skipView;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Uses the activity's decor view as the root that is searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;
        target.adLayer = Utils.findRequiredView(source, R.id.ad_layer, "field 'adLayer'");
        target.adImage = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'adImage'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.skip, "field 'skipBtn' and method 'onSkipClick'");
        // The one view serves both the field and the click handler. castView fails with the quoted
        // description if it is not a TextView.
        target.skipBtn = Utils.castView(view, R.id.skip, "field 'skipBtn'", TextView.class);
        this.skipView = view;
        // Debounced, so taps arriving together run onSkipClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSkipClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.adLayer = null;
            target.adImage = null;
            target.skipBtn = null;
            // Detaching the listener drops the view's reference to the activity held by the
            // anonymous listener.
            this.skipView.setOnClickListener(null);
            this.skipView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
