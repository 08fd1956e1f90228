/*
 * Generated ButterKnife binder for BlockListActivityV2. bind() looks up each required view in the
 * source, casts it, and stores it in the activity's fields. It also attaches debounced click
 * handlers that call the activity's onEdit and onAdd. bind() returns a ViewBinding that remembers
 * the two clicked views, so a later unbind() can null those fields and remove the listeners. The
 * activity calls bind once after setContentView; calling unbind a second time throws.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class BlockListActivityV2$$ViewBinder<T extends BlockListActivityV2> implements ViewBinder<T> {

    /**
     * Every lookup is "required", so ButterKnife fails with the quoted field or method description
     * if the layout lacks an id; the descriptions exist only for that error text.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The binding object is created before any lookup so the click views can be recorded on it
        // as they are found.
        ViewBinding<T> viewBinding = createBinding(target);
        View view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.remote_download_action_bar, "field 'actionBarEditTop'"), R.id.remote_download_action_bar, "field 'actionBarEditTop'");
        target.actionBarEditTop = (ActionBarEditTop) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.action_bar_menu, "field 'actionBarEditBottomMenu'"), R.id.action_bar_menu, "field 'actionBarEditBottomMenu'");
        target.actionBarEditBottomMenu = (ActionBarEditBottomMenu) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        target.titleBar = (TitleBar) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'listView'"), R.id.list_view, "field 'listView'");
        target.listView = (ListView) view;
        // emptyView is declared as a plain View, so no castView step is needed.
        view = (View) finder.findRequiredView(source, R.id.common_white_empty_view, "field 'emptyView'");
        target.emptyView = (View) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.common_white_empty_text, "field 'emptyText'"), R.id.common_white_empty_text, "field 'emptyText'");
        target.emptyText = (TextView) view;
        // One lookup serves both the editMenu field and the onEdit click, so its description names
        // both uses.
        view = (View) finder.findRequiredView(source, R.id.menu_edit, "field 'editMenu' and method 'onEdit'");
        target.editMenu = (TextView) finder.castView(view, R.id.menu_edit, "field 'editMenu'");
        // Kept on the binding because releaseViews must detach this listener after the activity's
        // field has been nulled.
        viewBinding.editMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                ((BlockListActivityV2) target).onEdit();
            }
        });
        // menu_add has no field in the activity, only a click method, so the binding is the only
        // holder of this view.
        view = (View) finder.findRequiredView(source, R.id.menu_add, "method 'onAdd'");
        viewBinding.addMenuView = view;
        // DebouncingOnClickListener filters repeated taps that arrive too quickly, so one quick
        // double tap starts onAdd once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                ((BlockListActivityV2) target).onAdd();
            }
        });
        return (Unbinder) viewBinding;
    }

    protected ViewBinding<T> createBinding(T target) {
        return new ViewBinding<>(target);
    }

    /**
     * Holds the target and the clickable views between bind and unbind; target doubles as the
     * "still bound" flag.
     */
    protected static class ViewBinding<T extends BlockListActivityV2> implements Unbinder {
        private T target;
        View editMenuView;
        View addMenuView;

        protected ViewBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call is rejected rather than
            // touching views that were already released.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(this.target);
                this.target = null;
            }
        }

        /**
         * Clears every field bind() set, plus both click listeners; the listeners are removed
         * through the stored views because addMenuView has no activity field.
         */
        protected void releaseViews(T target) {
            target.actionBarEditTop = null;
            target.actionBarEditBottomMenu = null;
            target.titleBar = null;
            target.listView = null;
            target.emptyView = null;
            target.emptyText = null;
            editMenuView.setOnClickListener(null);
            target.editMenu = null;
            addMenuView.setOnClickListener(null);
        }
    }
}
