/*
 * Lets the user pick a directory on the router and returns it to the caller as EXTRA_SELECTED_PATH
 * with RESULT_OK. A VolumePresenter is started in onResume and stopped in onPause. It drives the
 * VolumeView callbacks: with one volume a PathSelectorFragment is shown at once, and with several
 * a VolumeListFragment lists them and a click pushes the path fragment onto the back stack. The
 * nested path fragment reads the current volume back from this activity and turns the confirm
 * button on or off as listings and load states arrive. showTip switches between the loading,
 * refresh, no-disk and content views.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.ViewTagCache;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.VolumePresenter;
import com.xiaomi.router.file.directory.DirectoryFragment;
import com.xiaomi.router.file.directory.DirectoryPresenter;
import com.xiaomi.router.file.view.ViewSwitcher;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.main.LazyPermissionFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 此 Activity 用来选择路由器上的路径：确定一个 {@link FileResponseData.RouterVolumeInfo} 的某个子路径。
 * 使用方式：{@link #startWithPath(Activity, String, int)} 或
 * {@link #start(Activity, int)}
 */
public class RouterPathSelectorActivity extends BaseFragmentActivity implements VolumePresenter.VolumeView {
    /**
     * Key under which startWithPath passes a path and under which the confirm action returns the
     * chosen path.
     */
    public static final String EXTRA_SELECTED_PATH = "selected_path";
    /**
     * Argument key for the serialized volume list handed to VolumeListFragment.
     */
    public static final String EXTRA_VOLUME_LIST = "volume_list";

    private static final int BACK_BUTTON_ID = R.id.btn_back;
    private static final int SELECT_ALL_ID = R.id.remote_download_action_bar_select_all;
    /**
     * A plain int rather than a resource ID, used only to route the confirm button through
     * onActionBarMenuClick.
     */
    private static final int CONFIRM_ID = 134131;

    /**
     * Created at the end of onCreate and started or stopped on each resume and pause; it feeds
     * volume data to both fragments.
     */
    VolumePresenter presenter;
    ViewSwitcher stateView;
    /**
     * Kept so later callbacks reuse the same instance; after recreation it is looked up again by
     * PATH_SELECTOR_TAG.
     */
    PathSelectorFragment pathFragment;
    VolumeListFragment volumeFragment;

    private static final String VOLUME_SELECTOR_TAG = "volume_selector";
    private static final String PATH_SELECTOR_TAG = "path_selector";
    /**
     * Volume whose paths the PathSelectorFragment browses; it is set to the first volume when only
     * one exists, or by showVolume after a list click.
     */
    FileResponseData.RouterVolumeInfo currentVolume;

    @BindView(R.id.remote_download_action_bar)
    ActionBarEditTop mTopActionBar;
    @BindView(R.id.fragment_container)
    FrameLayout mContentView;
    @BindView(R.id.remote_download_action_bar_select_cancel)
    TextView mTopLeftMenu;
    @BindView(R.id.remote_download_action_bar_select_all)
    TextView mTopRightMenu;
    @BindView(R.id.remote_download_action_bar_title)
    TextView mTitleView;
    @BindView(R.id.file_directory_select_container)
    View mDirectoryChooseBar;
    @BindView(R.id.menu_create_new_folder)
    ImageView mMenuCreateNewFolder;
    @BindView(R.id.btn_directory_choose)
    TextView mBtnSelectConfirm;
    @BindView(R.id.common_white_loading_view)
    LinearLayout mLoadingView;
    @BindView(R.id.file_router_no_disk_view)
    LinearLayout mNoDiskView;
    @BindView(R.id.no_usb_container_fs_tip)
    TextView mFSTip;
    @BindView(R.id.common_white_refresh_view)
    LinearLayout mRefreshView;
    @BindView(R.id.file_router_no_external_disk_view)
    LinearLayout mFileRouterNoExternalDiskView;

