/*
 * Dialog content that starts a Bluetooth scan through the shared MeshBluetoothSearcher each time
 * it is attached to a window. During the scan it shows a searching state. If the scan ends with no
 * results it shows a failed state with a help link. On the first device found it stops the scan,
 * opens MeshAddActivity and dismisses itself. One button toggles between cancelling and retrying,
 * depending on the searching flag.
 */
package com.xiaomi.router.module.mesh.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.inuker.bluetooth.library.search.SearchResult;
import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ClickableSpanUtils;
import com.xiaomi.router.common.widget.dialog.DialogLayout;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.module.mesh.MeshAddActivity;
import com.xiaomi.router.module.mesh.MeshBluetoothSearcher;
import com.xiaomi.router.module.mesh.bluetooth.MeshBluetoothManager;

import java.util.ArrayList;

public class CheckMeshDialogView extends DialogLayout {

    @BindView(R.id.bind_check_mesh_status_tv)
    TextView mStatusTv;
    @BindView(R.id.bind_check_mesh_help_tv)
    TextView mHelpTv;
    @BindView(R.id.bind_check_mesh_retry_tv)
    TextView mRetryTv;

    @BindView(R.id.bind_check_mesh_not_found_iv)
    ImageView mNotFoundIv;
    @BindView(R.id.bind_check_mesh_finding_pb)
    ProgressBar mFindingPb;

    /**
     * True from showSearching until showSearchFailed. onRetryClick reads it to choose between
     * cancel and restart.
     */
    private boolean searching;
    /**
     * Set on detach and cleared on attach. It only gates the device-found callback.
     */
    private boolean detached;

    /**
     * Link handed to the help text when the failed state is shown.
     */
    private String helpUrl = "http://help.router.example/act/20171222/help2.html";

    public CheckMeshDialogView(Context context) {
        super(context);
    }

    public CheckMeshDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding runs at inflation, so the views are set before onAttachedToWindow calls
        // startSearch and touches them.
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        // Every attach begins a fresh scan, so re-showing the dialog searches again.
        startSearch();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @OnClick(R.id.bind_check_mesh_retry_tv)
    public void onRetryClick() {
        // The same view reads Cancel while searching and Retry otherwise; these labels come from
        // showSearching and showSearchFailed.
        if (searching) {
            cancelSearch();
        } else {
            startSearch();
        }
    }

    private void cancelSearch() {
        MeshBluetoothSearcher.getInstance().stopSearch();
        dismissDialog();
    }

    private void showSearchFailed() {
        searching = false;
        mStatusTv.setText(R.string.mesh_bind_check_fail);
        // Passes the two help strings, a colour and helpUrl to ClickableSpanUtils to build the
        // failed-state help text.
        ClickableSpanUtils.setWebClickableText(mHelpTv, R.string.mesh_bind_check_help1, R.string.mesh_bind_check_help2, R.color.common_textcolor_5,
                helpUrl);
        mRetryTv.setText(R.string.common_retry_button);
        mNotFoundIv.setVisibility(VISIBLE);
        mFindingPb.setVisibility(GONE);
    }

    private void showSearching() {
        searching = true;
        mStatusTv.setText(R.string.mesh_bind_checking);
        mHelpTv.setText(R.string.bind_searching_with_ellipsis);
        mRetryTv.setText(R.string.common_cancel);
        mNotFoundIv.setVisibility(GONE);
        mFindingPb.setVisibility(VISIBLE);
    }

    public void startSearch() {
        // The UI and the searching flag switch first, so a retry click during the scan is treated
        // as cancel.
        showSearching();

        MeshBluetoothSearcher.getInstance().startSearch(new MeshBluetoothManager.SearchCallback() {
            @Override
            public void onSearchStarted() {
                // MeshBluetoothSearcher calls this when the scan ends. If the shared searcher
                // holds no results then, the failed state is shown.
                if (MeshBluetoothSearcher.getInstance().results.size() <= 0) {
                    showSearchFailed();
                }
            }

            @Override
            public void onDeviceFound(SearchResult searchResult) {
                // The scan is stopped at the first device, so only one result can trigger the
                // launch below.
                MeshBluetoothSearcher.getInstance().stopSearch();
                // Only open the mesh add screen while this view is still shown
                if (!detached) {
                    Intent intent = new Intent(getContext(), MeshAddActivity.class);
                    // Launches through whichever base activity type hosts the dialog, using
                    // request code 109 in both branches.
                    if (getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).startActivityForResult(intent, 109);
                    } else {
                        ((BaseFragmentActivity) getContext()).startActivityForResult(intent, 109);
                    }
                    // Dismissal happens only in the attached case; when detached the scan is
                    // stopped but nothing else runs.
                    dismissDialog();
                }
            }

            // The delivered list is ignored. The failure check reads the searcher's shared results
            // field instead.
            @Override
            public void onSearchResults(ArrayList<SearchResult> arrayList) {
            }
        });
    }


}
