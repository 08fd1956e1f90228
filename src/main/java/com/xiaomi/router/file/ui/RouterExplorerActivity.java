/*
 * Screen for browsing router storage. On creation it wires the header, the file action bar and
 * menu, and the state views, then either opens one volume named by the launching intent or asks
 * the router manager for the volume list. Load results go through showState, which chooses between
 * the loading, permission, unformatted, disconnected and explorer views; browsing itself is left
 * to the explorer view. The volumeInfos list is shared by the loading code, the drop-down
 * VolumeAdapter and the unmount callbacks, which remove unmounted entries from it. Unmounting and
 * formatting run asynchronously behind one non-cancelable progress dialog.
 */
package com.xiaomi.router.file.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.LauncherBackUtil;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi.RouterModel;
import com.xiaomi.router.api.RouterApi.RouterVolumeInfo;
import com.xiaomi.router.api.RouterApi.UnmountDiskResult;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.file.helper.EditModeCallback;
import com.xiaomi.router.file.helper.FilePasteHelper;
import com.xiaomi.router.tunnel.TunnelJNI;

import java.util.ArrayList;
import java.util.List;

public class RouterExplorerActivity extends BaseActivity {

    /**
     * The injected fields are package-private because the view injector assigns them directly;
     * they are non-null only between inject and reset.
     */
    @InjectView(R.id.path_name)
    TextView mPathName;
    @InjectView(R.id.path_select)
    ImageView mPathSelectArrow;

    @InjectView(R.id.path_container)
    LinearLayout mPathContainer;

    @InjectView(R.id.file_volume_list_layout)
    FrameLayout mFileVolumeListLayout;
    @InjectView(R.id.volume_list)
    ListView mVolumeList;
    @InjectView(R.id.shadow_area)
    View mShadowArea;
    @InjectView(R.id.umount_root)
    View mExternalDiskUnmountView;
    
    private View loadingStateView = null;
    private View permissionStateView = null;
    private View emptyStateView = null;
    private View unformattedStateView = null;
    private View errorStateView = null;
    private View disconnectedStateView = null;
    RouterExplorerView explorerView = null;
    private EditModeCallback editModeCallback;
    private BaseAdapter volumeAdapter;

    XQProgressDialog progressDialog = null;

    /**
     * Replaced wholesale by loadDefaultPath and loadVolumes and shrunk in place by unmountVolume.
     * VolumeAdapter reads it on every getCount and getView call, so the drop-down shows whichever
     * list is current when it is next refreshed.
     */
    List<RouterVolumeInfo> volumeInfos = null;

    /**
     * Same object as this. The anonymous router callbacks use it as the Context for their toasts.
     */
    Context activity;
    /**
     * True only when the router manager reports the R1D model. That choice changes the state shown
     * for an empty volume list, the unmount button rules and the unsynced-folder refresh in
     * onResume.
     */
    boolean isRouterModel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch marked as coming from "smarthome_launch" gets fade animations. Closing by the
        // header back button or by onBackPressed reverses them.
        if(getIntent().hasExtra("source") && getIntent().getStringExtra("source").equals("smarthome_launch")) {
            overridePendingTransition(R.anim.activity_open_fade_in, R.anim.activity_open_fade_keep);
        }
        activity = this;
        setContentView(R.layout.router_explorer_main);
        // Must follow setContentView, since the lookups only find views that are already in the
        // layout.
        ButterKnife.inject(this);

        isRouterModel = RouterModel.R1D == XMRouterApplication.routerManager.getRouterModel();

        FileActionBar fileActionBar = (FileActionBar) findViewById(R.id.explorer_file_action_bar);
        fileActionBar.initViews();
        FileActionMenu fileActionMenu = (FileActionMenu) findViewById(R.id.explorer_file_action_menu);
        fileActionMenu.initViews();
        // Both widgets are initialised before they are handed over, so the callback receives ready
        // views; getEditModeCallback and exitEditMode expose it to other code.
        editModeCallback = new EditModeCallback(fileActionBar, fileActionMenu);

