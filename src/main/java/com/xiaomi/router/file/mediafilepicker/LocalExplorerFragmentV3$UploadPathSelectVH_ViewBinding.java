/*
 * Binds an upload-path-selection view holder to its layout. The constructor looks up four required
 * child views under the source view and stores them in the holder's fields. It also attaches
 * debounced click listeners that pass taps on the path selector and the action button to the
 * holder's handlers. unbind undoes this once by clearing those fields and listeners, and a second
 * call throws.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class LocalExplorerFragmentV3$UploadPathSelectVH_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to mean the bindings are already
     * cleared.
     */
    private LocalExplorerFragmentV3.UploadPathSelectVH target;
    /**
     * Kept so unbind can detach the listener after the holder's own fields are nulled.
     */
    private View selectPathView;
    private View uploadButtonView;

    @UiThread
    public LocalExplorerFragmentV3$UploadPathSelectVH_ViewBinding(final LocalExplorerFragmentV3.UploadPathSelectVH target, View source) {
        this.target = target;
        target.fileUpdateToPath = Utils.findRequiredViewAsType(source, R.id.file_update_to_path, "field 'fileUpdateToPath'", TextView.class);
        // One lookup serves both the field and the click handler, so the error description names
        // both.
        View view = Utils.findRequiredView(source, R.id.file_upload_to_path_selector, "field 'fileUploadToPathSelector' and method 'onSelectPathClicked'");
        target.fileUploadToPathSelector = Utils.castView(view, R.id.file_upload_to_path_selector, "field 'fileUploadToPathSelector'", LinearLayout.class);
        this.selectPathView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSelectPathClicked(clickedView);
            }
        });
        View uploadView = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onUploadBtnClick'");
        target.btnAction = Utils.castView(uploadView, R.id.btn_action, "field 'btnAction'", TextView.class);
        uploadButtonView = uploadView;
        uploadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The handler takes no arguments, so the clicked view is not passed on.
                target.onUploadBtnClick();
            }
        });
        target.fileUploadPathSelectorContainer = Utils.findRequiredViewAsType(source, R.id.file_upload_path_selector_container, "field 'fileUploadPathSelectorContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets target be nulled first while the holder's fields are still reachable.
        LocalExplorerFragmentV3.UploadPathSelectVH bindingTarget = target;
        if (bindingTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        bindingTarget.fileUpdateToPath = null;
        bindingTarget.fileUploadToPathSelector = null;
        bindingTarget.btnAction = null;
        bindingTarget.fileUploadPathSelectorContainer = null;
        // Removing the listeners drops the anonymous classes' captured references to the holder.
        selectPathView.setOnClickListener(null);
        selectPathView = null;
        uploadButtonView.setOnClickListener(null);
        uploadButtonView = null;
    }
}
