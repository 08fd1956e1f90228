/*
 * Shows the state of a disk sync task and lets the user pause, continue, retry or cancel it, by
 * swapping one of four fragments into a single container according to a DiskSyncStatus. The
 * activity owns the one status object; the fragments read it through BaseSyncFragment, overwrite
 * its status code after router calls, and ask the activity to show another screen.
 * handleSyncStatus maps a status to a screen, showFragment either creates a fragment or reshows
 * the current one, and SyncingFragment polls the router while the task runs. finish hands the
 * possibly edited status back to the caller as the activity result.
 */
package com.xiaomi.router.account.migrate;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.module.reminder.ReminderManager;

public class DiskSyncActivity extends BaseFragmentActivity {

    /**
     * Intent extra with the initial status; without it the activity opens straight on the success
     * screen.
     */
    public static final String KEY_SYNC_STATUS = "key_sync_status";

    /**
     * Result extras are filled in finish, and only when a status was supplied.
     */
    public static final String RESULT_ROUTER_ID = "result_router_id";
    public static final String RESULT_SYNC_STATUS = "result_sync_status";

    /**
     * Argument flag that handleSyncStatus puts on the syncing screen; on a reshow with it set,
     * onReshow leaves the poller alone because the poll reply itself decides whether to schedule
     * the next poll.
     */
    private static final String KEY_REPLACE_STATUS = "key_replace_status";

