/*
 * Binds UserExperenceManager's description text, title bar and hold text from the given source and
 * routes debounced taps on the join/quit button to onJoinClicked. The button is not stored on the
 * target; only the returned binding keeps it, which is how unbind reaches it to remove the
 * listener.
 */
package com.xiaomi.router.module.guideview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class UserExperenceManager$$ViewBinder<T extends com.xiaomi.router.module.guideview.UserExperenceManager> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T t, Object obj) {
        UserExperenceManagerBinding<T> UserExperenceManager_ViewBinding = createUnbinder(t);
        // Each findRequiredView call fails on a missing id, so binding stops at the first absent
        // view and the fields after it stay unset.
        t.mShortDesc = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.short_desc, "field 'mShortDesc'"), R.id.short_desc, "field 'mShortDesc'");
        t.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(obj, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        t.mHold = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.hold, "field 'mHold'"), R.id.hold, "field 'mHold'");
        UserExperenceManager_ViewBinding.joinView = (View) finder.findRequiredView(obj, R.id.join_quit_btn, "method 'onJoinClicked'");
        // The debounced listener makes taps in quick succession trigger onJoinClicked only once.
        UserExperenceManager_ViewBinding.joinView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onJoinClicked();
            }
        });
        return UserExperenceManager_ViewBinding;
    }

    protected UserExperenceManagerBinding<T> createUnbinder(T target) {
        return new UserExperenceManagerBinding<>(target);
    }

    protected static class UserExperenceManagerBinding<T extends UserExperenceManager> implements Unbinder {
        View joinView;
        private T target;

        protected UserExperenceManagerBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // Calling unbind twice throws, because the first call leaves target null.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            this.target = null;
        }

        /**
         * Clears the three view fields and detaches the join listener; joinView itself stays
         * referenced by this binding.
         */
        protected void unbind(T target) {
            target.mShortDesc = null;
            target.mTitleBar = null;
            target.mHold = null;
            joinView.setOnClickListener(null);
        }
    }
}
