/*
 * Binds eight child views of a TransferListItemViewV3, which serves as its own search root, into
 * its fields and nulls them on unbind. The progress bar, status icon, status view, name, labels
 * and checkbox use typed lookups; the checkbox container uses an untyped one. unbind is
 * single-use.
 */
package com.xiaomi.router.file.transfermanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.progress.CustomCircleProgressBar;

public class TransferListItemViewV3_ViewBinding implements Unbinder {
    private TransferListItemViewV3 target;

    /**
     * The item view is both target and source, so lookups search only its own children. Call this
     * after those children have been inflated or added, or the first lookup throws.
     */
    @UiThread
    public TransferListItemViewV3_ViewBinding(TransferListItemViewV3 target) {
        this(target, target);
    }

    @UiThread
    public TransferListItemViewV3_ViewBinding(TransferListItemViewV3 target, View source) {
        this.target = target;

        target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.transfer_item_view_progressbar, "field 'mProgressbar'", CustomCircleProgressBar.class);
        target.mStatusIcon = Utils.findRequiredViewAsType(source, R.id.transfer_item_view_status_icon, "field 'mStatusIcon'", ImageView.class);
        target.mStatusView = Utils.findRequiredViewAsType(source, R.id.transfer_item_view_status_view, "field 'mStatusView'", FrameLayout.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.transfer_item_view_name, "field 'mName'", TextView.class);
        target.mStatusLabel1 = Utils.findRequiredViewAsType(source, R.id.transfer_item_view_status_label1, "field 'mStatusLabel1'", TextView.class);
        target.mStatusLabel2 = Utils.findRequiredViewAsType(source, R.id.transfer_item_view_status_label2, "field 'mStatusLabel2'", TextView.class);
        target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.transfer_item_view_checkbox, "field 'mCheckbox'", CheckBox.class);
        // Untyped lookup, so any view class at this id is accepted, unlike the checkbox just
        // above.
        target.mCheckboxContainer = Utils.findRequiredView(source, R.id.transfer_item_view_checkbox_container, "field 'mCheckboxContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferListItemViewV3 target = this.target;
        // Throws on a second unbind because the target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressbar = null;
        target.mStatusIcon = null;
        target.mStatusView = null;
        target.mName = null;
        target.mStatusLabel1 = null;
        target.mStatusLabel2 = null;
        target.mCheckbox = null;
        target.mCheckboxContainer = null;
    }
}
