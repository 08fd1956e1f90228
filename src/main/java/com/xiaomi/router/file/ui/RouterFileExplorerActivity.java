/*
 * Shows the files stored on the router, or a panel explaining why they can't be shown. onCreate
 * reads the intent's type and action and hands them to the explorer view. If a "default_path"
 * extra is given, it opens that path as a single volume straight away; otherwise it asks the
 * router for its volumes asynchronously. The load result picks one of the panels through
 * showState, which also dismisses the shared progress dialog. The unformatted panel's button
 * confirms, formats the disk with the progress dialog up, and reloads the volumes once the user
 * acknowledges success.
 */
package com.xiaomi.router.file.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi.RouterVolumeInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.file.helper.EditModeCallback;
import com.xiaomi.router.file.helper.FilePasteHelper;

import java.util.ArrayList;
import java.util.List;

public class RouterFileExplorerActivity extends BaseActivity {

    // States accepted by showState()
    private static final int STATE_EMPTY = 1;
    private static final int STATE_UNFORMATTED = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_EXPLORER_VIEW = 4;

    private View permissionStateView = null;
    private View emptyStateView = null;
    private View unformattedStateView = null;
    private View errorStateView = null;

    /**
     * Holds the file list; it is visible only in STATE_EXPLORER_VIEW, which decides whether back
     * presses go to it.
     */
    RouterFileExplorerView explorerView = null;

    /**
     * Shared by formatStorage and showState, and both dismiss it only when it is showing, so a
     * second dismiss is skipped.
     */
    XQProgressDialog progressDialog = null;
    /**
     * Either a one-entry list built from the default path or whatever the router returned; each
     * load replaces it.
     */
    List<RouterVolumeInfo> volumes = null;
    /**
     * Both come from the launching intent and may be null when the intent carries no type or
     * action.
     */
    String fileType = null;
    String action;
    /**
     * A no-op callback: selection counts and exit requests it receives are ignored, so
     * exitEditMode below has no effect.
     */
    private EditModeCallback editModeCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileType = getIntent().getType();
        action = getIntent().getAction();
        setContentView(R.layout.router_file_explorer_activity);

        View backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        permissionStateView = findViewById(R.id.explorer_permission_state);
        emptyStateView = findViewById(R.id.explorer_empty_state);
        unformattedStateView = findViewById(R.id.explorer_unformatted_state);
        errorStateView = findViewById(R.id.explorer_error_state);
        editModeCallback = new EditModeCallback(null, null) {
            @Override
            public void onSelectionCountChanged(int count) {
            }

            @Override
            public void exitEditMode() {
            }
        };

        explorerView = (RouterFileExplorerView) findViewById(
                R.id.explorer_content_view);
        explorerView.init(this);
        explorerView.setFileType(fileType);
        explorerView.setAction(action);

