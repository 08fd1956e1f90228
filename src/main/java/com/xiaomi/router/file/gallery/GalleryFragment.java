/*
 * Image tab that shows one child at a time, an AlbumFragment or a TimelineFragment, in
 * R.id.content, and remembers the chosen mode per router in preferences. currentFragment is the
 * single handle through which selection, counts and item lookups reach the child, and selectMode
 * decides whether a tap opens an item or changes its selection. Activating the tab applies the
 * saved or forced mode, and deactivating it leaves select mode. When the router supports albums,
 * createViews supplies two toolbar icons whose visibility switchViewMode keeps opposite to the
 * current mode.
 */
package com.xiaomi.router.file.gallery;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.stat.StatReporter;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.DeepRadioGroup;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.dialog.CenterDialog;
import com.xiaomi.router.file.BaseFileFragment;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.ViewPagerItem;
import com.xiaomi.router.file.explorer.ImageExplorerHost;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.view.FileMenuItem;
import com.xiaomi.router.main.LazyPermissionFragment;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends BaseFileFragment implements ViewPagerItem, GalleryActions.SelectionListener {

    /**
     * The %s is filled with the router's private id, so each router keeps its own last mode.
     */
    public static final String lastModeKeyFormat = "last_mode_view_key_%s";
    public static final int MODE_ALBUM = 1;
    public static final int MODE_TIMELINE = 2;

    private ImageView albumModeIcon;
    private ImageView timelineModeIcon;

    private GalleryActions currentFragment;
    private boolean selectMode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_gallery, container, false);
        ButterKnife.bind(this, view);
        createViews(getContext());
        return view;
    }

    private String getViewModeKey() {
        return String.format(lastModeKeyFormat, FileVolumeHelper.getRouterPrivateId());
    }

    /**
     * Returns def when nothing has been saved for this router.
     */
    public int getSavedViewMode(int def) {
        return PreferenceUtil.getInt2(getAppContext(), getViewModeKey(), def);
    }

    public void saveViewMode(int mode) {
        PreferenceUtil.putInt3(getAppContext(), getViewModeKey(), mode);
    }

    @Override
    protected void onActivate() {
        // Each activation re-reads the saved mode and applies it.
        super.onActivate();
        applyDefaultMode();
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        // Leaving the tab ends any selection and resets the action bar editor.
        exitSelectMode();
    }

    private void applyDefaultMode() {

        // Without album support the timeline is forced and show is false, so nothing is saved and
        // the timeline's placeholder flag is off; with support the saved mode wins, defaulting to
        // MODE_TIMELINE.
        boolean albumModeAvailable = isAlbumModeAvailable();
        switchViewMode(albumModeAvailable ? getSavedViewMode(MODE_TIMELINE) : MODE_TIMELINE, albumModeAvailable);
    }

    @Override
    public void onVolumeInfoChanged(FileResponseData.RouterVolumeInfo volumeInfo, boolean refreshList) {
    }

    @Override
    public void addUploadMenuItem(List<FileMenuItem> menuList) {
        super.addUploadMenuItem(menuList);
        FileMenuItem menuItem = new FileMenuItem();
        menuItem.id = R.id.menu_transfer_manager;
        menuItem.title = getString(R.string.file_menu_transfer_manger);
        menuItem.checkable = false;
        menuList.add(menuItem);
    }

    public void switchViewMode(int mode, boolean show) {
        // A new child is needed when none exists or the requested mode differs from the child's
        // type: MODE_TIMELINE with an AlbumFragment showing gives false ^ true = true, while
        // MODE_ALBUM with an AlbumFragment gives true ^ true = false and the child is reused.
        boolean create = currentFragment == null || (mode == MODE_ALBUM) ^ (currentFragment instanceof AlbumFragment);
        if (create) {
            GalleryChildFragment temp;
            if (mode == MODE_ALBUM) {
                temp = new AlbumFragment();
            } else {
                // show becomes the timeline's placeholder argument, which it reads back in
                // onActivityCreated.
                temp = TimelineFragment.showLoadMore(show);
            }
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.content, temp);
            // commitAllowingStateLoss lets the swap run even after the host's state was saved, at
            // the cost that the swap may be lost if that state is restored.
            transaction.commitAllowingStateLoss();
            currentFragment = (GalleryActions) temp;
            currentFragment.setSelectionListener(this);
            // Only a shown choice is stored, so a forced timeline never overwrites the user's
            // saved mode.
            if (show) {
                saveViewMode(mode);
            }
        } else {
            // A reused timeline still receives the new show flag.
            if (currentFragment instanceof TimelineFragment) {
                TimelineFragment fragment = ((TimelineFragment) currentFragment);
                fragment.onLoadingStateChanged(show);
            } else if (currentFragment instanceof AlbumFragment) {
                AlbumFragment fragment = (AlbumFragment) currentFragment;
            }
        }
        // The icons exist only after createViews ran with album support, hence the null checks;
        // each icon offers the other mode, so the album icon shows in timeline mode and the
        // timeline icon in album mode.
        if (albumModeIcon != null) {
            albumModeIcon.setVisibility(mode == MODE_TIMELINE ? View.VISIBLE : View.GONE);
        }
        if (timelineModeIcon != null) {
            timelineModeIcon.setVisibility(mode == MODE_ALBUM ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Any child that is not an AlbumFragment, including none, counts as timeline.
     */
    private int getViewModeType() {
        if (currentFragment instanceof AlbumFragment) {
            return MODE_ALBUM;
        }
        return MODE_TIMELINE;
    }

    public void onChildSelectionChanged(boolean empty) {
    }

    @Override
    public void onSelectionCleared() {
        // Refreshes the editor's total and selected counts; the bottom menu is shown only when the
        // child holds at least one item.
        getActionBarEditor().updateCount(currentFragment.getTotalCount(), currentFragment.getSelectedCount());
        getActionBarEditor().setBottomMenuVisible(currentFragment.getTotalCount() > 0);
    }

    @Override
    public void onItemSelected(final int position) {
        // In select mode a tap changes the selection; otherwise it opens the item.
        if (selectMode) {
            currentFragment.selectItem(position);
        } else {
            if (currentFragment instanceof TimelineFragment) {

                // Timeline items are ImageInfo entries; video and picture paths log different stat
                // events before the file is opened with its size.
                final FileResponseData.ImageInfo item = (FileResponseData.ImageInfo) currentFragment.getItemAt(position);
                if (FileOpenHelper.isVideoFile(item.getPath())) {
                    StatReporter.log(getAppContext(), true, "file_albumView_vidclick");
                } else {
                    StatReporter.log(getAppContext(), true, "file_albumView_picclick");
                }
                FileOpenHelper.openPathWithSize(getActivity(), item.getPath(), item.getSize(), new FileOpenHelper.NoOpOpenCallback() {
                    @Override
                    public ImageExplorerHost getExplorerHost() {
                        // The explorer pages through the timeline's own data source from the
                        // tapped position; the cast requires that source to be a gallery
                        // ImageDataSource.
                        return new com.xiaomi.router.file.explorer.ImageDataSource
                                ((ImageDataSource) ((TimelineFragment) currentFragment).getDataSource(), position);
                    }

                    @Override
                    public LazyPermissionFragment getActivityHost() {
                        return ((TimelineFragment) currentFragment);
                    }

                    @Override
                    public int getPosition() {
                        return 12313;
                    }
                });
                AnalyticsUtils.logEvent(getAppContext(), "file_open_photo");
            } else if (currentFragment instanceof AlbumFragment) {
                final FileResponseData.AlbumInfo item = (FileResponseData.AlbumInfo) currentFragment.getItemAt(position);
                // Album items open AlbumTimeLineActivity with the current volume and the album's
                // display name and path.
                AlbumTimeLineActivity.start(this, this.getCurrentVolume(), item.getName(getAppContext()), item.getPath(), -1);
            }
        }
    }

    @Override
    public void onItemUnselected(int position) {
        // Only with editing enabled: select mode is entered first, then the tapped position
        // becomes the sole selection.
        if (editEnabled) {
            enterSelectMode();
            currentFragment.clearSelection();
            currentFragment.selectItem(position);
        }
    }

    void enterSelectMode() {
        // Returns with no change when already selecting or when the child has nothing selected, so
        // listeners are not registered twice.
        if (selectMode || currentFragment.getSelectedCount() <= 0) {
            return;
        }
        selectMode = true;
        updateActivation(true);
        final ActionBarEditController editController = getActionBarEditor();
        // Editor readiness is handed to the child; a count change is forwarded to the child and
        // then ends select mode.
        editController.setStateListener(new ActionBarEditController.EditorStateListener() {
            @Override
            public void onEditorReady(ActionBarEditController editor, ActionBarEditTop topMenu, ActionBarEditBottomMenu bottomMenu, Object data) {
                currentFragment.onEditorReady(editor, topMenu, bottomMenu, data);
            }

            @Override
            public void onCountChanged(int selectCount) {
                currentFragment.onCountChanged(selectCount);
                exitSelectMode();
            }
        });
        getActionBarEditor().setSelectionCallback(new ActionBarEditController.SelectionCallback() {
            @Override
            public void onItemCancelled(int position) {
                // Cancelling an item in the editor ends select mode.
                exitSelectMode();
            }

            @Override
            public void onItemSelected(int position) {
                currentFragment.getItems();
            }
        });
        // Starts editing with no data, shows a zero total with the child's selected count, then
        // clears the child's selection.
        getActionBarEditor().startEditingWithData(null, null);
        getActionBarEditor().updateCount(0, currentFragment.getSelectedCount());
        currentFragment.clearSelection();
    }

    boolean exitSelectMode() {
        // Returns true only when select mode was actually left, after resetting the action bar
        // editor.
        if (selectMode) {
            selectMode = false;
            updateActivation(false);
            getActionBarEditor().reset();
            currentFragment.isEditMode();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean shouldRefreshOnResume() {
        // A refresh is requested only when resuming actually ended select mode.
        return exitSelectMode();
    }

    boolean isAlbumModeAvailable() {
        // Needs both the router capability "gallery_album" and editing enabled; the result also
        // decides whether a mode is saved and whether the mode icons are built.
        return RouterBridge.getInstance().getRouterInfo().hasCapability("gallery_album") && editEnabled;
    }

    public void showViewModeDialog() {
        DeepRadioGroup layout = (DeepRadioGroup) LayoutInflater.from(getAppContext())
                .inflate(R.layout.dialog_gallery_view_mode_choose, null, false);
        int checkedId = R.id.checbox_mode_timeline;
        // Pre-checks the radio button of the mode now shown, with timeline as the fallback.
        switch (getViewModeType()) {
            case MODE_ALBUM:
                checkedId = R.id.checbox_mode_album;
                break;
        }
        layout.setChecked(checkedId);
        final CenterDialog dialog = new CenterDialog.Builder(getActivity()).setView(layout).setHeight(-2).build();
        dialog.setCanceledOnTouchOutside(true);
        layout.setOnCheckClickedListener(new DeepRadioGroup.OnCheckClickedListener() {
            @Override
            public void onCheckClicked(RadioButton clickCheck, boolean checked) {
                // The new mode is stored only when album mode is available.
                if (checked) {
                    int resId = clickCheck.getId();
                    boolean canSave = isAlbumModeAvailable();
                    if (resId == R.id.checbox_mode_timeline) {
                        switchViewMode(MODE_TIMELINE, canSave);
                    } else if (resId == R.id.checbox_mode_album) {
                        switchViewMode(MODE_ALBUM, canSave);
                    }
                }
                // Dismissed on every click, whether or not the mode changed.
                dialog.dismiss();
            }
        });
        dialog.showWithCode(0);
    }

    @Override
    public String getTitle() {
        return getString(R.string.file_tab_title_image);
    }

    @Override
    public List<View> createViews(Context context) {
        List<View> modeIconList = new ArrayList<>();
        // Without album support an empty list is returned and no icons are built.
        if (isAlbumModeAvailable()) {
            // Each icon is built once and reused on later calls; both start hidden until
            // switchViewMode sets their visibility, and each gets an 8dp margin on both sides.
            if (albumModeIcon == null) {
                albumModeIcon = new ImageView(context);
                albumModeIcon.setVisibility(View.GONE);
                albumModeIcon.setImageResource(R.drawable.file_icon_timelineview);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = (int) DisplayUtil.dpToPx(context, 8.0F);
                params.setMargins(margin, 0, margin, 0);
                albumModeIcon.setLayoutParams(params);
                albumModeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchViewMode(MODE_ALBUM, true);
                    }
                });
            }
            modeIconList.add(albumModeIcon);
            if (timelineModeIcon == null) {
                timelineModeIcon = new ImageView(context);
                timelineModeIcon.setImageResource(R.drawable.file_icon_folderview);
                timelineModeIcon.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = (int) DisplayUtil.dpToPx(context, 8.0F);
                params.setMargins(margin, 0, margin, 0);
                timelineModeIcon.setLayoutParams(params);
                timelineModeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchViewMode(MODE_TIMELINE, true);
                    }
                });
            }
            modeIconList.add(timelineModeIcon);
        }
        return modeIconList;
    }

}
