/*
 * Connects CameraDetailActivity's fields and click handlers to the views of a layout. bind looks
 * up each required id through the Finder, casts the view into the matching target field, and gives
 * the view-files, unmount and back views debounced click listeners that call onViewFiles,
 * onUnmount and onBack. The three clickable views are also kept in a Binding. When the screen is
 * torn down, unbind uses them to remove the listeners and null the target's view fields. A second
 * call to unbind throws.
 */
package com.xiaomi.router.client.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.ValueAndUnitView;

public class CameraDetailActivity$$ViewBinder<T extends CameraDetailActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The Binding is created first so that each clickable view can be recorded in it as soon
        // as it is found.
        Binding<T> unbinder = createBinding(target);
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.module_a_3_return_transparent_title, "field 'mTitle'"), R.id.module_a_3_return_transparent_title, "field 'mTitle'");
        target.mIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.camera_icon, "field 'mIcon'"), R.id.camera_icon, "field 'mIcon'");
        target.mAvailable = (ValueAndUnitView) finder.castView((View) finder.findRequiredView(source, R.id.camera_available, "field 'mAvailable'"), R.id.camera_available, "field 'mAvailable'");
        target.mTotal = (ValueAndUnitView) finder.castView((View) finder.findRequiredView(source, R.id.camera_total, "field 'mTotal'"), R.id.camera_total, "field 'mTotal'");
        target.mAutoImportSwitcher = (TitleDescriptionAndSwitcher) finder.castView((View) finder.findRequiredView(source, R.id.camera_auto_import, "field 'mAutoImportSwitcher'"), R.id.camera_auto_import, "field 'mAutoImportSwitcher'");
        // One lookup serves both the field and the listener. The description names both so that a
        // missing-view error points to the field and to the method.
        View view = (View) finder.findRequiredView(source, R.id.camera_view_files, "field 'mViewFiles' and method 'onViewFiles'");
        target.mViewFiles = (RelativeLayout) finder.castView(view, R.id.camera_view_files, "field 'mViewFiles'");
        // The Binding keeps its own reference because releaseViews must detach the listener after
        // the target's field has been nulled.
        unbinder.viewFilesView = view;
        // ButterKnife's debouncing listener drops a click that arrives right behind another, so
        // one tap calls onViewFiles only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewFiles();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.camera_unmount, "field 'mUnmount' and method 'onUnmount'");
        target.mUnmount = (RelativeLayout) finder.castView(view, R.id.camera_unmount, "field 'mUnmount'");
        unbinder.unmountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUnmount();
            }
        });
        target.mStatusView = (CameraStatusView) finder.castView((View) finder.findRequiredView(source, R.id.camer_status_view, "field 'mStatusView'"), R.id.camer_status_view, "field 'mStatusView'");
        // The back button has no field on the target, only a handler method, so the Binding's
        // reference is the only one held to it.
        unbinder.backView = (View) finder.findRequiredView(source, R.id.module_a_3_return_transparent_btn, "method 'onBack'");
        unbinder.backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        return unbinder;
    }

    /**
     * This is a protected hook, so a subclass of this binder can return a Binding subclass that
     * releases extra fields.
     */
    protected Binding<T> createBinding(T target) {
        return new Binding<>(target);
    }

    protected static class Binding<T extends CameraDetailActivity> implements Unbinder {
        View backView;
        View unmountView;
        View viewFilesView;
        /**
         * The reference is cleared by unbind and doubles as the already-unbound flag checked
         * below.
         */
        private T target;

        protected Binding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding twice is a programming error and fails loudly instead of silently doing
            // nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(this.target);
            this.target = null;
        }

        /**
         * Listeners are removed through the views saved here, since the matching target fields are
         * nulled in the same pass.
         */
        protected void releaseViews(T target) {
            target.mTitle = null;
            target.mIcon = null;
            target.mAvailable = null;
            target.mTotal = null;
            target.mAutoImportSwitcher = null;
            this.viewFilesView.setOnClickListener(null);
            target.mViewFiles = null;
            this.unmountView.setOnClickListener(null);
            target.mUnmount = null;
            target.mStatusView = null;
            this.backView.setOnClickListener(null);
        }
    }
}
