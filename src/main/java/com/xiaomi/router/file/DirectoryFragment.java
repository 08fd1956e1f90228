/*
 * Shows one router directory as a list and turns user actions into calls on a FilePresenter, which
 * calls back through IFileView to deliver listings, switch views and change edit mode. The view
 * fields are injected in onCreateView and cleared in onDestroyView; the presenter is created in
 * onCreate and started in onActivityCreated, once the adapter is attached. In edit mode, a top bar
 * slides in and out while the rows animate, and an ActionBarEditor with a bottom menu drives
 * multi-selection. The small integer edit menu ids used by createBottomMenuItem, onCreateEditMenu,
 * buildMoreMenuItems and onEditMenuItemClicked must stay in step. Scroll positions are kept per
 * path, so returning to a directory restores its place.
 */
package com.xiaomi.router.file;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.statistics.RouterStatistics;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.ListViewChoiceCompat;
import com.xiaomi.router.common.widget.DeepRadioGroup;
import com.xiaomi.router.common.widget.QuickReturnListView;
import com.xiaomi.router.common.widget.actionbaredit.AbsActionBarBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor;
import com.xiaomi.router.common.widget.actionbaredit.ButtonStyleBottomMenuItem;
import com.xiaomi.router.common.widget.dialog.CommonCenterDialog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.helper.FileSortHelper;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickResult;
import com.xiaomi.router.file.mediafilepicker.FilePicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * File manager view of the router's directories.
 */
