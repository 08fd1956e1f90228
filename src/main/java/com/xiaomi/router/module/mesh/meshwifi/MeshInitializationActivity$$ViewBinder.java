/*
 * Binds the activity's title bar and scroll container by view id when ButterKnife.bind is called,
 * casting each found view to its field type. The returned unbinder keeps the activity and nulls
 * both fields once it is unbound.
 */
package com.xiaomi.router.module.mesh.meshwifi;

import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;

public class MeshInitializationActivity$$ViewBinder<T extends MeshInitializationActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView looks the id up in source and castView casts the result, with the
        // quoted field name passed to both calls; the order of the two assignments does not
        // matter.
        target.mTitleBarV2 = (TitleBarV2) finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarV2'"), R.id.title_bar, "field 'mTitleBarV2'");
        target.mView = (ScrollView) finder.castView(finder.findRequiredView(source, R.id.mesh_init_status, "field 'mView'"), R.id.mesh_init_status, "field 'mView'");
        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends MeshInitializationActivity> implements Unbinder {
        private T target;

        protected void unbind(T target) {
            target.mTitleBarV2 = null;
            target.mView = null;
        }

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is the cleared flag: it is nulled after the first unbind, so a second call
            // throws rather than clearing the fields again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }
    }
}
