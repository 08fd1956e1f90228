/*
 * Wires a fragment's finish screen: three text views are bound to fields, and the next, last and
 * finish buttons are bound both to fields and to one shared click handler that receives the tapped
 * view. The handler tells the buttons apart by the View it is passed. The button views are also
 * kept here, so unbind can detach their listeners after nulling the fragment's fields and leave no
 * callback pointing at a released fragment.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class BaseMeshFinishFragment_ViewBinding implements Unbinder {
    private BaseMeshFinishFragment target;

    /**
     * Kept apart from the fragment's own fields because unbind clears those first and still needs
     * these references to remove the listeners.
     */
    private View nextView;
    private View lastView;
    private View finishView;

    @UiThread
    public BaseMeshFinishFragment_ViewBinding(final BaseMeshFinishFragment target, View source) {
        this.target = target;

        target.meshPsdTv = Utils.findRequiredViewAsType(source, R.id.mesh_finish_psd_tv, "field 'meshPsdTv'", TextView.class);
        target.meshSsidBtn = Utils.findRequiredViewAsType(source, R.id.mesh_finish_ssid_tv, "field 'meshSsidBtn'", TextView.class);
        target.meshLocationTv = Utils.findRequiredViewAsType(source, R.id.mesh_finish_location_tv, "field 'meshLocationTv'", TextView.class);
        View view;
        // The description names both the field and the handler, so a missing id fails with a
        // message naming both.
        view = Utils.findRequiredView(source, R.id.mesh_finish_next_btn, "field 'meshNextBtn' and method 'onViewClicked'");
        target.meshNextBtn = Utils.castView(view, R.id.mesh_finish_next_btn, "field 'meshNextBtn'", TextView.class);
        nextView = view;
        // The debouncing listener drops a repeated tap that arrives before clicks are re-enabled
        // on the main thread, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mesh_finish_last_btn, "field 'meshLastBtn' and method 'onViewClicked'");
        target.meshLastBtn = Utils.castView(view, R.id.mesh_finish_last_btn, "field 'meshLastBtn'", TextView.class);
        lastView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mesh_finish_finish_btn, "field 'meshFinishBtn' and method 'onViewClicked'");
        target.meshFinishBtn = Utils.castView(view, R.id.mesh_finish_finish_btn, "field 'meshFinishBtn'", TextView.class);
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseMeshFinishFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.meshPsdTv = null;
        target.meshSsidBtn = null;
        target.meshLocationTv = null;
        target.meshNextBtn = null;
        target.meshLastBtn = null;
        target.meshFinishBtn = null;

        // Each anonymous listener captures target, so leaving it set would keep the fragment
        // reachable from the view.
        nextView.setOnClickListener(null);
        nextView = null;
        lastView.setOnClickListener(null);
        lastView = null;
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