        findViewById(R.id.explorer_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the explorer is on screen it decides how to close. Otherwise, such as in a
                // loading or error state, the activity just finishes.
                if (explorerView != null && explorerView.isShown()) {
                    explorerView.finishActivity();
                } else {
                    RouterExplorerActivity.this.finish();
                }
                if(getIntent() !=null && getIntent().hasExtra("source") && "smarthome_launch".equals(getIntent().getStringExtra("source"))){
                    overridePendingTransition(R.anim.activity_close_fade_keep, R.anim.activity_close_fade_out);
                }
            }
        });
        
        loadingStateView = findViewById(R.id.state_loading_view);
        permissionStateView = findViewById(R.id.state_permission_denied_view);
        emptyStateView = findViewById(R.id.state_empty_view);
        unformattedStateView = findViewById(R.id.state_unformatted_view);
        errorStateView = findViewById(R.id.state_error_view);
        disconnectedStateView = findViewById(R.id.state_disconnected_view);
        explorerView = (RouterExplorerView) findViewById(R.id.explorer_view);
        // init must run before loadDefaultPath, because both loading paths pass volumes to
        // explorerView.
        explorerView.init(this, isRouterModel);
        findViewById(R.id.state_permission_denied_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry path: switch to the loading view, then rerun the same intent-or-network
                // load used at startup.
                showState(0);
                loadDefaultPath();
            }
        });

        findViewById(R.id.state_unformatted_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Formatting asks for confirmation first; only the positive button starts
                // formatVolume, and cancel does nothing.
                new MLAlertDialog.Builder(RouterExplorerActivity.this)
                        .setTitle(R.string.common_notice).setMessage(R.string.router_disk_format_message)
                        .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                formatVolume();
                            }
                        }).setNegativeButton(R.string.user_cancel, null).show();
            }
        });


        progressDialog = new XQProgressDialog(RouterExplorerActivity.this);
        progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled by the user, so it stays up until a router callback,
        // showState or onDestroy dismisses it.
        progressDialog.setCancelable(false);
        setupViews();
        // The load starts only after setupViews, because a successful load can hand results
        // straight to views that setupViews prepares.
        loadDefaultPath();
        LauncherBackUtil.readLaunchSource(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (explorerView != null) {
            // setIntent is not called here, so getIntent() elsewhere still returns the launching
            // intent. Only the explorer view sees the new one.
            explorerView.handleIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRouterModel) {
            // For R1D routers the explorer is given the application's current id set on every
            // resume, so changes made while away are picked up.
            explorerView.setUnsyncFolderPath(((XMRouterApplication) XMRouterApplication.instance).getIdSet());
        }
        // The visibility check skips the refresh while a state view such as loading or unformatted
        // is shown instead of the explorer.
        if (explorerView != null && explorerView.getVisibility() == View.VISIBLE) {
            explorerView.refreshCurrentCategory();
        }
    }

    private void setupViews() {
        volumeAdapter = new VolumeAdapter();
        mVolumeList.setAdapter(volumeAdapter);
        mPathContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the path bar toggles the drop-down. The check uses the layout's
                // visibility, which hideVolumeList clears only after its animation ends.
                if (mFileVolumeListLayout.getVisibility() != View.VISIBLE) {
                    showVolumeList();
                } else {
                    hideVolumeList();
                }
            }
        });

        mShadowArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideVolumeList();
            }
        });

        mExternalDiskUnmountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RouterVolumeInfo volume = explorerView.getCurrentVolume();
                // Volumes with index 0 and 2 are the ones VolumeAdapter labels as the home and
                // public volumes; tapping unmount on them, or with no current volume, does
                // nothing. The single volume built by loadDefaultPath has index 0, so it can never
                // be unmounted from here.
                if (volume != null && volume.index != 0 && volume.index != 2) {
                    new MLAlertDialog.Builder(RouterExplorerActivity.this).setTitle(R.string.common_notice)
                            .setMessage(R.string.router_explorer_unmount_disk_message)
                            .setPositiveButton(R.string.router_explorer_unmount_disk_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    unmountVolume(volume);
                                }
                            }).setNegativeButton(R.string.user_cancel, null).show();
                }
            }
        });
    }

    private void unmountVolume(final RouterVolumeInfo volume) {
        progressDialog.setMessage(getResources().getString(R.string.router_unmounting_disk));
        progressDialog.show();
        // Routers without volume support use the per-volume unmount call. The others use
        // unmountDisk, whose result may list several paths.
        if (!explorerView.hasVolumeSupport()) {
            XMRouterApplication.routerManager.unmountVolume(volume.path, new AsyncResponseHandler<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(activity, R.string.unmount_done, Toast.LENGTH_SHORT).show();
                    // Removes the exact object that was unmounted, using RouterVolumeInfo's
                    // equals, then asks the explorer to select again with a null path.
                    volumeInfos.remove(volume);
                    explorerView.selectVolumeByPath(null);
                }

                @Override
                public void onFailure(RouterError error) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            XMRouterApplication.routerManager.unmountDisk(volume.path, new AsyncResponseHandler<UnmountDiskResult>() {
                @Override
                public void onSuccess(UnmountDiskResult unmountDiskResult) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A non-zero code only changes the toast. The paths in the result are still
                    // removed from the list below.
                    if (unmountDiskResult.code == 0) {
                        Toast.makeText(activity, R.string.unmount_done, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, R.string.unmount_error, Toast.LENGTH_SHORT).show();
                    }

                    // A trailing slash is stripped from both sides and the match ignores case. For
                    // example, "/Mnt/USB/" from the router matches a volume stored as "/mnt/usb".
                    for (String path : unmountDiskResult.paths) {
                        if (path.endsWith("/")) {
                            path = path.substring(0, path.length() - 1);
                        }
                        for (RouterVolumeInfo v : volumeInfos) {
                            String rootPath1 = v.path;
                            if (rootPath1.endsWith("/")) {
                                rootPath1 = rootPath1.substring(0, rootPath1.length() - 1);
                            }

                            if (path.equalsIgnoreCase(rootPath1)) {
                                // Removing during the for-each loop is allowed only because the
                                // break right after it leaves the iteration at once. Each reported
                                // path removes at most one volume.
                                volumeInfos.remove(v);
                                break;
                            }
                        }
                    }

                    explorerView.selectVolumeByPath(null);
                }

                @Override
                public void onFailure(RouterError error) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    final void loadDefaultPath() {
        String defaultPath = getIntent().getStringExtra("default_path");
        // A non-empty "default_path" extra skips the network call entirely. A one-element list
        // with index 0 is built, the explorer switches to it with the optional "root_path_name"
        // extra, and the explorer view is shown straight away.
        if (defaultPath != null && defaultPath.length() > 0) {
            volumeInfos = new ArrayList<RouterVolumeInfo>();
            RouterVolumeInfo volume = new RouterVolumeInfo();
            volume.path = defaultPath;
            volume.index = 0;
            volumeInfos.add(volume);
            explorerView.switchVolumeByPath(volume, getIntent().getStringExtra("root_path_name"));
            showState(6);
            return;
        }
        loadVolumes();
    }

    private void loadVolumes() {
        XMRouterApplication.routerManager.getVolumeList(new AsyncResponseHandler<List<RouterVolumeInfo>>() {
            @Override
            public void onSuccess(List<RouterVolumeInfo> uploadDirectoryInfo) {
                volumeInfos = uploadDirectoryInfo;
                // A null or empty list is treated as no storage: R1D routers get the unformatted
                // view, other models the disconnected view.
                if (volumeInfos == null || volumeInfos.size() <= 0) {
                    if (isRouterModel) {
                        showState(3);
                    } else {
                        showState(5);
                    }
                    return;
                }
                showVolumes(volumeInfos);
            }

            @Override
            public void onFailure(RouterError routerError) {
                // Only the no-formatted-storage error leads to the unformatted view with its
                // format button. Every other error shows the permission view, whose button retries
                // the load.
                if (routerError == RouterError.ERROR_DATACENTER_NO_FORMATTED_STORAGE) {
                    showState(3);
                } else {
                    showState(1);
                }
            }
        });
    }

    private void showVolumes(List<RouterVolumeInfo> volumes) {
        Intent intent = getIntent();
        String rootPath = null;
        String typeName = null;
        String rootPahtName = null;
        if (intent != null) {
            // Any of these three extras may be absent, in which case null is passed on to
            // setVolumes.
            rootPath = intent.getStringExtra("extra_access_root_path");
            typeName = intent.getStringExtra("extra_access_type");
            rootPahtName = intent.getStringExtra("extra_access_path");
        }
        explorerView.setVolumes(volumes, rootPath, typeName, rootPahtName);
        showState(6);
        setPathBarVisible(true);
    }

    private void setPathBarVisible(boolean visible) {
        // The path bar and the header line are kept mutually exclusive: when one is visible the
        // other is gone.
        mPathContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.header_line).setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    final void formatVolume() {
        progressDialog.setMessage(getResources().getString(R.string.router_formatting_disk));
        progressDialog.show();
        XMRouterApplication.routerManager.formatDisk(
                new AsyncResponseHandler<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        new MLAlertDialog.Builder(RouterExplorerActivity.this)
                                .setTitle(R.string.common_notice).setMessage(R.string.router_disk_format_done)
                                .setPositiveButton(R.string.user_got_it, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // After a successful format, the list reloads only when
                                        // the user confirms the notice, by the same
                                        // intent-or-network path used at startup.
                                        loadDefaultPath();
                                    }
                                }).show();
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        new MLAlertDialog.Builder(RouterExplorerActivity.this)
                                .setTitle(R.string.common_notice).setMessage(R.string.router_disk_format_error)
                                .setPositiveButton(R.string.common_confirm, null).show();
                    }
                });
    }

    // Shows exactly one of the state views (0-5) or the explorer (6).
    private void showState(int state) {
        // Every state change also closes the progress dialog, so a load that ends in any state
        // never leaves the spinner up.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Each branch first hides the other views and then shows its own. Any value other than 0
        // to 6 changes no view and only closes the dialog.
        if (0 == state) {
            permissionStateView.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
            unformattedStateView.setVisibility(View.GONE);
            errorStateView.setVisibility(View.GONE);
            disconnectedStateView.setVisibility(View.GONE);
            explorerView.setVisibility(View.GONE);
            loadingStateView.setVisibility(View.VISIBLE);
        } else if (1 == state) {
            loadingStateView.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
            unformattedStateView.setVisibility(View.GONE);
            errorStateView.setVisibility(View.GONE);
            disconnectedStateView.setVisibility(View.GONE);
            explorerView.setVisibility(View.GONE);
            permissionStateView.setVisibility(View.VISIBLE);
        } else if (2 == state) {
            loadingStateView.setVisibility(View.GONE);
            permissionStateView.setVisibility(View.GONE);
            unformattedStateView.setVisibility(View.GONE);
            errorStateView.setVisibility(View.GONE);
            disconnectedStateView.setVisibility(View.GONE);
            explorerView.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.VISIBLE);
        } else if (3 == state) {
            loadingStateView.setVisibility(View.GONE);
            permissionStateView.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
            errorStateView.setVisibility(View.GONE);
            disconnectedStateView.setVisibility(View.GONE);
            explorerView.setVisibility(View.GONE);
            unformattedStateView.setVisibility(View.VISIBLE);
        } else if (4 == state) {
            loadingStateView.setVisibility(View.GONE);
            permissionStateView.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
            unformattedStateView.setVisibility(View.GONE);
            disconnectedStateView.setVisibility(View.GONE);
            explorerView.setVisibility(View.GONE);
            errorStateView.setVisibility(View.VISIBLE);
        } else if (5 == state) {
            loadingStateView.setVisibility(View.GONE);
            permissionStateView.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
            unformattedStateView.setVisibility(View.GONE);
            errorStateView.setVisibility(View.GONE);
            explorerView.setVisibility(View.GONE);
            disconnectedStateView.setVisibility(View.VISIBLE);
        } else if (6 == state) {
            loadingStateView.setVisibility(View.GONE);
            permissionStateView.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
            unformattedStateView.setVisibility(View.GONE);
            errorStateView.setVisibility(View.GONE);
            disconnectedStateView.setVisibility(View.GONE);
            explorerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Public entry for the explorer view: it shows the same no-storage state as an empty volume
     * list and hides the path bar. The header line appears in its place.
     */
    public void showEmptyState() {
        if (isRouterModel) {
            showState(3);
        } else {
            showState(5);
        }
        setPathBarVisible(false);
    }

    /**
     * Backs the drop-down volume list directly from volumeInfos. Rows are matched to volumes by
     * position, and each row's tag holds its volume.
     */
    private class VolumeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 before the first load finishes, so opening the drop-down that early shows
            // an empty list.
            return volumeInfos == null ? 0 : volumeInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so everything below is set on every call: colour, icon, text,
                // tag and listener.
                convertView = getLayoutInflater().inflate(R.layout.explorer_volume_item, null);
            }
            RouterVolumeInfo volume = volumeInfos.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.volume_name);
            ImageView icon = (ImageView) convertView.findViewById(R.id.volume_icon);
            // The default colour is reset first because a recycled row may still carry the orange
            // highlight. The current volume is matched by identity (==), not equals.
            name.setTextColor(getResources().getColor(R.color.icon_text_color));
            if (volume == explorerView.getCurrentVolume()) {
                name.setTextColor(getResources().getColor(R.color.common_orange));
            }
            if (volume.index == 0) {
                icon.setImageResource(R.drawable.ic_file_home_volume);
                name.setText(R.string.remote_volume_0);
            } else if (volume.index == 2) {
                icon.setImageResource(R.drawable.ic_file_public_volume);
                name.setText(R.string.remote_volume_public);
            } else {
                icon.setImageResource(R.drawable.ic_file_h_udisk);
                // Other volumes show their label, or a generic name when the label is null or
                // empty.
                if (!TextUtils.isEmpty(volume.label)) {
                    name.setText(volume.label);
                } else {
                    name.setText(R.string.remote_volume_none);
                }
            }

            convertView.setTag(volume);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideVolumeList();
                    // The volume is read back from the row's tag, not from the position, so the
                    // click always matches what the row last displayed.
                    explorerView.selectVolume((RouterVolumeInfo) v.getTag());
                }
            });
            return convertView;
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
        // With the drop-down open, back only closes it; the explorer is not involved and no
        // transition is overridden.
        if (mFileVolumeListLayout.getVisibility() == View.VISIBLE) {
            hideVolumeList();
        } else {
            if (explorerView != null && explorerView.isShown()) {
                explorerView.handleBack();
            } else {
                super.onBackPressed();
            }
            if (getIntent() != null && getIntent().hasExtra("source") && "smarthome_launch".equals(getIntent().getStringExtra("source"))) {
                overridePendingTransition(R.anim.activity_close_fade_keep, R.anim.activity_close_fade_out);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the tunnel for the current router and saves the explorer's category first. The
        // dialog is dismissed while the activity is still alive, which avoids leaking its window,
        // and the paste helper is released last.
        TunnelJNI.disconnect(XMRouterApplication.routerManager.getCurrentRouter().routerPrivateId);
        explorerView.saveCurrentCategory();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        FilePasteHelper.getInstance().release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes that the explorer claims are forwarded; any other result stops with
        // the superclass.
        if (explorerView != null && explorerView.canHandleRequest(requestCode)) {
            explorerView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void refreshUnmountView() {
        updateUnmountViewVisibility();
    }

    public void setPathName(String name) {
        mPathName.setText(name);
    }

    public void updateUnmountViewVisibility() {
        if (explorerView == null) {
            return;
        }

        // On models other than R1D the unmount control follows isRemoteVolume alone. On R1D it is
        // shown only when the volume is remote and also not local.
        if (!isRouterModel) {
            if (explorerView.isRemoteVolume()) {
                mExternalDiskUnmountView.setVisibility(View.VISIBLE);
            } else {
                mExternalDiskUnmountView.setVisibility(View.GONE);
            }
        } else {
            if (!explorerView.isLocalVolume()) {
                if (explorerView.isRemoteVolume()) {
                    mExternalDiskUnmountView.setVisibility(View.VISIBLE);
                } else {
                    mExternalDiskUnmountView.setVisibility(View.GONE);
                }
            } else {
                mExternalDiskUnmountView.setVisibility(View.GONE);
            }

        }
    }

    final void showVolumeList() {
        mPathSelectArrow.setSelected(true);
        // The adapter is refreshed before showing, so the highlighted row matches the explorer's
        // current volume at that moment.
        volumeAdapter.notifyDataSetChanged();
        mFileVolumeListLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.router_explorer_volume_list_in);
        // The list slides and the shadow fades over the same 200 ms with the same interpolator, so
        // both finish together.
        animation.setDuration(200L);
        animation.setInterpolator(new DecelerateInterpolator());
        Animation shadowAmin = new AlphaAnimation(0.0f, 1.0f);
        shadowAmin.setDuration(200L);
        shadowAmin.setInterpolator(new DecelerateInterpolator());
        mVolumeList.startAnimation(animation);
        mShadowArea.startAnimation(shadowAmin);
    }

    final void hideVolumeList() {
        mPathSelectArrow.setSelected(false);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.router_explorer_volume_list_out);
        animation.setDuration(200L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The layout is hidden only when the slide-out ends; hiding it earlier would cut
                // off the animation. Until then the layout still counts as visible to the toggle
                // and back checks.
                mFileVolumeListLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation shadowAmin = new AlphaAnimation(1.0f, 0.0f);
        shadowAmin.setDuration(200L);
        shadowAmin.setInterpolator(new DecelerateInterpolator());
        mVolumeList.startAnimation(animation);
        mShadowArea.startAnimation(shadowAmin);
    }
}
