/*
 * Implements ButterKnife.Injector for BlockedClientListActivity1. inject finds each view by id in
 * source through the Finder, casts it, stores it in the activity's package-visible fields, and
 * then attaches the two click listeners. findRequiredView fails with the quoted description when
 * an id is absent, so the layout must contain every id used here. reset nulls the stored fields
 * again.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class BlockedClientListActivity1$$ViewInjector<T extends BlockedClientListActivity1>
        implements ButterKnife.Injector<T> {
    public void inject(Finder finder, final T target, Object source) {
        target.actionBarEditTop = (ActionBarEditTop) finder.castView(
                (View) finder.findRequiredView(source, R.id.actionbaredit_top, "field 'actionBarEditTop'"), R.id.actionbaredit_top, "field 'actionBarEditTop'");
        target.actionBarEditBottomMenu = (ActionBarEditBottomMenu) finder.castView(
                (View) finder.findRequiredView(source, R.id.actionbaredit_bottom, "field 'actionBarEditBottomMenu'"), R.id.actionbaredit_bottom, "field 'actionBarEditBottomMenu'");
        target.titleBar = (TitleBar) finder.castView(
                (View) finder.findRequiredView(source, R.id.titlebar, "field 'titleBar'"), R.id.titlebar, "field 'titleBar'");
        target.blacksListView = (ListView) finder.castView(
                (View) finder.findRequiredView(source, R.id.access_list, "field 'blacksListView'"), R.id.access_list, "field 'blacksListView'");
        target.emptyView = (View) finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
        target.emptyText = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'"), R.id.empty_text, "field 'emptyText'");
        // The edit view is looked up once and used both as the editMenu field and as the click
        // source, so the field and the listener refer to the same view.
        View view = (View) finder.findRequiredView(source, R.id.edit, "field 'editMenu' and method 'onEdit'");
        target.editMenu = (TextView) finder.castView(view, R.id.edit, "field 'editMenu'");
        view.setOnClickListener(new BlockedClientListActivity1$$ViewInjector$1(this, target));
        ((View) finder.findRequiredView(source, R.id.add, "method 'onAdd'")).setOnClickListener(
                new BlockedClientListActivity1$$ViewInjector$2(this, target));
    }

    /**
     * Clears only the view fields set by inject; the click listeners already attached to those
     * views stay in place.
     */
    public void reset(T target) {
        target.actionBarEditTop = null;
        target.actionBarEditBottomMenu = null;
        target.titleBar = null;
        target.blacksListView = null;
        target.emptyView = null;
        target.emptyText = null;
        target.editMenu = null;
    }
}
