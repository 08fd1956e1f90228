/*
 * Binds MeshDeviceRebootActivity's five views into its fields and wires a click on the confirm
 * view to onViewClicked. It returns an unbinder that nulls those fields and removes the click
 * listener. bind needs the content view to be set first, because each view is looked up as
 * required in the source.
 */
package com.xiaomi.router.module.mesh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;

public class MeshDeviceRebootActivity$$ViewBinder<T extends MeshDeviceRebootActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails for a missing id, so whichever layout the activity uses must
        // contain all five ids, including both title bars.
        target.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        target.titleBarV2 = (TitleBarV2) finder.castView((View) finder.findRequiredView(source, R.id.title_bar_v2, "field 'titleBarV2'"), R.id.title_bar_v2, "field 'titleBarV2'");
        target.titleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'"), R.id.title_tv, "field 'titleTv'");
        target.descTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.desc_tv, "field 'descTv'"), R.id.desc_tv, "field 'descTv'");
        view = (View) finder.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'onViewClicked'");
        target.confirmTv = (TextView) finder.castView(view, R.id.confirm_tv, "field 'confirmTv'");
        // The confirm view is kept in the unbinder so that unbind can remove its click listener.
        unbinder.view = view;
        // DebouncingOnClickListener drops a click that comes right after another one, so a quick
        // double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        return unbinder;
    }

    /**
     * Subclasses can override this to supply their own unbinder.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }


    protected static class ViewUnbinder<T extends MeshDeviceRebootActivity> implements Unbinder {
        View view;
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is set to null after the first unbind, so a second call throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.titleBar = null;
            target.titleBarV2 = null;
            target.titleTv = null;
            target.descTv = null;
            view.setOnClickListener(null);
            target.confirmTv = null;
        }
    }
}
