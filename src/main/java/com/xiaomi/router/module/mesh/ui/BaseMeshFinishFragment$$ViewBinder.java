/*
 * Binds the views of BaseMeshFinishFragment by resource id and routes clicks on its three buttons
 * to the fragment's onViewClicked, in ButterKnife's ViewBinder form. bind looks up each required
 * view, casts it into the fragment field and records each button view in the returned unbinder.
 * unbind later removes those click listeners and nulls every field that bind set. createUnbinder
 * is the hook through which a subclass binder can supply its own unbinder.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BaseMeshFinishFragment$$ViewBinder<T extends BaseMeshFinishFragment> implements ViewBinder<T> {

    /**
     * Keeps the target and the three button views, so their listeners can still be removed after
     * the fragment's fields are cleared.
     */
    protected static class FragmentUnbinder<T extends BaseMeshFinishFragment> implements Unbinder {

        private T target;

        View nextButtonView;

        View lastButtonView;

        View finishButtonView;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind fails at once, because the target is already null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            this.target = null;
        }

        protected void clearFields(T target) {

            target.meshPsdTv = null;
            target.meshSsidBtn = null;
            target.meshLocationTv = null;

            // Listeners are removed through the stored views rather than the fragment fields,
            // which are nulled in the same pass.
            nextButtonView.setOnClickListener(null);
            target.meshNextBtn = null;
            lastButtonView.setOnClickListener(null);
            target.meshLastBtn = null;
            finishButtonView.setOnClickListener(null);
            target.meshFinishBtn = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        FragmentUnbinder<T> unbinder = createUnbinder(target);
        View view;

        // findRequiredView throws when the id is absent, and the description string names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.mesh_finish_psd_tv, "field 'meshPsdTv'");
        target.meshPsdTv = finder.castView(view, R.id.mesh_finish_psd_tv, "field 'meshPsdTv'");

        view = finder.findRequiredView(source, R.id.mesh_finish_ssid_tv, "field 'meshSsidBtn'");
        target.meshSsidBtn = finder.castView(view, R.id.mesh_finish_ssid_tv, "field 'meshSsidBtn'");
        view = finder.findRequiredView(source, R.id.mesh_finish_location_tv, "field 'meshLocationTv'");
        target.meshLocationTv = finder.castView(view, R.id.mesh_finish_location_tv, "field 'meshLocationTv'");
        view = finder.findRequiredView(source, R.id.mesh_finish_next_btn, "field 'meshNextBtn' and method 'onViewClicked'");
        target.meshNextBtn = finder.castView(view, R.id.mesh_finish_next_btn, "field 'meshNextBtn'");
        // Stored so that unbind can detach this listener later.
        unbinder.nextButtonView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap triggers
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The same lookup, cast, record and listener sequence repeats for the last and finish
        // buttons, and all three share the one onViewClicked handler.
        view = finder.findRequiredView(source, R.id.mesh_finish_last_btn, "field 'meshLastBtn' and method 'onViewClicked'");
        target.meshLastBtn = finder.castView(view, R.id.mesh_finish_last_btn, "field 'meshLastBtn'");
        unbinder.lastButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.mesh_finish_finish_btn, "field 'meshFinishBtn' and method 'onViewClicked'");
        target.meshFinishBtn = finder.castView(view, R.id.mesh_finish_finish_btn, "field 'meshFinishBtn'");
        unbinder.finishButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        return unbinder;
    }

    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<>(target);
    }
}