public class DirectoryFragment extends BaseCategoryFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ActionBarEditor.EditMenuCallback,
        FileListAdapter.OnItemCheckClickedListener, IFileView {
    /**
     * Ids and titles of the overflow entries added in buildMenuItems. Both arrays are read with
     * the same index, so they must keep the same length and order.
     */
    static final int[] menuIds = new int[]{
            R.id.new_folder_menu,
            R.id.sort_menu,
            R.id.refresh_menu
    };

    static final int[] menuTitleIds = new int[]{
            R.string.file_new_folder,
            R.string.file_menu_sort_title_default,
            R.string.file_menu_main_refresh,
    };

    /**
     * Sort ids, paired by index with the titles below. onMenuItemClicked maps each id to a bare
     * sort constant, keeping whatever order that constant last had.
     */
    static final int[] sortMenuIds = new int[]{
            R.id.file_sort_by_name,
            R.id.file_sort_by_date,
            R.id.file_sort_by_type,
            R.id.file_sort_by_size,
    };

    static final int[] sortMenuTitleIds = new int[]{
            R.string.file_directory_sort_name,
            R.string.file_directory_sort_date,
            R.string.file_directory_sort_type,
            R.string.file_directory_sort_size,
    };
    /**
     * This field and the ones through addFileButton are set by the view injector and nulled on
     * reset, so they are only usable between onCreateView and onDestroyView.
     */
    QuickReturnListView listView;
    View topBarView;
    View loadingView;
    View emptyView;
    View headerContainer;
    View placeholderView;
    View addFileButton;
    /**
     * Built in onCreateView over the list and the loading view; showOnly shows one of them.
     */
    ViewSwitcher viewSwitcher;
    FileListAdapter fileAdapter;
    /**
     * Created on first use and reused by showProgressDialog.
     */
    MLAlertDialog progressDialog;


    /**
     * Path of the listing now shown. It is set at the end of onFileListLoaded and serves as the
     * key when that listing's scroll state is saved.
     */
    private String mCurrentPath;
    FilePresenter presenter;

    /**
     * Saved list states keyed by directory path. An entry is removed when it is restored, and the
     * whole map is cleared at the root directory.
     */
    private final HashMap<String, Parcelable> mScrollStates = new HashMap<String, Parcelable>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new FilePresenter(getActivity(), this);
        if (savedInstanceState != null) {
            // Defaults to true when the saved bundle lacks the key.
            mEditModeEnabled = savedInstanceState.getBoolean("enable_editmode", true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the edit-mode flag that onCreate reads back after recreation.
        outState.putBoolean("enable_editmode", mEditModeEnabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fm_fragment_directory, container, false);
        ButterKnife.inject(this, viewGroup);
        // With edit mode disabled, the add button is GONE and the top bar and header setup below
        // is skipped.
        int displayMode = mEditModeEnabled ? View.VISIBLE : View.GONE;

        addFileButton.setVisibility(displayMode);

        // top edit bar
        if (mEditModeEnabled) {
            topBarView.setVisibility(displayMode);
            listView.setQuickReturnView(topBarView);

            // placeholder
            viewGroup.removeView(headerContainer);
            int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_edit_height);
            // A ListView header needs AbsListView.LayoutParams; the params it had in its old
            // parent would not fit.
            headerContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            listView.addHeaderView(headerContainer, null, false);
            listView.setMinHeaderTranslation(-actionBarHeight);
        }


        // The fragment handles both clicks and long clicks, and forwards each with its FileInfo to
        // the presenter.
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        viewSwitcher = new ViewSwitcher(getActivity()).addView(listView).addView(loadingView);

        return viewGroup;
    }

    /**
     * Slides the top bar down from minus its height to 0 over 150 ms. Row tops are captured before
     * the placeholder becomes visible, so rows can be animated from their old spots once the
     * layout changes. Rows are animated only when the list is at its first position, where the
     * header is on screen.
     */
    private void showTopBar() {
        if (mEditModeEnabled) {
            HashMap<Long, Integer> firstVisibleTops = captureItemTops();
            topBarView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.VISIBLE);
            Animator top = ObjectAnimator.ofFloat(topBarView, "translationY",
                    -topBarView.getHeight(), 0).setDuration(150);
            top.addListener(new DirectoryFragment$1(this));
            if (listView.getFirstVisiblePosition() <= 0) {
                animateFromTops(firstVisibleTops);
            }
            top.start();
        }
    }

    /**
     * Reverse of showTopBar. A bar that is already GONE is left alone; otherwise the bar slides
     * from its current translation to minus its height, and DirectoryFragment$2 sets it GONE at
     * the end.
     */
    private void hideTopBar() {
        if (topBarView.getVisibility() == View.GONE) {
            return;
        }
        if (mEditModeEnabled) {
            HashMap<Long, Integer> firstVisibleTops = captureItemTops();
            placeholderView.setVisibility(View.GONE);

            Animator top =
                    ObjectAnimator.ofFloat(topBarView, "translationY", ViewHelper.getTranslationY(topBarView), -topBarView.getHeight())
                            .setDuration(150);
            top.addListener(new DirectoryFragment$2(this));
            if (listView.getFirstVisiblePosition() <= 0) {
                animateFromTops(firstVisibleTops);
            }
            top.start();
        }
    }

    /**
     * Maps adapter position to the current top of each visible child, skipping the header
     * container. For example, with first visible position 0 and children header, row, row, the
     * keys are 1 and 2, because the header occupies child 0.
     */
    private HashMap<Long, Integer> captureItemTops() {
        HashMap<Long, Integer> firstVisibleTops = new HashMap<Long, Integer>();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = listView.getChildAt(i);
            if (v == headerContainer) {
                continue;
            }
            firstVisibleTops.put((long) firstVisiblePosition + i, v.getTop());
        }
        return firstVisibleTops;
    }


    /**
     * Disables the list and defers the row animation to the next pre-draw, when the new layout is
     * measured but not yet drawn. DirectoryFragment$3$1 enables the list again when the animation
     * ends.
     */
    private void animateFromTops(HashMap<Long, Integer> firstVisibleTops) {
        // animation
        listView.setEnabled(false);
        ViewTreeObserver observer = listView.getViewTreeObserver();
        observer.addOnPreDrawListener(new DirectoryFragment$3(this, observer, firstVisibleTops));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An adapter kept from an earlier view is reused; otherwise the adapter starts empty until
        // the presenter delivers a listing.
        if (fileAdapter == null) {
            fileAdapter = new FileListAdapter(getAppContext(),
                    new ArrayList<FileResponseData.FileInfo>(),
                    this);
        }
        listView.setAdapter(fileAdapter);
        // The adapter is attached before the presenter starts, so later listing callbacks find it
        // in place.
        presenter.start();
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        // The current directory is loaded again each time the page is entered.
        presenter.loadFiles();
    }

    @Override
    public void onVolumeChanged(FileResponseData.RouterVolumeInfo volumeInfo, boolean first) {
        // Reacts only to a non-null volume that differs from the one recorded in onFileListLoaded.
        // On any change other than the first, edit mode is left before reloading.
        if (volumeInfo != null && !volumeInfo.equals(mVolumeInfo)) {
            if (isAdded()) {
                if (!first) {
                    presenter.exitEditMode();
                }
                presenter.loadFiles();
            }
        }
    }

    /**
     * Saves the list state under path. An empty path, or a list with no child 0, is skipped.
     * Choices are cleared first, so the saved state carries the scroll position without checked
     * items.
     */
    private void saveScrollState(String path) {
        View c = listView.getChildAt(0);
        if (TextUtils.isEmpty(path) || c == null) {
            return;
        }
        ListViewChoiceCompat.clearChoices(listView);
        mScrollStates.put(path, listView.onSaveInstanceState());
    }

    /**
     * Restores and removes the entry for path, so each saved state is applied at most once; an
     * unknown path leaves the list where it is.
     */
    private void restoreScrollState(String path) {
        if (TextUtils.isEmpty(path) || !mScrollStates.containsKey(path)) {
            return;
        }
        listView.onRestoreInstanceState(mScrollStates.get(path));
        mScrollStates.remove(path);
    }

    public void clearScrollStates() {
        mScrollStates.clear();
    }

    /**
     * Applies a loaded listing. When addToStack is true, the listing is a newly entered directory:
     * the previous path's state is saved and the list jumps to the top. When it is false and the
     * path differs, as when going back up, that path's saved position is restored. Reaching the
     * root drops all saved states.
     */
    @Override
    public void onFileListLoaded(String path, List<FileResponseData.FileInfo> list, boolean addToStack) {
        if (isAdded()) {
            mVolumeInfo = presenter.getVolumeInfo();
            if (addToStack) {
                saveScrollState(mCurrentPath);
            }

            if (fileAdapter == null) {
                // Without an adapter, one is created around this list and attached, so
                // setSelection is not needed.
                fileAdapter = new FileListAdapter(getActivity(), list, this);
                listView.setAdapter(fileAdapter);
            } else {
                fileAdapter.setFileList(list);
                if (addToStack) {
                    listView.setSelection(0);
                }
            }

            if (!addToStack && !path.equals(mCurrentPath)) {
                restoreScrollState(path);
            }

            if (presenter.isRootDirectory()) {
                clearScrollStates();
            }

            viewSwitcher.showOnly(listView);
            emptyView.setVisibility(presenter.isEmpty() ? View.VISIBLE : View.GONE);

            // mCurrentPath is updated last, so saveScrollState above still saw the previous path.
            this.mCurrentPath = path;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the list, so getItemAtPosition already accounts for the header,
        // and the same position goes to the presenter.
        FileResponseData.FileInfo info = (FileResponseData.FileInfo) parent.getItemAtPosition(position);
        presenter.onItemClick((ListView) parent, view, position, info);
    }

    @Override
    public void onItemCheckClicked(int position) {
        // The adapter reports an adapter position; adding the header count gives the list position
        // that the check calls use.
        presenter.toggleItemCheck(listView, listView.getHeaderViewsCount() + position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // With edit mode disabled, a long press is not consumed.
        if (!mEditModeEnabled) {
            return false;
        }
        FileResponseData.FileInfo info = (FileResponseData.FileInfo) parent.getItemAtPosition(position);
        return presenter.onItemLongClick((ListView) parent, view, position, info);
    }

    /**
     * Switches the list between multiple choice and no choice, then refreshes the editor's checked
     * count, the bottom-menu state and the adapter's check mode. Nothing happens without edit mode
     * or an editor.
     */
    @Override
    public void setItemsCheckable(boolean checkable) {
        if (!mEditModeEnabled || getEditor() == null) {
            return;
        }
        int choiceMode = checkable ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE;
        ListViewChoiceCompat.setChoiceMode(listView, choiceMode);

        getEditor().setCheckedCount(ListViewChoiceCompat.getCheckedItemCount(listView), getSelectableCount());
        getEditor().setBottomMenuEnabled(ListViewChoiceCompat.getCheckedItemCount(listView) > 0);
        fileAdapter.setCheckMode(checkable);
    }

    @Override
    public boolean isInCheckMode() {
        return ListViewChoiceCompat.getChoiceMode(listView) == ListView.CHOICE_MODE_MULTIPLE;
    }

    /**
     * value is a list position that includes headers. After the row's check flips and the row is
     * redrawn, the presenter's checked items are updated from the list before the check below
     * reads them.
     */
    @Override
    public void toggleItemChecked(int value) {
        ListViewChoiceCompat.setItemChecked(listView, value, !ListViewChoiceCompat.isItemChecked(listView, value));
        ViewUtils.refreshItemView(listView, value);

        getEditor().setCheckedCount(ListViewChoiceCompat.getCheckedItemCount(listView), getSelectableCount());
        presenter.setCheckedItems(listView, ListViewChoiceCompat.getCheckedItemPositions(listView));
        getEditor().setBottomMenuEnabled((ListViewChoiceCompat.getCheckedItemCount(listView)) > 0);

        // Menu 5 is disabled because rename and info need exactly one checked file and the share
        // entries need a checked directory, so none of them could apply.
        if (presenter.getCheckedFiles().size() > 1 && presenter.getCheckedDirectories().isEmpty()) {
            // "more" menu
            getEditor().setMenuItemEnabled(5, false);
        }
    }

    @Override
    public void setMenuItemEnabled(int menuId, boolean enabled) {
        getEditor().setMenuItemEnabled(menuId, enabled);
    }

    /**
     * Starts the editor with menuId as context data, which onCreateEditMenu reads back to choose
     * its bars. A position of 0 or more is checked at once, while -1 starts with nothing checked.
     * The top bar is hidden last.
     */
    @Override
    public void enterEditMode(int menuId, int position) {
        setEditMode(true);
        ActionBarEditor editor = getEditor();
        editor.setCallback(this);
        editor.start(listView, Integer.valueOf(menuId));
        // modes 2 and 3 pick a target folder and check nothing
        if (menuId != 2 && menuId != 3) {
            ListViewChoiceCompat.setChoiceMode(listView, ListView.CHOICE_MODE_MULTIPLE);
            if(position >= 0){
                ListViewChoiceCompat.setItemChecked(listView, position, true);
            }
        } else {
            ListViewChoiceCompat.setChoiceMode(listView, ListView.CHOICE_MODE_NONE);
        }
        hideTopBar();
    }

    /**
     * Builds the editor bars for each mode. Mode 4 gives a single download button; mode 1 gives
     * download, copy, cut, delete and more; modes 2 and 3 give cancel plus paste (6) or move here
     * (8). Any other context data, including a non-Integer, leaves the bottom menu empty.
     */
    @Override
    public void onCreateEditMenu(ActionBarEditTop top, ActionBarEditBottomMenu bottomMenu, Object contextData) {
        int menuId = (contextData instanceof Integer) ? (Integer) contextData : -1;
        ActionBarEditor editor = getEditor();
        editor.clearBottomMenu();
        // init top bar, bottom bar here
        if (menuId == 4) {
            editor.addBottomMenuItem(createBottomMenuItem(13));
            top.setDefaultTitle(getString(
                    R.string.filemanager_directory_editmode_title_download));
            top.setIconButton(R.id.action_bar_edit_top_lbtn_exit,
                    R.drawable.selection_exit_bg, true);
            top.setTextButton(R.id.action_bar_edit_top_rbtn_selectall,
                    R.drawable.selection_all_bg,
                    R.string.filemanager_select_all, true);
            getEditor().setBottomMenuEnabled(ListViewChoiceCompat.getCheckedItemCount(listView) > 0);
        } else if (menuId == 1) {
            editor.addBottomMenuItem(createBottomMenuItem(1));
            editor.addBottomMenuItem(createBottomMenuItem(2));
            editor.addBottomMenuItem(createBottomMenuItem(3));
            editor.addBottomMenuItem(createBottomMenuItem(4));
            editor.addBottomMenuItem(createBottomMenuItem(5));
            top.setDefaultTitle(getString(
                    R.string.filemanager_directory_editmode_title_select));
            top.setIconButton(R.id.action_bar_edit_top_lbtn_exit,
                    R.drawable.selection_exit_bg, true);
            top.setTextButton(R.id.action_bar_edit_top_rbtn_selectall,
                    R.drawable.selection_all_bg,
                    R.string.filemanager_select_all, true);
            getEditor().setBottomMenuEnabled(ListViewChoiceCompat.getCheckedItemCount(listView) > 0);
        } else if (menuId == 2) {
            editor.addBottomMenuItem(createBottomMenuItem(7));
            editor.addBottomMenuItem(createBottomMenuItem(6));
            top.setDefaultTitle(getString(R.string.filemanager_title_select_folder));
            top.setIconButton(R.id.action_bar_edit_top_lbtn_cancel_button,
                    R.drawable.selection_cancel_shortcut_bg, true);
            top.setTextButton(0, 0, -1, false); // no select-all while picking a target folder
        } else if (menuId == 3) {
            editor.addBottomMenuItem(createBottomMenuItem(7));
            editor.addBottomMenuItem(createBottomMenuItem(8));
            top.setDefaultTitle(getString(R.string.filemanager_title_select_folder));
            top.setIconButton(R.id.action_bar_edit_top_lbtn_cancel_button,
                    R.drawable.selection_cancel_shortcut_bg, true);
            top.setTextButton(0, 0, -1, false); // no select-all while picking a target folder
        }
        // Runs in every mode, so a fresh editor shows the current checked count out of the
        // selectable rows.
        editor.setCheckedCount(ListViewChoiceCompat.getCheckedItemCount(listView), getSelectableCount());
    }

    /**
     * Handles both top bar buttons (resource ids) and bottom or more-menu items (ids 1 to 13).
     * Branches that act on a selection copy the list's checked positions into the presenter first,
     * so the dialogs opened after leaving edit mode work from what was checked when the item was
     * pressed.
     */
    @Override
    public void onEditMenuItemClicked(int menuId) {
        if (menuId == R.id.action_bar_edit_top_lbtn_cancel_button) {
            getHostFragment().onCancelClicked((View) null);
        } else if (menuId == R.id.action_bar_edit_top_lbtn_exit) {
            presenter.exitEditMode();
        } else if (menuId == R.id.action_bar_edit_top_rbtn_selectall) {
            // Select all acts as a toggle: if every selectable row is checked it unchecks them
            // all, otherwise it checks them all. Outside the root, adapter index 0 is the row that
            // can't be selected and is skipped. For example, 5 adapter rows below the root give a
            // total of 4, and indexes 1 to 4 are set.
            int total = getSelectableCount();
            boolean mode = !(ListViewChoiceCompat.getCheckedItemCount(listView) == total);
            int start = presenter.isRootDirectory() ? 0 : 1;
            int end = fileAdapter.getCount();
            for (int i = start; i < end; i++) {
                ListViewChoiceCompat.setItemChecked(listView, listView.getHeaderViewsCount() + i, mode);
            }
            // The count comes from the computed total instead of being read back from the list.
            getEditor().setCheckedCount((mode ? total : 0), total);

            getEditor().setBottomMenuEnabled(ListViewChoiceCompat.getCheckedItemCount(listView) != 0);
            presenter.setCheckedItems(listView, ListViewChoiceCompat.getCheckedItemPositions(listView));
            if (presenter.getCheckedFiles().size() > 1 && presenter.getCheckedDirectories().isEmpty()) {
                getEditor().setMenuItemEnabled(5, false);
            }
            // Redraws the rows so their check marks match the new choices.
            fileAdapter.notifyDataSetChanged();
        } else if (menuId == 1 || menuId == 13) {
            presenter.setCheckedItems(listView, ListViewChoiceCompat.getCheckedItemPositions(listView));
            presenter.exitEditMode();
            showDownloadPathDialog();
        } else if (menuId == 2) {
            presenter.setCheckedItems(listView, ListViewChoiceCompat.getCheckedItemPositions(listView));
            presenter.startCopy();
        } else if (menuId == 8) {
            presenter.exitEditMode();
            presenter.moveHere();
        } else if (menuId == 3) {
            presenter.setCheckedItems(listView, ListViewChoiceCompat.getCheckedItemPositions(listView));
            presenter.startMove();
        } else if (menuId == 6) {
            presenter.exitEditMode();
            presenter.copyHere();
        } else if (menuId == 4) {
            presenter.setCheckedItems(listView, ListViewChoiceCompat.getCheckedItemPositions(listView));
            presenter.exitEditMode();
            List<FileResponseData.FileInfo> checkedFiles = presenter.getCheckedFiles();
            // The confirmation appears only when something was checked; its OK button calls
            // deleteSelected.
            if (checkedFiles != null && !checkedFiles.isEmpty()) {
                new MLAlertDialog.Builder(getActivity()).setTitle(R.string.common_warning)
                        .setMessage(
                                R.string.file_delete_alert)
                        .setPositiveButton(R.string.common_ok, new DirectoryFragment$4(this))
                        .setNegativeButton(R.string.common_cancel, null)
                        .create().show();
            }
        } else if (menuId == 7) {
            presenter.exitEditMode();
        } else if (menuId == 5) {
            presenter.setCheckedItems(listView, ListViewChoiceCompat.getCheckedItemPositions(listView));
            showMoreMenu();
        } else if (menuId == 9 || menuId == 10) {
            boolean cancelShare = menuId == 10;
            presenter.setCheckedItems(listView, ListViewChoiceCompat.getCheckedItemPositions(listView));
            presenter.exitEditMode();
            List<FileResponseData.FileInfo> checkFiles = presenter.getCheckedDirectories();
            if (checkFiles != null && checkFiles.size() != 0) {
                // The message is the quoted first name plus a count suffix for several directories
                // or a single-item suffix, then wrapped in the share or cancel-share title.
                String name = "\"" + checkFiles.get(0).getName() + "\"";
                if (checkFiles.size() > 1) {
                    name += getResources().getString(R.string.filemanager_share_count, checkFiles.size());
                } else {
                    name += getResources().getString(R.string.filemanager_share_message);
                }
                if (cancelShare) {
                    name = getResources().getString(R.string.filemanager_cancel_share_title, name);
                } else {
                    name = getResources().getString(R.string.filemanager_share_title, name);
                }

                new MLAlertDialog.Builder(getActivity()).setMessage(name)
                        .setNegativeButton(R.string.common_cancel, null)
                        .setPositiveButton(R.string.common_ok, new DirectoryFragment$5(this, checkFiles, cancelShare))
                        .create().show();
            }
        } else if (menuId == 11) {
            presenter.showFileInfo();
        } else if (menuId == 12) {
            presenter.setCheckedItems(listView, ListViewChoiceCompat.getCheckedItemPositions(listView));
            presenter.exitEditMode();
            List<FileResponseData.FileInfo> checkedFiles = presenter.getCheckedFiles();
            // Rename needs exactly one checked file; otherwise no dialog opens.
            if (checkedFiles == null || checkedFiles.size() != 1) {
                return;
            }
            FileResponseData.FileInfo selectedFile = checkedFiles.get(0);
            MLAlertDialog renameFileDialog = new MLAlertDialog.Builder(getActivity())
                    .setInput(
                            selectedFile.getName(), true).setTitle(
                            getResources().getString(R.string.file_rename_title))
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton(R.string.common_ok, new DirectoryFragment$6(this, selectedFile)).create();
            renameFileDialog.show();
            // The keyboard request waits 200 ms so that the dialog has shown its input view.
            listView.postDelayed(new DirectoryFragment$7(this, renameFileDialog), 200);
        }
    }

    /**
     * Total used for checked counts and for select all; for example, 7 rows below the root give 6.
     */
    int getSelectableCount() {
        // outside the root directory the adapter holds one item that can't be selected
        int selectableCount = fileAdapter.getCount();
        selectableCount = presenter.isRootDirectory() ? selectableCount : (selectableCount - 1);
        return selectableCount;
    }

    /**
     * Builds the four more-menu entries from the presenter's checked items and shows them as a
     * list inside a dialog. A tap goes through DirectoryFragment$8, which also dismisses the
     * dialog.
     */
    private void showMoreMenu() {

        ArrayList<MoreMenuAdapter.MoreItemData> items = new ArrayList<MoreMenuAdapter.MoreItemData>(4);
        buildMoreMenuItems(items);

        ListView moreMenu = (ListView) LayoutInflater.from(getAppContext()).inflate(R.layout.fm_more_menu, null);
        moreMenu.setAdapter(new MoreMenuAdapter(getAppContext(), items));

        MLAlertDialog more = new MLAlertDialog.Builder(getActivity()).
                setView(moreMenu).setDismissCallBack((MLAlertDialog.DismissCallBack) null).create();
        moreMenu.setOnItemClickListener(new DirectoryFragment$8(this, more));
        more.show();
    }

    /**
     * Appends new folder, sort and refresh after the base entries. The sort entry gets a subtitle
     * naming the current method and direction, where order 1 picks the first string of each pair.
     * For example, Name with order 1 shows Z to A, and Size with order 0 shows small to large; any
     * other method uses the date strings.
     */
    @Override
    public void buildMenuItems(List<MenuItem> menuItems) {
        super.buildMenuItems(menuItems);
        for (int i = 0; i < menuIds.length; i++) {
            MenuItem menuItem = new MenuItem();
            menuItems.add(menuItem);
            menuItem.flag = menuIds[i];
            menuItem.title = getString(menuTitleIds[i]);
            menuItem.checkable = false;

            if(menuItem.flag == R.id.sort_menu){
                FileSortHelper.SortMethod sort = presenter.getSortHelper().getSortMethod();
                int sortValue = sort.nameResId;
                boolean asc = sort.order == 1;
                int postTitleId;
                if(sort == FileSortHelper.SortMethod.Name){
                    postTitleId = asc ?
                            R.string.file_menu_sort_Z_to_A : R.string.file_menu_sort_A_to_Z;
                }else if(sort == FileSortHelper.SortMethod.Size){
                    postTitleId = asc ?
                            R.string.file_menu_sort_large_to_small : R.string.file_menu_sort_small_to_large;
                }else if(sort == FileSortHelper.SortMethod.Type){
                    postTitleId = asc ?
                            R.string.file_menu_sort_z_to_a : R.string.file_menu_sort_a_to_z;
                }else{
                    postTitleId = asc ?
                            R.string.file_menu_sort_new_to_old : R.string.file_menu_sort_old_to_new;
                }

                menuItem.subtitle = getString(R.string.file_menu_sort_title_description,
                        getString(sortValue), getString(postTitleId));
            }
        }
    }

    /**
     * Handles the entries that the base class did not consume, and always reports the click as
     * handled. The file_sort_by_* flags pass the bare constant, keeping whatever order it last
     * had.
     */
    @Override
    public boolean onMenuItemClicked(MenuItem item) {
        if (!super.onMenuItemClicked(item)) {
            if (item.flag == R.id.new_folder_menu) {
                showCreateFolderDialog();
            } else if (item.flag == R.id.sort_menu) {
                showSortDialog();
            } else if(item.flag == R.id.file_sort_by_name){
                presenter.setSortMethod(FileSortHelper.SortMethod.Name);
            } else if(item.flag == R.id.file_sort_by_date){
                presenter.setSortMethod(FileSortHelper.SortMethod.Date);
            } else if(item.flag == R.id.file_sort_by_type){
                presenter.setSortMethod(FileSortHelper.SortMethod.Type);
            } else if(item.flag == R.id.file_sort_by_size){
                presenter.setSortMethod(FileSortHelper.SortMethod.Size);
            }
        }
        return true;
    }

    /**
     * Records a statistics event, then shows a non-cancelable dialog around the input view.
     * attachDialog hands the shown dialog to the view, and the OK handler validates the name
     * before creating the folder.
     */
    public void showCreateFolderDialog() {
        RouterStatistics.recordEvent(getAppContext(), false, "ui_file_newfolder");
        CreateFolderInputView view = (CreateFolderInputView) LayoutInflater.from(getAppContext()).inflate(R.layout.fm_rename_foler_dialog, null);
        view.attachDialog(new MLAlertDialog.Builder(getActivity())
                .setTitle(R.string.file_new_folder).setView(view).setCancelable(false)
                .setPositiveButton(R.string.common_ok, new DirectoryFragment$10(this, view))
                .setNegativeButton(R.string.common_cancel, new DirectoryFragment$9(this))
                .show());
    }

    /**
     * View side of leaving edit mode: clears the flag, finishes the editor and slides the top bar
     * back in.
     */
    @Override
    public void exitEditMode() {
        setEditMode(false);
        getEditor().finish();
        showTopBar();
    }

    /**
     * One dialog is created on first use and reused, with its message and cancel listener replaced
     * on every call. It is shown only when cancelable is false; otherwise only its contents
     * change.
     */
    @Override
    public void showProgressDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        if (progressDialog == null) {
            progressDialog = new MLAlertDialog.Builder(getActivity())
                    .setTitle(R.string.file_info_title)
                    .setPositiveButton(R.string.common_ok, null).create();

        }
        progressDialog.setMessage(msg);
        progressDialog.setOnCancelListener(onCancelListener);
        if (!cancelable) {
            progressDialog.show();
        }
    }

    @Override
    public void showView(int viewId) {
        // 1: loading view, 2: file list
        if (viewId == 1) {
            viewSwitcher.showOnly(loadingView);
        } else if (viewId == 2) {
            viewSwitcher.showOnly(listView);
        }
    }

    /**
     * Maps the current method and order to a radio id: order 1 picks the _verse ids, and anything
     * other than Name, Size or Type picks the date ids. That id is checked and the group is shown
     * in a center dialog, and DirectoryFragment$11 maps the choice back and dismisses the dialog.
     */
    public void showSortDialog() {
        FileSortHelper.SortMethod sort = presenter.getSortHelper().getSortMethod();
        boolean asc = sort.order == 1;
        int checkId;
        if(sort == FileSortHelper.SortMethod.Name){
            checkId = asc ? R.id.file_sort_by_name_verse : R.id.file_sort_by_name_normal;
        }else if(sort == FileSortHelper.SortMethod.Size){
            checkId = asc ? R.id.file_sort_by_size_verse : R.id.file_sort_by_size_normal;
        }else if(sort == FileSortHelper.SortMethod.Type){
            checkId = asc ? R.id.file_sort_by_type_verse : R.id.file_sort_by_type_normal;
        }else{
            checkId = asc ? R.id.file_sort_by_date_verse : R.id.file_sort_by_date_normal;
        }

        View sortDialogView =
                LayoutInflater.from(getAppContext()).inflate(R.layout.deep_setting_radiobtn,
                        null, false);
        DeepRadioGroup sortRadioGroup = (DeepRadioGroup) sortDialogView;
        sortRadioGroup.setChecked(checkId);

        CommonCenterDialog sortCenterDialog = new CommonCenterDialog.Builder(getActivity()).setView(sortDialogView).create();
        sortCenterDialog.setCanceledOnTouchOutside(true);

        sortRadioGroup.setOnCheckClickedListener(new DirectoryFragment$11(this, sortCenterDialog));
        sortCenterDialog.showAt(0);
    }

    /**
     * Skipped while the fragment is not added.
     */
    @Override
    public void refreshItem(int position){
        if (isAdded()) {
            ViewUtils.refreshItemView(listView, position);
        }
    }

    public void onAddFileClicked(View view) {
        showUploadMenu();
    }

    /**
     * Edit acts as a toggle: if the presenter's exitEditMode returns true nothing else happens,
     * otherwise edit mode starts with nothing checked (-1). Upload and sort leave edit mode first.
     */
    public void onTopbarMenuClicked(View view) {
        switch (view.getId()) {
            case R.id.top_menu_edit:
                if (!presenter.exitEditMode()) {
                    presenter.startEditMode(-1);
                }
                break;
            case R.id.top_menu_upload:
                presenter.exitEditMode();
                showUploadMenu();
                break;
            case R.id.top_menu_refresh:
                presenter.refresh();
                break;
            case R.id.top_menu_sort:
                presenter.exitEditMode();
                showSortDialog();
                break;
        }
    }

    @Override
    protected void onLeave() {
        super.onLeave();
        // Leaving the page always drops edit mode.
        presenter.exitEditMode();
    }

    @Override
    public boolean onBackPressed() {
        // Back first leaves edit mode, and navigates up only when that returns false; false from
        // both lets the host handle back.
        return presenter.exitEditMode() || presenter.navigateUp();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting nulls the injected view fields, so later callbacks must not touch them.
        ButterKnife.reset(this);
    }

    /**
     * Maps an edit menu id to its icon and title. The title defaults to the paste string, so 6
     * (paste) and 8 (move here, copy icon) keep it. Id 13 returns a button-style download item,
     * and any other id gets no icon and title id 0.
     */
    AbsActionBarBottomMenuItem createBottomMenuItem(int menuId) {
        int imgResId = 0;
        int titleResId = R.string.filemanager_editmode_paste;
        if (menuId == 1) {
            imgResId = R.drawable.bottom_action_bar_btn_download_bg;
            titleResId = R.string.filemanager_editmode_download;
        } else if (menuId == 2) {
            titleResId = R.string.filemanager_editmode_copy;
            imgResId = R.drawable.bottom_action_bar_btn_copy_bg;
        } else if (menuId == 8) {
            imgResId = R.drawable.bottom_action_bar_btn_copy_bg;
        } else if (menuId == 3) {
            imgResId = R.drawable.bottom_action_bar_btn_cut_bg;
            titleResId = R.string.filemanager_editmode_cut;
        } else if (menuId == 4) {
            imgResId = R.drawable.bottom_action_bar_btn_delete_bg;
            titleResId = R.string.filemanager_editmode_delete;
        } else if (menuId == 5) {
            imgResId = R.drawable.bottom_action_bar_btn_more_normal_bg;
            titleResId = R.string.filemanager_editmode_more;
        } else if (menuId == 6) {
            imgResId = R.drawable.bottom_action_bar_btn_paste_bg;
        } else if (menuId == 7) {
            imgResId = R.drawable.bottom_action_bar_btn_cancel_bg;
            titleResId = R.string.filemanager_editmode_cancel;
        } else {
            if (menuId == 13) {
                return ButtonStyleBottomMenuItem.create(getAppContext(), menuId,
                        R.drawable.common_bg_button_primary_selector,
                        getAppContext().getString(R.string.common_download),
                        new DirectoryFragment$12(this, menuId));
            }
            titleResId = 0;
        }
        return ActionBarEditBottomMenuItem.create(getAppContext(), menuId, imgResId,
                getAppContext().getString(titleResId),
                new DirectoryFragment$13(this, menuId));
    }

    /**
     * Fills the four more-menu entries. The last constructor flag is true for rename and info only
     * when exactly one file is checked, for share when any checked directory is unshared, and for
     * cancel share when any is shared. For example, one shared and one unshared directory set both
     * share flags.
     */
    void buildMoreMenuItems(List<MoreMenuAdapter.MoreItemData> items) {
        List<FileResponseData.FileInfo> files = presenter.getCheckedFiles();
        List<FileResponseData.FileInfo> dirs = presenter.getCheckedDirectories();
        boolean single = files.size() == 1;

        boolean existCancelShareDir = false;
        boolean existShareDir = false;
        for(FileResponseData.FileInfo info : dirs){
            if(info.isShared()){
                existCancelShareDir = true;
            }else {
                existShareDir = true;
            }
        }

        // item ids are the edit menu ids handled by onEditMenuItemClicked
        items.add(new MoreMenuAdapter.MoreItemData(12,
                getResources().getString(R.string.file_rename_title), false, single));

        items.add(new MoreMenuAdapter.MoreItemData(11,
                getResources().getString(R.string.file_info_title), false, single));

        items.add(new MoreMenuAdapter.MoreItemData(9,
                getResources().getString(R.string.filemanager_editmode_share), false, existShareDir));
        items.add(new MoreMenuAdapter.MoreItemData(10,
                getResources().getString(R.string.filemanager_editmode_cancel_share), false, existCancelShareDir));

        // Sorted by id, so the menu reads share, cancel share, info, rename.
        Collections.sort(items, new DirectoryFragment$14(this));
    }

    /**
     * Kept so onActivityResult can update the path shown in the dialog.
     */
    private MLAlertDialog mDownloadPathDialog;
    /**
     * Download target. It is reset to the Download folder of external storage each time the dialog
     * opens and replaced by any folder picked with request 321.
     */
    String downloadPath;
    /**
     * Shows the default path. Tapping the view opens a folder picker, and OK downloads to whatever
     * downloadPath holds at that moment.
     */
    public void showDownloadPathDialog() {
        downloadPath = Environment.getExternalStorageDirectory() + "/Download";

        View downloadView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fm_download_path_dialog_view, null, false);
        TextView pathText = (TextView) downloadView
                .findViewById(R.id.file_download_path);
        pathText.setText(RouterFileHelper.toDisplayPath(downloadPath));
        downloadView.setOnClickListener(new DirectoryFragment$15(this));
        mDownloadPathDialog = new MLAlertDialog.Builder(getActivity())
                .setViewWithPadding(downloadView, 45, 0, 45, 0)
                .setTitle(
                        getResources().getString(R.string.file_download_path_title))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok, new DirectoryFragment$16(this))
                .create();
        mDownloadPathDialog.show();
    }

    /**
     * Request 321 with RESULT_OK updates downloadPath and the shown path. Every other result,
     * including a cancelled 321 and the upload picks 3130 and 3131, goes to the presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 321: download directory picked
        if (requestCode == 321 && resultCode == Activity.RESULT_OK) {
            FilePickResult result = FilePickResult.fromIntent(data);
            downloadPath = result.path;

            if (mDownloadPathDialog != null) {
                TextView pathText = (TextView) mDownloadPathDialog.findViewById(R.id.file_download_path);
                pathText.setText(RouterFileHelper.toDisplayPath(downloadPath));
            }
        } else {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public String getCurrentPath() {
        return presenter.getCurrentPath();
    }

    /**
     * Directory that was current when an upload pick began; onUploadCompleted compares it with the
     * current path.
     */
    private String uploadPath;
    @Override
    public void pickFilesToUpload(boolean media, String type) {
        uploadPath = getCurrentPath();
        if (media) {
            FilePickParams params = new FilePickParams();
            params.mediaType = type;
            params.defaultUploadPath = uploadPath;
            FilePicker.pickMedia(this, params, 3130);
        } else {
            FilePickParams params = new FilePickParams();
            params.defaultUploadPath = uploadPath;
            FilePicker.pickFile(this, params, 3131);
        }
    }
    @Override
    public void onUploadCompleted() {
        String path = getCurrentPath();
        if (path.equals(uploadPath)) {
            presenter.loadFiles();
        }
    }

    @Override
    public boolean isPageVisible() {
        return (getHostFragment() != null && getHostFragment().isVisible()) && super.isVisible();
    }
}