    /**
     * A null or empty path is left out of the intent, so the activity gets the same intent that
     * start would send.
     */
    public static void startWithPath(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, RouterPathSelectorActivity.class);
        if (!TextUtils.isEmpty(path)) {
            intent.putExtra(EXTRA_SELECTED_PATH, path);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RouterPathSelectorActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_activity_select_router_path);
        ButterKnife.bind(this);
        // Chooses between two tip strings by the router's country code; only an exact "EU" picks
        // the first, and a null code falls to the second.
        mFSTip.setText("EU".equals(RouterBridge.getInstance().getRouterInfo().countryCode)? R.string.udriver_usb_can_use_dot_us:R.string.udriver_usb_can_use_dot);
        // Fragments the framework restored are found by tag instead of being created again, so
        // onVolumeSelected sees them as non-null and does not add duplicates.
        if (savedInstanceState != null) {
            pathFragment = (PathSelectorFragment) getSupportFragmentManager().findFragmentByTag(PATH_SELECTOR_TAG);
            if (pathFragment != null) {
                pathFragment.setVolumeInfoProvider(presenter);
                pathFragment.loadMore(new DirectoryPresenter(this, pathFragment));
            }
            volumeFragment = (VolumeListFragment) getSupportFragmentManager().findFragmentByTag(VOLUME_SELECTOR_TAG);
        }
        // Groups the loading, refresh, no-disk and content views that showTip switches between
        // through showOnly.
        stateView = new ViewSwitcher(getApplicationContext())
                .addViews(new View[]{mLoadingView})
                .addViews(new View[]{mRefreshView})
                .addViews(new View[]{mNoDiskView})
                .addViews(new View[]{mContentView});
        setupViews();
        // Must exist before onResume, which calls start on it without a null check.
        presenter = new VolumePresenter(this, this);
    }

    private void setupViews() {
        mTopActionBar.setVisibility(View.VISIBLE);
        mTopActionBar.setTitle(getString(R.string.file_title_select_upload_directory));
        mTopActionBar.configureCancelButton(R.id.btn_back, R.drawable.title_bar_return, true);
        mTopRightMenu.setVisibility(View.GONE);
        // The left action-bar text acts as back and finishes without setting a result, so the
        // caller receives a cancelled result.
        mTopLeftMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionBarMenuClick(R.id.btn_back);
            }
        });

        // The bottom bar holds the confirm button and the create-folder icon, and
        // setConfirmEnabled toggles both together.
        mDirectoryChooseBar.setVisibility(View.VISIBLE);
        mBtnSelectConfirm.setText(R.string.file_menu_upload_to_current_path);
        mBtnSelectConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterPathSelectorActivity.this.onActionBarMenuClick(CONFIRM_ID);
            }
        });
        // The create-folder icon is routed through SELECT_ALL_ID, which onActionBarMenuClick maps
        // to the path fragment's create-folder dialog.
        mMenuCreateNewFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterPathSelectorActivity.this.onActionBarMenuClick(SELECT_ALL_ID);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting on every resume means onVolumeSelected can run again; its null checks on both
        // fragments stop it from adding a second one.
        presenter.start(null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public void onBackPressed() {
        // While the path fragment reports shouldRefreshOnResume, back presses are swallowed and
        // nothing is popped.
        if (pathFragment != null && pathFragment.shouldRefreshOnResume()) {
            return;
        }
        super.onBackPressed();
        // Re-checks confirm against the path fragment's visibility once the framework has handled
        // back.
        setConfirmEnabled(pathFragment != null && pathFragment.isVisible());
    }

    private void onActionBarMenuClick(int id) {
        if (id == BACK_BUTTON_ID) {
            finish();
        } else if (id == SELECT_ALL_ID) {
            pathFragment.showCreateFolderDialog();
        } else if (id == CONFIRM_ID) {
            // Returns whatever directory the path fragment currently shows; the caller reads it
            // under EXTRA_SELECTED_PATH.
            String selectedPath = pathFragment.getCurrentPath();
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SELECTED_PATH, selectedPath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void showTip(int tip) {
        // Tip codes map to views as 11 no disk, 12 refresh, 10 loading and 14 content; any other
        // code leaves the current view as it is.
        if (tip == 11) {
            stateView.showOnly(mNoDiskView);
        } else if (tip == 12) {
            stateView.showOnly(mRefreshView);
        } else if (tip == 10) {
            stateView.showOnly(mLoadingView);
        } else if (tip == 14) {
            stateView.showOnly(mContentView);
        }
    }

    @Override
    public void onVolumeSelected(FileResponseData.RouterVolumeInfo originVolume, boolean show, boolean pushed) {
        // Callbacks can still arrive while the activity is finishing; returning early keeps
        // fragments out of a closing activity.
        if (isFinishing()) {
            return;
        }

        List<FileResponseData.RouterVolumeInfo> volumeList = presenter.getAllVolumes();
        // With no volumes at all, the picker ends with a toast and no result.
        if (volumeList == null || volumeList.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.router_list_select_no_external_found, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Several volumes: the list is added only once, and it is skipped while a path fragment is
        // on screen, so a repeat callback after resume does not stack lists. Two volumes give the
        // list; one goes straight to its paths.
        if (presenter.getAllVolumes().size() > 1) {
            if (volumeFragment != null) {
                return;
            }
            if (pathFragment != null && pathFragment.isVisible()) {
                return;
            }
            volumeFragment = VolumeListFragment.newInstance(presenter.getAllVolumes());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, volumeFragment, VOLUME_SELECTOR_TAG);
            // commitAllowingStateLoss lets the commit go through even after state was saved, at
            // the cost of losing it if the activity is then recreated.
            transaction.commitAllowingStateLoss();
            // Confirm stays off until PathSelectorFragment.showFiles reports a non-empty path.
            setConfirmEnabled(false);
        } else {
            // One volume: the path fragment replaces the container with no back-stack entry, so
            // back leaves the activity instead of returning to a list.
            if (pathFragment != null) {
                return;
            }
            pathFragment = new PathSelectorFragment();
            pathFragment.setVolumeInfoProvider(presenter);
            pathFragment.loadMore(new DirectoryPresenter(this, pathFragment));
            currentVolume = volumeList.get(0);
            pathFragment.setEditEnabled(false);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, pathFragment, PATH_SELECTOR_TAG);
            transaction.commitAllowingStateLoss();
            setConfirmEnabled(false);
        }
    }

    /**
     * Reached from a VolumeListFragment row click. The path fragment is created once and reused,
     * and the replace goes on the back stack, so back pops to the volume list with the reverse
     * slide.
     */
    public void showVolume(FileResponseData.RouterVolumeInfo volume) {
        // Set first so that PathSelectorFragment.getCurrentVolume returns the clicked volume.
        this.currentVolume = volume;
        if (pathFragment == null) {
            pathFragment = new PathSelectorFragment();
            pathFragment.setVolumeInfoProvider(presenter);
            pathFragment.loadMore(new DirectoryPresenter(this, pathFragment));
            pathFragment.setEditEnabled(false);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left,
                R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
        transaction.replace(R.id.fragment_container, pathFragment, PATH_SELECTOR_TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        setConfirmEnabled(false);
    }

    public FileResponseData.RouterVolumeInfo getCurrentVolume() {
        return currentVolume;
    }

    @Override
    public void onVolumeSwitched(FileResponseData.RouterVolumeInfo from, FileResponseData.RouterVolumeInfo to, boolean removed) {
        // The from volume is not used; the fragment checks in onVolumeSelected decide what is
        // shown.
        onVolumeSelected(to, true, removed);
    }

    @Override
    public boolean isVisible() {
        // Tells the presenter the activity is visible until it starts finishing, whether or not it
        // is in the foreground.
        return !isFinishing();
    }

    @Override
    public void showProgress(String text) {
        // do nothing
    }

    @Override
    public void hideProgress() {
        //do nothing
    }

    /**
     * Directory browser tied to this activity: it takes its volume from the host and drives the
     * host's confirm button from what it loads.
     */
    public static class PathSelectorFragment extends DirectoryFragment {
        @Override
        public FileResponseData.RouterVolumeInfo getCurrentVolume() {
            RouterPathSelectorActivity activity = (RouterPathSelectorActivity) getActivity();
            // Returns null while detached, so callers must handle having no volume.
            if (activity != null) {
                return activity.getCurrentVolume();
            } else {
                return null;
            }
        }

        @Override
        public void showFiles(String path, List<FileResponseData.FileInfo> itemList, boolean enabled, boolean showAlways) {
            super.showFiles(path, itemList, enabled, showAlways);
            RouterPathSelectorActivity activity = (RouterPathSelectorActivity) getActivity();
            if (activity != null) {
                // A non-empty listing path turns confirm and create-folder on; a null or empty
                // path turns them off.
                activity.setConfirmEnabled(!TextUtils.isEmpty(path));
            }
        }

        /**
         * Load state 4 (a failed load) disables confirm; other states leave it unchanged.
         */
        @Override
        public void showLoadState(int order) {
            super.showLoadState(order);
            if (order == 4) {
                RouterPathSelectorActivity activity = (RouterPathSelectorActivity) getActivity();
                if (activity != null) {
                    activity.setConfirmEnabled(false);
                }
            }
        }
    }


    /**
     * Confirm and create-folder always change together, so folders can be created only where a
     * path could also be confirmed.
     */
    private void setConfirmEnabled(boolean enabled) {
        mBtnSelectConfirm.setEnabled(enabled);
        mMenuCreateNewFolder.setEnabled(enabled);
    }

    /**
     * Lists the router's volumes from its arguments; a row click hands that volume to the host's
     * showVolume.
     */
    public static class VolumeListFragment extends LazyPermissionFragment implements AdapterView.OnItemClickListener {
        private List<FileResponseData.RouterVolumeInfo> volumes;

        public static VolumeListFragment newInstance(List<FileResponseData.RouterVolumeInfo> volumeInfoList) {
            Bundle args = new Bundle();
            // Stored in the arguments so the list survives fragment recreation; the cast throws
            // ClassCastException if the list is not Serializable.
            args.putSerializable(EXTRA_VOLUME_LIST, (Serializable) volumeInfoList);
            VolumeListFragment fragment = new VolumeListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(false);
            // Read in onCreate so the adapter, which uses this outer field, has data before
            // onCreateView.
            volumes = (List<FileResponseData.RouterVolumeInfo>) getArguments().getSerializable(EXTRA_VOLUME_LIST);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Built in code instead of inflated; setDividerHeight takes pixels, so the divider is
            // one pixel high.
            ListView listView = new ListView(inflater.getContext());
            listView.setDivider(getResources().getDrawable(R.drawable.file_list_divider));
            listView.setDividerHeight(1);
            listView.setAdapter(new VolumeAdapter(inflater.getContext()));
            listView.setOnItemClickListener(this);
            return listView;
        }

        private class VolumeAdapter extends BaseAdapter {
            private Context context;

            public VolumeAdapter(Context context) {
                this.context = context;
            }

            @Override
            public int getCount() {
                // A missing list shows as empty instead of failing.
                return volumes == null ? 0 : volumes.size();
            }

            public FileResponseData.RouterVolumeInfo getVolume(int position) {
                return volumes.get(position);
            }

            @Override
            public Object getItem(int position) {
                return getVolume(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.file_list_item, parent, false);
                }
                ImageView imgIcon = (ImageView) ViewTagCache.findCachedView(view, R.id.file_icon);
                TextView txtTitle = (TextView) ViewTagCache.findCachedView(view, R.id.file_name);

                FileResponseData.RouterVolumeInfo item = getVolume(position);
                // Type 1 gets the USB icon; every other type gets the router icon.
                if (item.type == 1) {
                    imgIcon.setImageResource(R.drawable.file_icon_usb);
                } else {
                    imgIcon.setImageResource(R.drawable.file_icon_route);
                }
                txtTitle.setText(FileVolumeHelper.toVolumeDisplayPath(item.path));
                return view;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FileResponseData.RouterVolumeInfo item = (FileResponseData.RouterVolumeInfo) parent.getAdapter().getItem(position);
            // Clicks are ignored when the fragment is detached or is hosted by another activity.
            if (getActivity() != null && getActivity() instanceof RouterPathSelectorActivity) {
                ((RouterPathSelectorActivity) getActivity()).showVolume(item);
            }

        }
    }
}
