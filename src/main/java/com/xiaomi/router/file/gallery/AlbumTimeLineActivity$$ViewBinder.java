/*
 * Binds an AlbumTimeLineActivity's title, top edit bar and bottom edit menu fields to views found
 * by id in the given source, and sends taps on the back button to the activity's onBackPressed.
 * bind fills the fields and returns an unbinder that holds the target and the back view. Calling
 * unbind once nulls the three fields and removes the click listener, and a second call throws
 * IllegalStateException.
 */
package com.xiaomi.router.file.gallery;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

public class AlbumTimeLineActivity$$ViewBinder<T extends AlbumTimeLineActivity>
        implements ViewBinder<T> {
    /**
     * Each findRequiredView call fails when its id is absent from the source, and the text
     * argument names the field or method in that failure.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        target.mTitleView = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'");
        target.mActionBarEditTop = finder.castView(finder.findRequiredView(source, R.id.remote_download_action_bar, "field 'mActionBarEditTop'"), R.id.remote_download_action_bar, "field 'mActionBarEditTop'");
        target.mActionBarEditBottomMenu = finder.castView(finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarEditBottomMenu'"), R.id.action_bar_menu, "field 'mActionBarEditBottomMenu'");
        // The back view is kept on the unbinder so clearBindings can detach its listener later.
        unbinder.backView = finder.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
        // The debouncing listener filters rapid repeat taps, so one burst of taps yields one
        // onBackPressed call.
        unbinder.backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBackPressed();
            }
        });
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return its own unbinder that clears extra bindings.
     */
    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<>(target);
    }

    protected static class ActivityUnbinder<T extends AlbumTimeLineActivity> implements Unbinder {
        private T target;
        View backView;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            T target = this.target;
            // A null target marks bindings that were already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            clearBindings(target);
            // Nulling the target after clearing makes any later unbind call hit the check above.
            this.target = null;
        }

        protected void clearBindings(T target) {
            target.mTitleView = null;
            target.mActionBarEditTop = null;
            target.mActionBarEditBottomMenu = null;

            backView.setOnClickListener(null);
        }
    }
}
