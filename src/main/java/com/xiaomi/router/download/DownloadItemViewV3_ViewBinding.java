/*
 * Binds the child views of a DownloadItemViewV3, a View that serves as its own search root, to its
 * fields. These are the progress bar, status icon and label, name, file size, checkbox and
 * checkbox container. No listeners are attached, so unbind only sets the seven fields to null.
 */
package com.xiaomi.router.download;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.progress.CustomCircleProgressBar;

public class DownloadItemViewV3_ViewBinding implements Unbinder {
    private DownloadItemViewV3 target;

    @UiThread
    public DownloadItemViewV3_ViewBinding(DownloadItemViewV3 target) {
        // Passes the item as both target and source, so the ids are looked up within its own view
        // tree.
        this(target, target);
    }

    @UiThread
    public DownloadItemViewV3_ViewBinding(DownloadItemViewV3 target, View source) {
        this.target = target;

        // Each lookup checks that the id exists and that the view has the expected type. If not,
        // it throws IllegalStateException naming the field.
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.download_item_view_progressbar, "field 'progressbar'", CustomCircleProgressBar.class);
        target.statusIcon = Utils.findRequiredViewAsType(source, R.id.download_item_view_status_icon, "field 'statusIcon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.download_item_view_name, "field 'name'", TextView.class);
        target.statusLabel = Utils.findRequiredViewAsType(source, R.id.download_item_view_status_label, "field 'statusLabel'", TextView.class);
        target.fileSize = Utils.findRequiredViewAsType(source, R.id.download_item_view_file_size, "field 'fileSize'", TextView.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.download_item_view_checkbox, "field 'checkbox'", CheckBox.class);
        // The container is typed as a plain View, so no type check is made for it.
        target.checkboxContainer = Utils.findRequiredView(source, R.id.download_item_view_checkbox_container, "field 'checkboxContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadItemViewV3 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressbar = null;
        target.statusIcon = null;
        target.name = null;
        target.statusLabel = null;
        target.fileSize = null;
        target.checkbox = null;
        target.checkboxContainer = null;
    }
}
