/*
 * Binds the list and title views of the selection editor and connects three buttons to handler
 * methods: select-all, cancel and confirm. Each button's View is kept in a private field so that
 * unbind() can detach its listener. unbind() clears the activity's fields, then removes each
 * listener and drops the stored view.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class BlockEditListActivityV2_ViewBinding implements Unbinder {
    private BlockEditListActivityV2 target;

    /**
     * These hold the clicked views only to remove their listeners in unbind(). The cancel and
     * confirm views have no matching field on the activity.
     */
    private View selectAllView;
    private View cancelView;
    private View confirmView;

    @UiThread
    public BlockEditListActivityV2_ViewBinding(BlockEditListActivityV2 target) {
        // Resolves against the decor view, which requires the content view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlockEditListActivityV2_ViewBinding(final BlockEditListActivityV2 target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.module_title, "field 'titleText'", TextView.class);
        View view;
        // One lookup serves both the selectAllText field and the click listener. castView only
        // checks and casts the view already found.
        view = Utils.findRequiredView(source, R.id.module_selectall_btn, "field 'selectAllText' and method 'onSelectAll'");
        target.selectAllText = Utils.castView(view, R.id.module_selectall_btn, "field 'selectAllText'", TextView.class);
        selectAllView = view;
        // DebouncingOnClickListener ignores further clicks that arrive before the pending one has
        // been handled, so a double tap calls onSelectAll() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectAll();
            }
        });

        // Cancel is bound only to onCancel(). The activity gets no field for this view.
        view = Utils.findRequiredView(source, R.id.module_cancel_btn, "method 'onCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });

        view = Utils.findRequiredView(source, R.id.menu_confirm, "method 'onConfirmed'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BlockEditListActivityV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // this.target is cleared first, so a second unbind() throws instead of calling
        // setOnClickListener on null views.
        this.target = null;

        target.listView = null;
        target.titleText = null;
        target.selectAllText = null;

        // Removing each listener breaks the link from the still-living views to the activity,
        // which the anonymous listeners hold through the captured target.
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