        View.OnClickListener formatListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MLAlertDialog.Builder(RouterFileExplorerActivity.this)
                        .setTitle(R.string.router_file_tip)
                        .setMessage(R.string.string_system_clean_confirm_and_format_storage)
                        .setPositiveButton(R.string.dialog_ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        formatStorage();
                                    }
                                })
                        .setNegativeButton(R.string.dialog_cancel, null).show();
            }
        };
        findViewById(R.id.explorer_unformatted_storage_format)
                .setOnClickListener(formatListener);

        // Made non-cancelable so the user can't dismiss it while the disk is formatting; only the
        // format callbacks or showState close it.
        progressDialog = new XQProgressDialog(this);
        progressDialog.setCancelable(false);

        // Only a non-null, non-empty path skips the router query; for example an empty
        // "default_path" still falls through to loadVolumes.
        String defaultPath = getIntent().getStringExtra("default_path");
        if (null != defaultPath && defaultPath.length() > 0) {
            volumes = new ArrayList<>();
            // The synthetic volume gets only a path and index 0; "root_path_name" may be absent,
            // in which case null is passed on.
            RouterVolumeInfo volumeInfo = new RouterVolumeInfo();
            volumeInfo.path = defaultPath;
            volumeInfo.index = 0;
            volumes.add(volumeInfo);
            explorerView.init(volumeInfo,
                    getIntent().getStringExtra("root_path_name"));
            showState(STATE_EXPLORER_VIEW);
        } else {
            loadVolumes();
        }
    }

    /**
     * Asynchronous: the panel changes only when the router answers. A failure that means no
     * formatted storage shows the unformatted panel and any other failure the empty panel; a
     * success with a null or empty list also counts as unformatted.
     */
    final void loadVolumes() {
        XMRouterApplication.routerManager.getVolumes(new AsyncResponseHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                // The unchecked cast assumes getVolumes delivers a List of RouterVolumeInfo on
                // success.
                onVolumesLoaded((List<RouterVolumeInfo>) data);
            }

            @Override
            public void onFailure(RouterError error) {
                if (RouterError.ERROR_DATACENTER_NO_FORMATTED_STORAGE == error) {
                    showState(STATE_UNFORMATTED);
                } else {
                    showState(STATE_EMPTY);
                }
            }

            // A helper of this handler, not a callback override; it is reached only through
            // onSuccess.
            public void onVolumesLoaded(List<RouterVolumeInfo> data) {
                volumes = data;
                if (null != volumes && volumes.size() > 0) {
                    explorerView.setVolumes(volumes, true);
                    showState(STATE_EXPLORER_VIEW);
                } else {
                    showState(STATE_UNFORMATTED);
                }
            }
        });
    }

    /**
     * The message is set before show so the dialog never appears with stale text; both callbacks
     * below close it before showing their result.
     */
    final void formatStorage() {
        progressDialog.setMessage(getResources().getString(R.string.string_format_storage));
        progressDialog.show();
        XMRouterApplication.routerManager.formatDisk(new AsyncResponseHandler() {
            @Override
            public void onSuccess(Object data) {
                onFormatted((Void) data);
            }

            @Override
            public void onFailure(RouterError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // On failure only an OK button is offered and volumes are not reloaded, so the
                // unformatted panel stays visible.
                new MLAlertDialog.Builder(RouterFileExplorerActivity.this)
                        .setTitle(R.string.router_file_tip)
                        .setMessage(R.string.string_format_storage_failed)
                        .setPositiveButton(R.string.dialog_ok, null).show();
            }

            public void onFormatted(Void data) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The volume list is reloaded only when the user taps the button, so the panels
                // are unchanged until then.
                new MLAlertDialog.Builder(RouterFileExplorerActivity.this)
                        .setTitle(R.string.router_file_tip)
                        .setMessage(R.string.string_format_storage_success)
                        .setPositiveButton(R.string.dialog_i_know,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        loadVolumes();
                                    }
                                }).show();
            }
        });
    }

    /**
     * Makes exactly one panel visible and hides the rest, and every branch hides the permission
     * panel. A value other than the four constants only dismisses the progress dialog and leaves
     * visibility as it was.
     */
    final void showState(int which) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (STATE_EMPTY == which) {
            permissionStateView.setVisibility(View.GONE);
            unformattedStateView.setVisibility(View.GONE);
            errorStateView.setVisibility(View.GONE);
            explorerView.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.VISIBLE);
        } else if (STATE_UNFORMATTED == which) {
            permissionStateView.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
            errorStateView.setVisibility(View.GONE);
            explorerView.setVisibility(View.GONE);
            unformattedStateView.setVisibility(View.VISIBLE);
        } else if (STATE_ERROR == which) {
            permissionStateView.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
            unformattedStateView.setVisibility(View.GONE);
            explorerView.setVisibility(View.GONE);
            errorStateView.setVisibility(View.VISIBLE);
        } else if (STATE_EXPLORER_VIEW == which) {
            permissionStateView.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
            unformattedStateView.setVisibility(View.GONE);
            errorStateView.setVisibility(View.GONE);
            explorerView.setVisibility(View.VISIBLE);
        }
    }

    public EditModeCallback getEditModeCallback() {
        return editModeCallback;
    }

    public void exitEditMode() {
        editModeCallback.exitEditMode();
    }

    @Override
    public void onBackPressed() {
        // When the explorer is missing or not on screen, for example while the empty or
        // unformatted panel shows, back falls through to the default handling; otherwise the
        // explorer view handles it.
        if (null == explorerView || !explorerView.isShown()) {
            super.onBackPressed();
            return;
        }
        explorerView.handleBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared paste helper singleton when this screen goes away.
        FilePasteHelper.getInstance().release();
    }

    // Nothing to do for this activity.
    public void onFileListChanged() {
    }

    // The explorer view calls this when a volume is opened or the volume list comes back; this
    // activity shows nothing that depends on the volume.
    public void onVolumeChanged() {
    }
}
