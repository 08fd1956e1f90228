/*
 * Binds the title bar, texts and buttons of MediaUploadPicker and wires four click handlers
 * through ButterKnife's DebouncingOnClickListener. Each view with a handler is kept on the
 * unbinder so that unbind can detach its listener. The right text button and the action button
 * each serve a field and a method from a single lookup. unbind nulls the fields and removes the
 * listeners once; a second call throws.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MediaUploadPicker$$ViewBinder<T extends MediaUploadPicker> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        PickerUnbinder<T> unbinder = createUnbinder(target);
        target.mTitleBar = (View) finder.findRequiredView(source, R.id.media_picker_title_bar_normal, "field \'mTitleBar\'");
        target.mTitleView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.module_a_3_return_title, "field \'mTitleView\'"), R.id.module_a_3_return_title, "field \'mTitleView\'");
        // A single required lookup serves both the field and the click method, so the description
        // names both for the error raised when the view is missing.
        View view = (View) finder.findRequiredView(source, R.id.module_a_3_right_text_btn, "field \'mBtnRight\' and method \'onBtnSelectAllClicked\'");
        target.mBtnRight = (TextView) finder.castView(view, R.id.module_a_3_right_text_btn, "field \'mBtnRight\'");
        // Kept so clearFields can later remove this view's listener.
        unbinder.selectAllView = view;
        // ButterKnife's debouncing listener ignores extra clicks that arrive in quick succession
        // before forwarding to the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSelectAllClicked();
            }
        });
        target.mUploadActionMenu = (View) finder.findRequiredView(source, R.id.file_upload_path_selector_container, "field \'mUploadActionMenu\'");
        target.mUploadPathText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.file_update_to_path, "field \'mUploadPathText\'"), R.id.file_update_to_path, "field \'mUploadPathText\'");
        view = (View) finder.findRequiredView(source, R.id.btn_action, "field \'mBtnAction\' and method \'onBtnActionClicked\'");
        target.mBtnAction = (TextView) finder.castView(view, R.id.btn_action, "field \'mBtnAction\'");
        unbinder.actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnActionClicked();
            }
        });
        // The path selector and back button have no field on the target; the unbinder's reference
        // is the only one kept.
        view = (View) finder.findRequiredView(source, R.id.file_upload_to_path_selector, "method \'onPathSelectorClicked\'");
        unbinder.pathSelectorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Only this handler passes the clicked view through; the other three take no
                // argument.
                target.onPathSelectorClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.module_a_3_return_btn, "method \'onBtnBackClicked\'");
        unbinder.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnBackClicked();
            }
        });
        return unbinder;
    }

    protected PickerUnbinder<T> createUnbinder(T target) {
        return new PickerUnbinder<>(target);
    }

    protected static class PickerUnbinder<T extends MediaUploadPicker> implements Unbinder {
        View actionView;
        View backView;
        View pathSelectorView;
        View selectAllView;
        private T target;

        protected PickerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        /**
         * Listeners are removed through the views stored on the unbinder, because the path
         * selector and back button are reachable no other way.
         */
        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mTitleView = null;
            this.selectAllView.setOnClickListener(null);
            target.mBtnRight = null;
            target.mUploadActionMenu = null;
            target.mUploadPathText = null;
            this.actionView.setOnClickListener(null);
            target.mBtnAction = null;
            this.pathSelectorView.setOnClickListener(null);
            this.backView.setOnClickListener(null);
        }
    }
}
