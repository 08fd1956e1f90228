/*
 * Finds the scan result screen's icons, texts, list and containers under a root view and stores
 * them in a DiskVirusScanResultActivity's fields. It also routes taps on the delete and back
 * buttons to the activity's handlers. Both button views are kept here so unbind can detach their
 * listeners after it nulls the target and the fields.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class DiskVirusScanResultActivity_ViewBinding implements Unbinder {
    private DiskVirusScanResultActivity target;

    private View deleteButton;
    private View backButton;

    @UiThread
    public DiskVirusScanResultActivity_ViewBinding(DiskVirusScanResultActivity target) {
        // Uses the window's decor view as the root, which only holds the layout once the content
        // view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiskVirusScanResultActivity_ViewBinding(final DiskVirusScanResultActivity target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException, citing the quoted field, when the id
        // is missing or the view is not the stated class.
        target.mFoundIcon = Utils.findRequiredViewAsType(source, R.id.tool_security_virus_found_icon, "field 'mFoundIcon'", ImageView.class);
        target.mCleanedIcon = Utils.findRequiredViewAsType(source, R.id.tool_security_virus_cleaned_icon, "field 'mCleanedIcon'", ImageView.class);
        target.mResultInfo = Utils.findRequiredViewAsType(source, R.id.tool_security_virsu_clean_result_info, "field 'mResultInfo'", TextView.class);
        target.mResultSubInfo = Utils.findRequiredViewAsType(source, R.id.tool_security_virsu_clean_result_sub_info, "field 'mResultSubInfo'", TextView.class);
        target.mTopArea = Utils.findRequiredView(source, R.id.tool_security_disk_virus_clean_result_top_area, "field 'mTopArea'");
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
        target.mContentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
        target.mLoadingView = Utils.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
        target.mResultContainer = Utils.findRequiredView(source, R.id.result_container, "field 'mResultContainer'");
        // mBtnClean is declared as a plain View, so no cast follows; the same instance is kept for
        // the delete listener.
        View view = Utils.findRequiredView(source, R.id.tool_security_btn_delete, "field 'mBtnClean' and method 'onDeleteClicked'");
        target.mBtnClean = view;
        deleteButton = view;
        // Debouncing keeps a fast double tap from calling onDeleteClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClicked'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiskVirusScanResultActivity target = this.target;
        // The target was nulled by the first call, so calling unbind again throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFoundIcon = null;
        target.mCleanedIcon = null;
        target.mResultInfo = null;
        target.mResultSubInfo = null;
        target.mTopArea = null;
        target.mList = null;
        target.mContentContainer = null;
        target.mLoadingView = null;
        target.mResultContainer = null;
        target.mBtnClean = null;

        // Listeners are removed after the fields are cleared; each button view is reached through
        // this binding's own reference, not the target.
        deleteButton.setOnClickListener(null);
        deleteButton = null;
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
