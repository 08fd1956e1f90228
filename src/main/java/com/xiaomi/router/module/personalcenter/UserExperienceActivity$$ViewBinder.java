/*
 * Binds UserExperienceActivity's title bar, status text, join/quit button and description to its
 * fields by id, and wires the button's clicks to the activity's onBtnClick. bind creates the
 * unbinder first so it can store the clicked view. clearFields later uses that view to remove the
 * listener before the fields are nulled. unbind may run once; a second call throws.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class UserExperienceActivity$$ViewBinder<T extends UserExperienceActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        UserExperienceActivity$$ViewBinder.UserExperienceViewUnbinder<T> unbinder = this.createUnbinder(target);
        target.mTitleBar = (TitleBar)((TitleBar)finder.castView((View)finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'"));
        target.mJoinStatus = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.join_status, "field 'mJoinStatus'"), R.id.join_status, "field 'mJoinStatus'"));
        // One lookup serves both the field and the click handler, so the description names both
        // for the error raised when the id is missing.
        View view = (View)finder.findRequiredView(source, R.id.join_quit_btn, "field 'mJoinQuitBtn' and method 'onBtnClick'");
        target.mJoinQuitBtn = (TextView)((TextView)finder.castView(view, R.id.join_quit_btn, "field 'mJoinQuitBtn'"));
        // Kept on the unbinder so unbind can detach the listener without going through the
        // activity's field.
        unbinder.clickTarget = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap normally reaches onBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnClick();
            }
        });
        target.mShortDesc = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.short_desc, "field 'mShortDesc'"), R.id.short_desc, "field 'mShortDesc'"));
        return unbinder;
    }

    protected UserExperienceActivity$$ViewBinder.UserExperienceViewUnbinder<T> createUnbinder(T target) {
        return new UserExperienceActivity$$ViewBinder.UserExperienceViewUnbinder(target);
    }

    protected static class UserExperienceViewUnbinder<T extends UserExperienceActivity> implements Unbinder {
        private T target;
        View clickTarget;

        protected UserExperienceViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mJoinStatus = null;
            // Detaching the listener stops a later click from calling onBtnClick on an activity
            // whose view fields are now null.
            this.clickTarget.setOnClickListener((View.OnClickListener)null);
            target.mJoinQuitBtn = null;
            target.mShortDesc = null;
        }
    }
}
