/*
 * Binds the list screen's edit-mode bars, title bar, list and empty-state views, and wires the
 * edit and add menu items to onEdit() and onAdd(). The two clickable views are held privately so
 * unbind() can remove their listeners after clearing the activity's seven fields.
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
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class BlockListActivityV2_ViewBinding implements Unbinder {
    private BlockListActivityV2 target;

    /**
     * These are kept only for listener removal in unbind(). The add item has no field on the
     * activity.
     */
    private View editMenuView;
    private View addView;

    @UiThread
    public BlockListActivityV2_ViewBinding(BlockListActivityV2 target) {
        // The decor view is the search root, so binding must follow setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlockListActivityV2_ViewBinding(final BlockListActivityV2 target, View source) {
        this.target = target;

        // The top and bottom edit bars and the title bar are cast to custom widget classes. A
        // mismatched widget in the layout throws at bind time.
        target.actionBarEditTop = Utils.findRequiredViewAsType(source, R.id.remote_download_action_bar, "field 'actionBarEditTop'", ActionBarEditTop.class);
        target.actionBarEditBottomMenu = Utils.findRequiredViewAsType(source, R.id.action_bar_menu, "field 'actionBarEditBottomMenu'", ActionBarEditBottomMenu.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        // The empty-state container is taken as a plain View, while its text is cast to TextView.
        target.emptyView = Utils.findRequiredView(source, R.id.common_white_empty_view, "field 'emptyView'");
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.common_white_empty_text, "field 'emptyText'", TextView.class);
        View view;
        // One lookup provides both the editMenu field and the click target. castView casts the
        // view already found rather than searching again.
        view = Utils.findRequiredView(source, R.id.menu_edit, "field 'editMenu' and method 'onEdit'");
        target.editMenu = Utils.castView(view, R.id.menu_edit, "field 'editMenu'", TextView.class);
        editMenuView = view;
        // Debouncing means a quick double tap on the edit item reaches onEdit() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEdit();
            }
        });

        // The add item is bound only to its handler method, not to any activity field.
        view = Utils.findRequiredView(source, R.id.menu_add, "method 'onAdd'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAdd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BlockListActivityV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting this.target to null first makes a second unbind() throw before it can touch the
        // already-nulled views.
        this.target = null;

        target.actionBarEditTop = null;
        target.actionBarEditBottomMenu = null;
        target.titleBar = null;
        target.listView = null;
        target.emptyView = null;
        target.emptyText = null;
        target.editMenu = null;

        // Detaching the listeners stops the views from keeping the activity reachable through the
        // captured target.
        editMenuView.setOnClickListener(null);
        editMenuView = null;
        addView.setOnClickListener(null);
        addView = null;
    }
}
