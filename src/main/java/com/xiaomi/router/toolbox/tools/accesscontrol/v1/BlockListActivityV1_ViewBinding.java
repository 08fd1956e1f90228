/*
 * Fills the activity's list, empty-state container and empty-state text fields from the window,
 * and nulls them again in unbind(). It uses the same three view ids as the edit-list activity
 * binding, so both activities can share one layout structure.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v1;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class BlockListActivityV1_ViewBinding implements Unbinder {
    private BlockListActivityV1 target;

    @UiThread
    public BlockListActivityV1_ViewBinding(BlockListActivityV1 target) {
        // The decor view is only usable as a search root once the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlockListActivityV1_ViewBinding(BlockListActivityV1 target, View source) {
        this.target = target;

        // findRequiredViewAsType both checks that the view exists and casts it. A layout that puts
        // another widget type under this id fails at bind time, not later.
        target.mBlacksListView = Utils.findRequiredViewAsType(source, R.id.blacks_list_view, "field 'mBlacksListView'", ListView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.common_white_empty_view, "field 'mEmptyView'");
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.common_white_empty_text, "field 'mEmptyText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlockListActivityV1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling this.target before clearing the fields makes any later unbind() throw.
        this.target = null;

        target.mBlacksListView = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
    }
}
