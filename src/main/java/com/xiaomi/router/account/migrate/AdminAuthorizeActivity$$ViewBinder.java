/*
 * Binds the six views of AdminAuthorizeActivity (title bar, image, description, password editor,
 * visibility toggle and button pair) to its fields by id. No click listeners are attached here, so
 * unbinding only nulls the fields. The holder allows one unbind; a second call throws.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class AdminAuthorizeActivity$$ViewBinder<T extends AdminAuthorizeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The holder keeps a reference to the target so unbind can clear its fields later.
        BindingHolder<T> holder = createBinding(target);
        // Each lookup fails if the id is missing from the layout, and castView checks the view's
        // type before assignment.
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.migrate_admin_authorize_image, "field 'mImage'"), R.id.migrate_admin_authorize_image, "field 'mImage'");
        target.mDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.migrate_admin_authorize_description, "field 'mDescription'"), R.id.migrate_admin_authorize_description, "field 'mDescription'");
        target.mEditor = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.migrate_admin_authorize_editor, "field 'mEditor'"), R.id.migrate_admin_authorize_editor, "field 'mEditor'");
        target.mToggle = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.migrate_admin_authorize_toggle, "field 'mToggle'"), R.id.migrate_admin_authorize_toggle, "field 'mToggle'");
        target.mMultiButton = (MultiButton) finder.castView((View) finder.findRequiredView(source, R.id.migrate_admin_authorize_button, "field 'mMultiButton'"), R.id.migrate_admin_authorize_button, "field 'mMultiButton'");
        return holder;
    }

    protected BindingHolder<T> createBinding(T target) {
        return new BindingHolder<>(target);
    }

    /**
     * Tracks one bound target; a null target means unbind already ran.
     */
    protected static class BindingHolder<T extends AdminAuthorizeActivity> implements Unbinder {
        private T target;

        protected BindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                // Guards against unbinding twice, which would otherwise null fields that another
                // bind may have filled.
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            this.target = null;
        }

        /**
         * Only fields are cleared, since bind registered no listeners.
         */
        protected void unbindViews(T target) {
            target.mTitleBar = null;
            target.mImage = null;
            target.mDescription = null;
            target.mEditor = null;
            target.mToggle = null;
            target.mMultiButton = null;
        }
    }
}
