/*
 * Binds the personal center's avatar, name, id and version views into PersonalCenterActivity's
 * fields, and wires the return and logout views to onReturn and onLogout. bind creates the
 * BindingHolder and fills each field by resource id. It keeps the two click-only views in the
 * holder so the returned Unbinder can remove their listeners later. unbind nulls the four fields,
 * detaches both listeners and throws if called a second time.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

public class PersonalCenterActivity$$ViewBinder<T extends PersonalCenterActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        BindingHolder<T> bindingHolder = createBinding(target);
        View view;
        view = finder.findRequiredView(source, R.id.personal_center_avatar, "field 'mAvatar'");
        target.mAvatar = finder.castView(view, R.id.personal_center_avatar, "field 'mAvatar'");
        view = finder.findRequiredView(source, R.id.personal_center_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.personal_center_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.personal_center_id, "field 'mId'");
        target.mId = finder.castView(view, R.id.personal_center_id, "field 'mId'");
        view = finder.findRequiredView(source, R.id.personal_center_version, "field 'mVersion'");
        target.mVersion = finder.castView(view, R.id.personal_center_version, "field 'mVersion'");
        // The return and logout views are click targets only; no activity field receives them, so
        // the holder is the only place they are kept.
        view = finder.findRequiredView(source, R.id.personal_center_return, "method 'onReturn'");
        bindingHolder.mReturnView = view;
        // Clicks pass through the debouncing wrapper before reaching onReturn, and logout clicks
        // reach onLogout the same way.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onReturn();
            }
        });
        view = finder.findRequiredView(source, R.id.personal_center_logout, "method 'onLogout'");
        bindingHolder.mLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onLogout();
            }
        });
        return bindingHolder;
    }

    protected BindingHolder<T> createBinding(T target) {
        return new BindingHolder<>(target);
    }

    protected static class BindingHolder<T extends PersonalCenterActivity> implements Unbinder {
        private T mActivity;
        View mReturnView;
        View mLogoutView;

        protected BindingHolder(T target) {
            this.mActivity = target;
        }

        @Override public final void unbind() {
            // A null activity shows that unbind already ran.
            if (this.mActivity == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                clearFields(this.mActivity);
                this.mActivity = null;
            }
        }

        protected void clearFields(T target) {
            target.mAvatar = null;
            target.mName = null;
            target.mId = null;
            target.mVersion = null;
            // These two views only have their listeners cleared, since they have no fields to
            // null.
            mReturnView.setOnClickListener(null);
            mLogoutView.setOnClickListener(null);
        }
    }
}