    /**
     * Screen keys for createFragment; currentState starts at STATE_NONE, which matches no screen,
     * so the first showFragment call always creates a fragment.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_DISCONNECTED = 1;
    private static final int STATE_SYNCING = 2;
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAILED = 4;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private int currentState = STATE_NONE;
    /**
     * The single status shared by the fragments; setStatusCode edits it in place and finish
     * returns it. Stays null when the intent carried no status.
     */
    private FileResponseData.DiskSyncStatus diskSyncStatus;
    private CombinedProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_container_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.migrate_sync_title)).showReturnButton();

        // The extra must be a serialized DiskSyncStatus; a missing extra gives null and the
        // success screen.
        FileResponseData.DiskSyncStatus status = (FileResponseData.DiskSyncStatus) getIntent().getSerializableExtra(KEY_SYNC_STATUS);
        if (status != null) {
            handleSyncStatus(status);
        } else {
            showState(STATE_SUCCESS);
        }
    }

    @Override
    public void finish() {
        // The caller gets the router's private id and the status with whatever code the fragments
        // last wrote, e.g. 6 after a successful cancel or 0 when the router reported no task.
        if (diskSyncStatus != null) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_ROUTER_ID, RouterBridge.getInstance().getRouterInfo().routerPrivateId);
            intent.putExtra(RESULT_SYNC_STATUS, diskSyncStatus);
            setResult(RESULT_OK, intent);
        }

        super.finish();
    }

    /**
     * errorCode is tested before status, so any nonzero error wins over the status value: 101
     * gives the disconnected screen, other errors the failed screen. With errorCode 0, status 0 or
     * 6 closes, 4 shows success, and anything else, e.g. 3, shows the syncing screen with
     * KEY_REPLACE_STATUS; if that screen is already up, showFragment only calls its onReshow.
     * Called from onCreate and from every successful poll.
     */
    private void handleSyncStatus(FileResponseData.DiskSyncStatus status) {
        diskSyncStatus = status;
        if (diskSyncStatus.errorCode == 101) {
            showState(STATE_DISCONNECTED);
        } else if (diskSyncStatus.errorCode != 0) {
            showState(STATE_FAILED);
        } else if (diskSyncStatus.status == 0 || diskSyncStatus.status == 6) {
            UiHelper.showToastRes(R.string.migrate_sync_not_syncing_task);
            // diskSyncStatus is already set here, so the caller still receives the status even
            // though no screen was shown.
            finish();
        } else if (diskSyncStatus.status == 4) {
            showState(STATE_SUCCESS);
            // The success is recorded with the status timestamp for the current router through
            // ReminderManager.
            ReminderManager.markDiskSyncFinished(this, RouterBridge.getInstance().getRouterInfo().routerPrivateId, diskSyncStatus.timestamp);
        } else {
            Bundle args = new Bundle();
            args.putBoolean(KEY_REPLACE_STATUS, true);
            showFragment(STATE_SYNCING, args);
        }
    }

    /**
     * Does nothing when the activity was started without a status, so later code changes are then
     * lost.
     */
    private void setStatusCode(int code) {
        if (diskSyncStatus != null) {
            diskSyncStatus.status = code;
        }
    }

    private FileResponseData.DiskSyncStatus getSyncStatus() {
        return diskSyncStatus;
    }

    private void showState(int state) {
        showFragment(state, null);
    }

    // An unchanged state refreshes the shown fragment instead of replacing it
    private void showFragment(int state, Bundle args) {
        // commitAllowingStateLoss lets this run from asynchronous replies even after the activity
        // state was saved; add is used for the empty container on the first call, replace
        // afterwards.
        Fragment old = getSupportFragmentManager().findFragmentById(R.id.container);
        if (currentState == state) {
            ((BaseSyncFragment) old).onReshow(args);
        } else {
            // The new state is recorded before the fragment exists, so a later call with the same
            // key reaches onReshow of this fragment.
            currentState = state;
            BaseSyncFragment fragment = createFragment(state);
            if (args != null) {
                fragment.setArguments(args);
            }
            if (old == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Returns a fresh fragment per screen key; STATE_NONE and unknown keys give null.
     */
    private BaseSyncFragment createFragment(int state) {
        BaseSyncFragment fragment = null;
        switch (state) {
            case STATE_DISCONNECTED:
                fragment = new DisconnectFragment();
                break;
            case STATE_SUCCESS:
                fragment = new SuccessFragment();
                break;
            case STATE_SYNCING:
                fragment = new SyncingFragment();
                break;
            case STATE_FAILED:
                fragment = new FailedFragment();
                break;
        }
        return fragment;
    }

    /**
     * Built once and reused; indeterminate and not cancelable, so it stays until a reply dismisses
     * it. The isShowing check keeps repeated calls from showing it twice.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage((CharSequence) getString(R.string.common_waiting));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Final screen; its tip shows the total size, or is hidden when the activity got no status,
     * and its button closes the activity.
     */
    public static class SuccessFragment extends BaseSyncFragment {

        @BindView(R.id.migrate_sync_success_tip)
        TextView mTip;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.migrate_sync_success_fragment, container, false);
            ButterKnife.bind(this, root);

            return root;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // The status is read here because getSyncStatus goes through getActivity, which
            // requires the fragment to be attached.
            FileResponseData.DiskSyncStatus status = getSyncStatus();
            if (status != null) {
                mTip.setText(getString(R.string.migrate_sync_success_tip, DisplayUtil.formatSize(status.totalSize)));
            } else {
                mTip.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.migrate_sync_success_button)
        void onButton() {
            finishActivity();
        }
    }

    /**
     * Renders status codes 1, 2, 3 and 5 and polls the router while the task is syncing. The
     * MultiButton's left side asks to cancel; its right side pauses at code 3 or continues at code
     * 5.
     */
    public static class SyncingFragment extends BaseSyncFragment implements MultiButton.OnMultiButtonClickListener {

        @BindView(R.id.migrate_sync_syncing_loading)
        ImageView mLoading;
        @BindView(R.id.migrate_sync_syncing_status)
        TextView mStatus;
        @BindView(R.id.migrate_sync_syncing_button)
        MultiButton mMultiButton;

        /**
         * Created in onActivityCreated, started in onResume only while syncing, stopped in onPause
         * and by onReshow once syncing ends.
         */
        Poller syncPoller;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.migrate_sync_syncing_fragment, container, false);
            ButterKnife.bind(this, root);

            return root;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Registered here, since the ViewBinder for this fragment attaches no listener to the
            // MultiButton.
            mMultiButton.setOnMultiButtonClickListener(this);

            updateViews();

            // Each poll fetches the status and hands it to the activity; on success the next poll
            // is scheduled only while isSyncing holds for the new status, on failure it is always
            // scheduled again.
            syncPoller = new Poller(getActivity(), false);
            syncPoller.setPollTask(new Poller.PollCallback() {
                @Override
                public void onPoll(final Handler handler) {
                    fetchStatus(new TypedCallback<FileResponseData.DiskSyncStatus>() {
                        @Override
                        public void onSuccess(FileResponseData.DiskSyncStatus status) {
                            // A reply is used only while syncPoller.isActive(handler) holds for
                            // the handler this poll was given.
                            if (syncPoller.isActive(handler)) {
                                // This may replace the whole screen, e.g. status 4 switches to the
                                // success fragment, or reshow this fragment with
                                // KEY_REPLACE_STATUS, which refreshes the views without touching
                                // the poller.
                                setSyncStatus(status);

                                if (isSyncing()) {
                                    syncPoller.scheduleNext(handler);
                                }
                            }
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            if (syncPoller.isActive(handler)) {
                                syncPoller.scheduleNext(handler);
                            }
                        }
                    });
                }
            }, 3000L);
        }

        /**
         * Picks text, animation and button from the shared status code. Example for code 3 with
         * totalSize 100 and syncedSize 40: the text shows formatSize of 40 as synced and of 60 as
         * left, and the right button reads pause.
         */
        private void updateViews() {
            FileResponseData.DiskSyncStatus status = getSyncStatus();
            if (status != null) {
                if (status.status == 1) {
                    setLoadingAnimation(true);
                    mStatus.setText(R.string.migrate_sync_waiting);
                    mMultiButton.setVisibility(View.GONE);
                } else if (status.status == 2) {
                    setLoadingAnimation(true);
                    mStatus.setText(R.string.migrate_sync_computing);
                    mMultiButton.setVisibility(View.GONE);
                } else if (status.status == 3) {
                    setLoadingAnimation(true);
                    // A totalSize of zero or less falls back to a text without sizes.
                    if (status.totalSize <= 0) {
                        mStatus.setText(R.string.migrate_sync_syncing_1);
                    } else {
                        String synced = DisplayUtil.formatSize(status.syncedSize);
                        String left = DisplayUtil.formatSize(status.totalSize - status.syncedSize);
                        mStatus.setText(getString(R.string.migrate_sync_syncing_2, synced, left));
                    }
                    mMultiButton.setVisibility(View.VISIBLE);
                    mMultiButton.setRightText(getString(R.string.common_menu_pause));
                } else if (status.status == 5) {
                    setLoadingAnimation(false);
                    if (status.totalSize <= 0) {
                        mStatus.setText(R.string.migrate_sync_paused_1);
                    } else {
                        String left = DisplayUtil.formatSize(status.totalSize - status.syncedSize);
                        mStatus.setText(getString(R.string.migrate_sync_paused_2, left));
                    }
                    mMultiButton.setVisibility(View.VISIBLE);
                    mMultiButton.setRightText(getString(R.string.common_continue_button));
                } else {
                    // Any other code, or no status at all, shows an unknown error and closes the
                    // activity.
                    UiHelper.showToastRes(R.string.common_unknown_error);
                    finishActivity();
                }
            } else {
                UiHelper.showToastRes(R.string.common_unknown_error);
                finishActivity();
            }
        }

        /**
         * The drawable is swapped only when its kind changes, so refreshes on every poll do not
         * restart a running animation; turning it off replaces the animation with a still frame.
         */
        private void setLoadingAnimation(boolean b) {
            Drawable loading = mLoading.getDrawable();
            if (b && !(loading instanceof AnimationDrawable)) {
                loading = getResources().getDrawable(R.drawable.migrate_loading_anim);
                mLoading.setImageDrawable(loading);
                ((AnimationDrawable) loading).start();
            } else if (!b && loading instanceof AnimationDrawable) {
                mLoading.setImageResource(R.drawable.migrate_loading_01);
            }
        }

        // Status codes 1 to 3 are the ones that keep the poller running
        private boolean isSyncing() {
            FileResponseData.DiskSyncStatus status = getSyncStatus();
            return status != null && (status.status == 1 || status.status == 2 || status.status == 3);
        }

        @Override
        public void onResume() {
            super.onResume();
            // The poller is not started for a paused task (code 5); onReshow starts it later if
            // the task resumes.
            if (isSyncing()) {
                syncPoller.start();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // Stopped unconditionally so no polls run while the fragment is not resumed.
            syncPoller.stop();
        }

        @Override
        protected void onReshow(Bundle args) {
            updateViews();
            if (args == null || !args.getBoolean(KEY_REPLACE_STATUS, false)) {
                if (isSyncing()) {
                    syncPoller.start();
                } else {
                    syncPoller.stop();
                }
            }
        }

        @Override
        public void onLeftClick() {
            // Cancellation runs only after the user confirms in the dialog; the negative button
            // just closes it.
            new MLAlertDialog.MLAlertBuilder(getActivity())
                    .setMessageRes(R.string.common_hint)
                    .setTitleRes(R.string.migrate_sync_cancel_tip)
                    .setPositiveButton(R.string.migrate_sync_cancel_button_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelSync();
                        }
                    })
                    .setNegativeButton(R.string.migrate_sync_cancel_button_continue, null)
                    .show();
        }

        @Override
        public void onRightClick() {
            // Mirrors the right text set in updateViews: code 3 pauses, code 5 continues through
            // retrySync, and other codes do nothing.
            FileResponseData.DiskSyncStatus status = getSyncStatus();
            if (status != null) {
                if (status.status == 3) {
                    pauseSync();
                } else if (status.status == 5) {
                    retrySync();
                }
            }
        }
    }

    /**
     * Shown for any nonzero error code other than 101; its button starts the sync again.
     */
    public static class FailedFragment extends BaseSyncFragment {

        @BindView(R.id.migrate_sync_failed_tip)
        TextView mTip;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.migrate_sync_failed_fragment, container, false);
            ButterKnife.bind(this, root);

            return root;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            FileResponseData.DiskSyncStatus status = getSyncStatus();
            // Codes 102, 103, 104 and 106 each select their own tip; any other code, or no status,
            // hides the tip.
            if (status != null) {
                if (status.errorCode == 102) {
                    mTip.setText(R.string.migrate_sync_samba_closed);
                } else if (status.errorCode == 103) {
                    mTip.setText(R.string.migrate_sync_no_space);
                } else if (status.errorCode == 104) {
                    mTip.setText(R.string.migrate_sync_in_other_file_task);
                } else if (status.errorCode == 106) {
                    mTip.setText(R.string.migrate_sync_source_changed);
                } else {
                    mTip.setVisibility(View.GONE);
                }
            } else {
                mTip.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.migrate_sync_failed_button)
        void onButton() {
            retrySync();
        }
    }

    public static class DisconnectFragment extends BaseSyncFragment {

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.migrate_sync_disconnect_fragment, container, false);
            ButterKnife.bind(this, root);

            return root;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @OnClick(R.id.migrate_sync_disconnect_button)
        void onButton() {
            // No request is sent: the local code becomes 2 and the syncing screen shows, where
            // polling starts in onResume because 2 counts as syncing.
            setStatusCode(2);
            showState(STATE_SYNCING);
        }
    }

    /**
     * Shared helpers for the sync screens; each casts getActivity to DiskSyncActivity, so these
     * fragments must be hosted there. Most helpers check isAdded because router replies can arrive
     * after the fragment is detached, when getActivity returns null.
     */
    public abstract static class BaseSyncFragment extends Fragment {

        protected final void showProgress() {
            ((DiskSyncActivity) getActivity()).showProgressDialog();
        }

        protected final void dismissProgress() {
            ((DiskSyncActivity) getActivity()).dismissProgressDialog();
        }

        /**
         * Skips the request when the fragment is detached and drops a reply that arrives after
         * detaching; a null callback is allowed.
         */
        protected final void fetchStatus(final TypedCallback<FileResponseData.DiskSyncStatus> callback) {
            if (!isAdded()) {
                return;
            }
            FileApi.getDiskSyncStatus(new TypedCallback<FileResponseData.DiskSyncStatus>() {
                @Override
                public void onSuccess(FileResponseData.DiskSyncStatus _status) {
                    if (isAdded()) {
                        if (callback != null) {
                            callback.onSuccess(_status);
                        }
                    }
                }

                @Override
                public void onFailure(RouterError _error) {
                    if (isAdded()) {
                        if (callback != null) {
                            callback.onFailure(_error);
                        }
                    }
                }
            });
        }

        /**
         * On success code 2 is written and the syncing screen is shown: from the failed screen a
         * new SyncingFragment is created, from a paused syncing screen onReshow restarts the
         * poller. Each failure dismisses the dialog and shows a message for its error.
         */
        protected final void retrySync() {
            showProgress();
            FileApi.startDiskSync(new TypedCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse _result) {
                    if (isAdded()) {
                        dismissProgress();
                        setStatusCode(2);
                        showState(DiskSyncActivity.STATE_SYNCING);
                    }
                }

                @Override
                public void onFailure(RouterError _error) {
                    if (!isAdded()) {
                        return;
                    }
                    dismissProgress();
                    if (_error == RouterError.ERROR_DATACENTER_IS_COPYING || _error == RouterError.ERROR_DATACENTER_IS_MOVING
                            || _error == RouterError.ERROR_DATACENTER_IS_DELETING) {
                        UiHelper.showToastRes(R.string.migrate_sync_in_other_file_task);
                    } else if (_error == RouterError.ERROR_DATACENTER_IS_BACKUP_DISK) {
                        UiHelper.showToastRes(R.string.migrate_sync_is_backup_disk);
                    } else if (_error == RouterError.ERROR_DATACENTER_IS_IMPORT_CAMERA) {
                        UiHelper.showToastRes(R.string.migrate_sync_is_import_camera);
                    } else if (_error == RouterError.ERROR_DATACENTER_IS_COMPUTING) {
                        UiHelper.showToastRes(R.string.migrate_sync_is_computing);
                    } else if (_error == RouterError.ERROR_DATACENTER_REMOTE_ROUTER_SAMBA_CLOSED) {
                        UiHelper.showToastRes(R.string.migrate_sync_samba_closed);
                    } else if (_error == RouterError.ERROR_DATACENTER_REMOTE_ROUTER_DISK_PERMISSION) {
                        UiHelper.showToastRes(R.string.migrate_sync_disk_permission);
                    } else if (_error == RouterError.ERROR_DATACENTER_REMOTE_ROUTER_MOUNT_FAILED) {
                        UiHelper.showToastRes(R.string.migrate_sync_mount_failed);
                    } else if (_error ==RouterError.ERROR_DATACENTER_REMOTE_ROUTER_CONNECT_ERROR) {
                        UiHelper.showToastRes(R.string.migrate_sync_connect_failed);
                    } else if (_error == RouterError.ERROR_DATACENTER_REMOTE_ROUTER_IS_SYNCING) {
                        // The router already syncing is treated like success, with code 3 so the
                        // screen shows sync progress.
                        setStatusCode(3);
                        showState(STATE_SYNCING);
                    } else if (_error == RouterError.ERROR_DATACENTER_REMOTE_ROUTER_NO_TASK_CAN_RETRY) {
                        UiHelper.showToastRes(R.string.migrate_sync_not_syncing_task);
                        // Code 0 is returned to the caller through finish.
                        setStatusCode(0);
                        finishActivity();
                    } else if (_error == RouterError.ERROR_DATACENTER_REMOTE_ROUTER_CHANGED) {
                        UiHelper.showToastRes(R.string.migrate_sync_source_changed);
                    } else {
                        UiHelper.showToastRes(R.string.common_unknown_error);
                    }
                }
            });
        }

        protected final void pauseSync() {
            showProgress();
            // pauseSync passes 0 and cancelSync passes 1 to setSyncType; on success code 5 is
            // written and the syncing screen is reshown, which shows the paused text and stops the
            // poller.
            FileApi.setSyncType(0, new TypedCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse _result) {
                    if (isAdded()) {
                        dismissProgress();
                        setStatusCode(5);
                        showState(STATE_SYNCING);
                    }
                }

                @Override
                public void onFailure(RouterError _error) {
                    if (!isAdded()) {
                        return;
                    }
                    dismissProgress();
                    if (_error == RouterError.ERROR_DATACENTER_REMOTE_ROUTER_IS_NOT_SYNCING) {
                        UiHelper.showToastRes(R.string.migrate_sync_not_syncing_task);
                        setStatusCode(0);
                        finishActivity();
                    } else {
                        UiHelper.showToastRes(R.string.common_unknown_error);
                    }
                }
            });
        }

        protected final void cancelSync() {
            showProgress();
            // On success code 6 is stored before finishing, so the caller receives it;
            // handleSyncStatus treats 6 like 0.
            FileApi.setSyncType(1, new TypedCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse _result) {
                    if (isAdded()) {
                        dismissProgress();
                        setStatusCode(6);
                        finishActivity();
                    }
                }

                @Override
                public void onFailure(RouterError _error) {
                    if (!isAdded()) {
                        return;
                    }
                    dismissProgress();
                    if (_error == RouterError.ERROR_DATACENTER_REMOTE_ROUTER_IS_NOT_SYNCING) {
                        UiHelper.showToastRes(R.string.migrate_sync_not_syncing_task);
                        setStatusCode(0);
                        finishActivity();
                    } else {
                        UiHelper.showToastRes(R.string.common_unknown_error);
                    }
                }
            });
        }

        protected final FileResponseData.DiskSyncStatus getSyncStatus() {
            // Returns the activity's shared object, not a copy, so changes made through
            // setStatusCode are visible here.
            return ((DiskSyncActivity) getActivity()).getSyncStatus();
        }

        protected final void setSyncStatus(FileResponseData.DiskSyncStatus status) {
            // Sends a polled status through handleSyncStatus, which may replace the current
            // fragment.
            if (isAdded()) {
                ((DiskSyncActivity) getActivity()).handleSyncStatus(status);
            }
        }

        protected final void setStatusCode(int state) {
            if (isAdded()) {
                ((DiskSyncActivity) getActivity()).setStatusCode(state);
            }
        }

        protected final void showState(int state) {
            showState(state, null);
        }

        protected final void showState(int state, Bundle args) {
            if (isAdded()) {
                ((DiskSyncActivity) getActivity()).showFragment(state, args);
            }
        }

        protected final void finishActivity() {
            // The isAdded guard keeps late replies from calling finish through a null activity.
            if (isAdded()) {
                getActivity().finish();
            }
        }

        /**
         * Called when showFragment is asked for the screen already shown; only SyncingFragment
         * overrides it, so other screens ignore a reshow.
         */
        protected void onReshow(Bundle args) {
        }
    }
}
