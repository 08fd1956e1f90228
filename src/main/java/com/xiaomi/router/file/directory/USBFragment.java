/*
 * Browses the router's USB storage. It first chooses which mounted volume to show, then hands file
 * browsing to DirectoryFragment. With two or more volumes it fills the file list with
 * pseudo-entries of type 100, one per volume, and sets volumeListShown so that file loads are
 * dropped until a volume is picked. A single volume is selected directly, and no volumes shows an
 * error view. Title-bar eject and add buttons are built lazily and reused across calls. The
 * EventBus subscription reloads the volumes when a ConnectionEvent of type 1 or 2 arrives.
 */
package com.xiaomi.router.file.directory;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.ConnectionEvent;
import com.xiaomi.router.common.application.FileDragState;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.dialog.RouterDialog;
import com.xiaomi.router.file.FilePathUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 路由器本地硬盘目录
 */
public class USBFragment extends DirectoryFragment {

    /**
     * True while the list holds volume entries rather than files; loadFiles checks it.
     */
    private boolean volumeListShown;
    /**
     * Both buttons are created on the first getTitleBarActions call and reused afterwards, so
     * visibility changes made through these fields affect the views actually shown.
     */
    private ImageView ejectButton;
    private ImageView addButton;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check prevents registering the same subscriber twice if
        // onActivityCreated runs again.
        if (!EventBus.getDefault().isRegistered(USBFragment.this)) {
            EventBus.getDefault().register(USBFragment.this);
        }
        // Called only to create the title-bar buttons early so loadVolumes can toggle addButton;
        // the returned list is discarded.
        getTitleBarActions(getContext());
    }

    protected void loadVolumes() {
        List<FileResponseData.RouterVolumeInfo> volumes = getVolumes();
        // Two or more volumes show the picker, exactly one is selected straight away with reload,
        // and zero shows error view 3.
        if (volumes.size() >= 2) {
            showVolumeList();
        } else if (volumes.size() == 1) {
            selectVolume(volumes.get(0), true);
        } else {
            showErrorView(3);
        }
        if (null != addButton && null != volumes) {
            // The add button is shown only when there is exactly one volume and hidden while the
            // picker is showing.
            addButton.setVisibility(volumes.size() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void selectVolume(FileResponseData.RouterVolumeInfo volume, boolean reload) {
        // The flag is cleared before the base call, so file loads that follow are passed through
        // loadFiles again.
        volumeListShown = false;
        super.selectVolume(volume, reload);
        if (null != addButton) {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    protected List<FileResponseData.RouterVolumeInfo> getVolumes() {
        // Returns an empty list when fragmentView is not set, so callers can read size() without a
        // null check.
        return fragmentView != null ? fragmentView.getVolumeList() : new ArrayList<FileResponseData.RouterVolumeInfo>();
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        // Volumes are resolved only when none is selected, so returning to the tab keeps the
        // current selection.
        if (getCurrentVolume() == null) {
            loadVolumes();
        }
    }

    @Override
    protected void applyPreferredVolume() {
        List<FileResponseData.RouterVolumeInfo> volumeInfoList = getVolumes();
        FileResponseData.RouterVolumeInfo best = null;
        for (FileResponseData.RouterVolumeInfo info : volumeInfoList) {
            // Takes the volume with the longest path that is a prefix of preferredPath; for example,
            // "/mnt/a/b" matches a volume at "/mnt/a". preferredPath is cleared only on a match.
            if (preferredPath.startsWith(info.path) && (best == null || info.path.length() > best.path.length())) {
                best = info;
            }
        }
        if (best != null) {
            // preferPath is stored on the chosen volume before it is selected with reload.
            best.preferPath = preferredPath;
            selectVolume(best, true);
            preferredPath = null;
        }
    }

    @Override
    public void loadFiles(String path, List<FileResponseData.FileInfo> files, boolean initialized, boolean loadAll) {
        // While the volume picker is showing, incoming file results are ignored so they cannot
        // overwrite the volume entries.
        if (!volumeListShown) super.loadFiles(path, files, initialized, loadAll);
    }

    private void showVolumeList() {
        RouterLog.debug("{} showVolumeList mCurrentVolume set to null", "USBFragment");
        // A null currentVolume marks "no volume selected". onActivate, onItemLongClick,
        // isVolumeSwitchable and loadVolumes' callers rely on it.
        currentVolume = null;
        volumeListShown = true;
        List<FileResponseData.RouterVolumeInfo> volumes = getVolumes();
        ArrayList<FileResponseData.FileInfo> files = new ArrayList<>();
        for (FileResponseData.RouterVolumeInfo volumeInfo : volumes) {
            FileResponseData.FileInfo info = new FileResponseData.FileInfo();
            info.setName(volumeInfo.label);
            info.setPath(volumeInfo.path);
            // Type 100 tags these entries as volumes; onItemClick and onListItemClick branch on
            // it.
            info.setType(100);
            info.setDescription(getVolumeDescription(volumeInfo));
            files.add(info);
        }
        getListController().attach(mFileListView);
        fileListAdapter.setData(files);
        updateTitle(getVolumeListTitle(), false);
        mFileListView.setHightlight(-1);
        // With a type filter active, file type 2 switches the list to mode 6 and type 3 to mode 8.
        // Other types keep the current mode.
        if (browseConfig.isTypeFiltered()) {
            if (browseConfig.getFileType() == 2) {
                setListMode(6, false);
            } else if (browseConfig.getFileType() == 3) {
                setListMode(8, false);
            }
        }
    }

    protected String getVolumeListTitle() {
        return getString(R.string.file_directory_volume_list);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        final FileResponseData.FileInfo fileInfo = (FileResponseData.FileInfo) adapterView.getItemAtPosition(i);
        if (fileInfo.getType() == 100) {// 挂在硬盘
            // The entry's path is mapped back to its volume by exact match, and that volume is
            // then opened with reload.
            selectVolume(findVolumeByPath(fileInfo.getPath()), true);
        } else {
            super.onItemClick(adapterView, view, i, l);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Long press does nothing in the volume picker, since no volume is selected there.
        if (getCurrentVolume() == null)
            return false;
        return super.onItemLongClick(adapterView, view, i, l);
    }

    /**
     * Returns the first volume whose path equals the given path exactly, or null when none does.
     */
    private FileResponseData.RouterVolumeInfo findVolumeByPath(String path) {
        List<FileResponseData.RouterVolumeInfo> volumeInfoList = getVolumes();
        for (FileResponseData.RouterVolumeInfo info : volumeInfoList) {
            if (info.path.equals(path)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public void onListItemClick(View view, int index) {
        final FileResponseData.FileInfo fileInfo = (FileResponseData.FileInfo) mFileListView.getItemAtPosition(index);
        if (fileInfo.getType() == 100) {// 挂在硬盘
            selectVolume(findVolumeByPath(fileInfo.getPath()), true);
        } else {
            super.onListItemClick(view, index);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.file_tab_title_usb);
    }

    @Override
    public List<View> getTitleBarActions(Context context) {
        List<View> items = new ArrayList<>();
        if (ejectButton == null) {
            ejectButton = new ImageView(context);
            ejectButton.setImageResource(R.drawable.title_bar_usb_reject);
            // Gives an 8dp right margin between title-bar icons.
            int margin = (int) DisplayUtil.dpToPx(context, 8.0F);
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            iconLp.setMargins(0, 0, margin, 0);
            ejectButton.setLayoutParams(iconLp);
            ejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no volumes there is nothing to eject, so no dialog is shown.
                    if (getVolumes() == null || getVolumes().size() == 0) {
                        return;
                    }
                    // One volume: the message names that volume's display name. Two or more: a
                    // generic multi-USB message is used instead.
                    String message = getString(R.string.file_unmount_confirm_message, FilePathUtils.getDisplayName(getVolumes().get(0).path));
                    if (getVolumes().size() >= 2) {
                        message = getString(R.string.file_unmount_confirm_message_multi_usb);
                    }
                    new RouterDialog.Builder(getActivity())
                            .setTitle(R.string.common_hint)
                            .setMessage(message)
                            .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The volume list is read again when OK is pressed, and the
                                    // volume at index 0 of that list is passed to unmountVolume.
                                    if (getVolumes().size() > 0) {
                                        fragmentView.unmountVolume(getVolumes().get(0));
                                    }
                                }
                            }).setNegativeButton(R.string.common_cancel, null)
                            .create()
                            .show();
                }
            });
        }
        items.add(ejectButton);
        if (addButton == null) {
            addButton = new ImageView(context);
            addButton.setImageResource(R.drawable.title_bar_add);
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            iconLp.setMargins(0, 0, (int) DisplayUtil.dpToPx(context, 8.0F), 0);
            addButton.setLayoutParams(iconLp);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddMenu();
                }
            });
        }
        items.add(addButton);
        return items;
    }

    @Override
    public boolean isVolumeSwitchable() {
        RouterLog.debug("{} {} currentVolume is nil {}", "USBFragment", getVolumes().size(), getCurrentVolume() == null);
        // Switching is offered only with at least two volumes and a volume currently open.
        return getVolumes().size() >= 2 && getCurrentVolume() != null;
    }


    @Override
    public void reloadVolumes() {
        // The list is reset first so stale entries do not remain before loadVolumes rebuilds the
        // picker or selects a volume.
        resetList();
        loadVolumes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectionEvent event) {
        if (event.type == 1 || event.type == 2) {
            RouterLog.debug("{} onEventMainThread mCurrentVolume set to null", "USBFragment");
            // The selection is dropped so loadVolumes decides afresh between picker, direct
            // selection and error view.
            currentVolume = null;
            loadVolumes();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean hasItems() {
        return super.hasItems();
    }

    @Override
    protected FileDragState createDragState() {
        // Reads getCurrentVolume().path, so it needs a volume to be selected when called.
        return new FileDragState.Builder().setSource(FileDragState.DragSource.ROUTER_USB).setBrowseConfig(browseConfig).setPath(getCurrentVolume().path).setMode(browseConfig.getMode()).setSelectedFiles(browseConfig.getSelectedFiles())
                .build();
    }

}
