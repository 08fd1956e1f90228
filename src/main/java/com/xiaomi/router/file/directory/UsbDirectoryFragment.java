/*
 * Runs the USB tab of the file browser on top of DirectoryFragment and adds a volume-choosing step
 * before directory browsing. With two or more USB volumes it lists them as type 100 rows and waits
 * for a pick; with one it enters that volume at once; with none it shows load state 3.
 * volumeListShown stops directory results from replacing the volume list until a volume is
 * entered. EventBus volume add and remove events drop the current volume and make that choice
 * again, and the title bar gets an unmount icon and an add icon.
 */
package com.xiaomi.router.file.directory;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.common.api.model.FileResponseData.RouterVolumeInfo;
import com.xiaomi.router.common.application.FileDragState;
import com.xiaomi.router.common.application.VolumeEvent;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.FileVolumeHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * TabUSB 容器Fragment
 */
public class UsbDirectoryFragment extends DirectoryFragment {
    private static final String TAG = "USBFragment";
    private ImageView unmountIcon;
    private ImageView addIcon;
    /**
     * True while the volume list is on screen. showFiles drops directory results during that time,
     * and onVolumeInfoChanged clears the flag.
     */
    private boolean volumeListShown;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so the check covers
        // onActivityCreated running more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The returned list is not used here. The call builds unmountIcon and addIcon so that
        // later visibility changes have views to act on.
        createViews(getContext());
    }

    protected void showBatchMenu() {
        List<FileResponseData.RouterVolumeInfo> volumes = getVolumeList();

        // Example: volumes [A, B] show the list, [A] enters A with preload true, and [] shows load
        // state 3.
        if (volumes.size() >= 2) {
            showVolumeList();
        } else if (volumes.size() == 1) {
            onVolumeInfoChanged(volumes.get(0), true);
        } else {
            showLoadState(3);
        }
        if (addIcon != null) {
            // Add is offered here only with exactly one volume, and entering any volume through
            // onVolumeInfoChanged shows it again.
            addIcon.setVisibility(volumes.size() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onVolumeInfoChanged(FileResponseData.RouterVolumeInfo volumeInfo, boolean preload) {
        // Cleared before the super call, so showFiles passes directory results through from then
        // on.
        volumeListShown = false;
        super.onVolumeInfoChanged(volumeInfo, preload);
        if (addIcon != null) {
            addIcon.setVisibility(View.VISIBLE);
        }
    }

    protected List<FileResponseData.RouterVolumeInfo> getVolumeList() {
        // With no provider, an empty list is returned, so callers take the zero-volume path
        // instead of getting null.
        return volumeInfoProvider != null ? volumeInfoProvider.getUsbVolumes() : new ArrayList<FileResponseData.RouterVolumeInfo>();
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        // Only when no volume is entered. An entered volume keeps its directory when the tab is
        // activated again.
        if (getCurrentVolume() == null) {
            showBatchMenu();
        }
    }

    @Override
    protected void applyPreferredPath() {
        // Enters the volume with the longest path that is a prefix of currentPath, passing that
        // path as preferred. currentPath must be non-null, and it is cleared so it is applied only
        // once.
        List<FileResponseData.RouterVolumeInfo> infoList = getVolumeList();
        FileResponseData.RouterVolumeInfo best = null;
        for (FileResponseData.RouterVolumeInfo info : infoList) {
            // Example: currentPath /a/b/c with volumes /a and /a/b picks /a/b, the longer matching
            // prefix.
            if (currentPath.startsWith(info.path) && (best == null || info.path.length() > best.path.length())) {
                best = info;
            }
        }
        if (best != null) {
            best.preferPath = currentPath;
            onVolumeInfoChanged(best, true);

            currentPath = null;
        }
    }

    @Override
    public void showFiles(String retPath, List<FileInfo> files, boolean cacheUsed, boolean refresh) {
        if (!volumeListShown) {
            super.showFiles(retPath, files, cacheUsed, refresh);
        }
    }

    private void showVolumeList() {
        RouterLog.debug8("{} showVolumeList mCurrentVolume set to null", TAG);
        volumeInfo2 = null;
        volumeListShown = true;
        List<FileResponseData.RouterVolumeInfo> infoList = getVolumeList();
        ArrayList<FileInfo> volumeFiles = new ArrayList<>();
        // Each volume becomes a type 100 row with its label as name, its path, and its disk usage
        // as description. onItemClick and onLongMoveOnItem map such a row back to its volume by
        // path.
        for (FileResponseData.RouterVolumeInfo info : infoList) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setName(info.label);
            fileInfo.setPath(info.path);
            fileInfo.setType(100);
            fileInfo.setDescription(formatDiskUsage(info));
            volumeFiles.add(fileInfo);
        }
        getViewSwitcher().showOnly(mFileListView);
        fileAdapter.setFiles(volumeFiles);
        showHeader(getVolumeListTitle(), false);
        mFileListView.setHightlight(-1);

        // Showing the list ends selection: mode 2 turns off item 6 and mode 3 turns off item 8,
        // and other modes are left as they are.
        if (controller.isSelectionMode()) {
            // 退出选择模式
            if (controller.getCurrentMode() == 2) {
                setItemSelected(6, false);
            } else if (controller.getCurrentMode() == 3) {
                setItemSelected(8, false);
            }
        }
    }

    protected String getVolumeListTitle() {
        return getString(R.string.file_directory_volume_list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileInfo info = (FileInfo) parent.getItemAtPosition(position);

        // Type 100 rows come only from the volume list. findVolumeByPath returns null if no volume
        // now has that path, and that null is passed on.
        if (info.getType() == 100) {
            // enter selected volume
            RouterVolumeInfo volumeInfo = findVolumeByPath(info.getPath());
            onVolumeInfoChanged(volumeInfo, true);
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // There is no long press in the volume list, where no volume is entered. Returning false
        // leaves the event unconsumed.
        if (getCurrentVolume() == null) {
            return false;
        } else {
            return super.onItemLongClick(parent, view, position, id);
        }
    }

    private RouterVolumeInfo findVolumeByPath(String path) {
        for (RouterVolumeInfo info : getVolumeList()) {
            // Exact string match, and the first match wins.
            if (info.path.equals(path)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public void onLongMoveOnItem(View v, int position) {
        FileInfo info = (FileInfo) mFileListView.getItemAtPosition(position);
        // A long move over a volume row enters that volume, the same way onItemClick does.
        if (info.getType() == 100) {
            // enter selected volume
            RouterVolumeInfo volumeInfo = findVolumeByPath(info.getPath());
            onVolumeInfoChanged(volumeInfo, true);
        } else {
            super.onLongMoveOnItem(v, position);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.file_tab_title_usb);
    }

    @Override
    public List<View> createViews(Context context) {
        ArrayList<View> views = new ArrayList<View>();
        // Each icon is built once and reused, so later calls return the same two views in a new
        // list.
        if (unmountIcon == null) {
            // create new unmountIcon
            unmountIcon = new ImageView(context);
            unmountIcon.setImageResource(R.drawable.title_bar_usb_reject);
            float contentPadding = DisplayUtil.dpToPx(context, 8f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, (int) contentPadding, 0);
            unmountIcon.setLayoutParams(params);
            unmountIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getVolumeList() == null || getVolumeList().size() == 0) {
                        return;
                    }

                    // With one volume, the message names that volume's display path; with two or
                    // more, a generic message is used.
                    String message = getString(R.string.file_unmount_confirm_message, FileVolumeHelper.toVolumeDisplayPath(getVolumeList().get(0).path));
                    if (getVolumeList().size() >= 2) {
                        message = getString(R.string.file_unmount_confirm_message_multi_usb);
                    }
                    new MLAlertDialog.MLAlertBuilder(getActivity())
                            .setTitle(R.string.common_hint)
                            .setMessage(message)
                            .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The list is read again at confirm time because it can change
                                    // while the dialog is open. Only the first volume is
                                    // unmounted.
                                    if (getVolumeList().size() > 0) {
                                        volumeInfoProvider.unmountVolume(getVolumeList().get(0));
                                    }
                                }
                            }).setNegativeButton(R.string.common_cancel, null)
                            .create().show();
                }
            });
        }
        views.add(unmountIcon);

        if (addIcon == null) {
            // create new addIcon
            addIcon = new ImageView(context);
            addIcon.setImageResource(R.drawable.title_bar_add);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            float contentPadding = DisplayUtil.dpToPx(context, 8f);
            params.setMargins(0, 0, (int) contentPadding, 0);
            addIcon.setLayoutParams(params);
            addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddMenu();
                }
            });
        }
        views.add(addIcon);
        return views;

    }

    @Override
    public boolean hasBackItem() {
        RouterLog.debug6("{} {} currentVolume is nil {}", TAG, getVolumeList().size(), getCurrentVolume() == null);
        // A back item exists only inside a volume when there are at least two volumes to return
        // to, and goBack then shows the list again.
        return getVolumeList().size() >= 2 && getCurrentVolume() != null;
    }

    @Override
    public void goBack() {
        hideHeader();
        showBatchMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VolumeEvent event) {
        // An added or removed volume drops the current volume and chooses again from the current list.
        if (event.kind == VolumeEvent.KIND_VOLUME_ADDED || event.kind == VolumeEvent.KIND_VOLUME_REMOVED) {
            RouterLog.debug8("{} onEventMainThread mCurrentVolume set to null", TAG);
            volumeInfo2 = null;
            showBatchMenu();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean shouldRefreshOnResume() {
        return super.shouldRefreshOnResume();
    }

    @Override
    protected FileDragState createDragState() {
        // getCurrentVolume must be non-null here. Long press is refused while no volume is
        // entered, so selection-based drags start inside a volume.
        return new FileDragState.Builder().setSource(FileDragState.DragSource.ROUTER_USB).setDirectory(controller).setSourcePath(getCurrentVolume().path).setTargetDir(controller.getCurrentPath()).setFiles(controller.getSelectedFiles()).build();
    }
}
