/*
 * Shows a folder of router images inside a FolderImageFragment under a title, with an edit mode
 * for selecting several items. start packs the path, name and volume into an intent and launches
 * for a result, and onCreate reads them back, binds the views, wraps the two edit bars in an
 * ActionBarEditController and installs the fragment. The fragment reports taps through the
 * SelectionListener callbacks. The inEditMode flag decides each callback's path: outside edit mode
 * a tap opens the file, and an unselect event switches into edit mode. Back leaves edit mode first
 * and only closes the activity when edit mode is already off.
 */
package com.xiaomi.router.file.gallery;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.stat.StatReporter;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.file.explorer.ImageExplorerHost;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.main.LazyPermissionFragment;

public class AlbumTimeLineActivity extends BaseFragmentActivity implements GalleryActions.SelectionListener {

    /**
     * These keys must be the same in start and onCreate for the extras to be found.
     */
    private static String PATH_KEY = "path";
    private static String NAME_KEY = "name";
    private static String VOLUME_KEY = "volume";

    /**
     * Set only by enterEditMode and cleared only by exitEditMode.
     */
    private boolean inEditMode;

    FolderImageFragment albumFragment;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.remote_download_action_bar)
    ActionBarEditTop mActionBarEditTop;
    @BindView(R.id.action_bar_menu)
    ActionBarEditBottomMenu mActionBarEditBottomMenu;
    /**
     * Built in onCreate from the bound bars, so it is null before onCreate runs.
     */
    private ActionBarEditController actionBarEditHelper;

    /**
     * The requestCode comes back to the fragment's result callback, and the slide transition is
     * applied right after the launch.
     */
    public static void start(LazyPermissionFragment fragment, FileResponseData.RouterVolumeInfo volumeInfo, String name, String path,
                                    int requestCode) {
        Intent intent = new Intent(fragment.getAppContext(),
                AlbumTimeLineActivity.class);
        intent.putExtra(PATH_KEY, path);
        intent.putExtra(NAME_KEY, name);
        intent.putExtra(VOLUME_KEY, volumeInfo);
        fragment.startActivityForResult(intent, requestCode);

        fragment.getActivity().overridePendingTransition(R.anim.activity_slide_in_right,
                R.anim.activity_slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_activity_album_timeline);
        // Binding must come before the controller is built, or the bar fields would still be null.
        ButterKnife.bind(this);

        actionBarEditHelper = new ActionBarEditController(mActionBarEditTop, mActionBarEditBottomMenu);
        String fileName = getIntent().getStringExtra(NAME_KEY);
        String path = getIntent().getStringExtra(PATH_KEY);
        // The volume is cast back from a Serializable extra, so it must have been stored as a
        // Serializable.
        FileResponseData.RouterVolumeInfo volumeInfo = (FileResponseData.RouterVolumeInfo) getIntent().getSerializableExtra(VOLUME_KEY);
        mTitleView.setText(fileName);

        albumFragment = FolderImageFragment.newInstance(volumeInfo, path);
        // The listener is set before the commit so the fragment's callbacks reach this activity.
        albumFragment.setSelectionListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_container, albumFragment);
        // This commit does not throw when state is already saved, but then the change may be lost
        // on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onSelectionCleared() {
        // The delete and download items show only when the folder holds at least one item; a total
        // of 0 hides both.
        this.actionBarEditHelper.updateCount(albumFragment.getTotalCount(), albumFragment.getSelectedCount());
        actionBarEditHelper.setChildVisibleDelayed(R.id.remote_complete_download_item_menu_delete, this.albumFragment.getTotalCount() > 0);
        actionBarEditHelper.setChildVisibleDelayed(R.id.remote_complete_download_item_menu_download, this.albumFragment.getTotalCount() > 0);
    }

    @Override
    public void onItemSelected(final int position) {
        // In edit mode a tap selects the item. Otherwise it logs a video or picture click event
        // and opens the file.
        if (inEditMode) {
            albumFragment.selectItem(position);
        } else {
            FileResponseData.ImageInfo imageInfo = albumFragment.getImageInfo(position);
            if (FileOpenHelper.isVideoFile(imageInfo.getPath())) {
                StatReporter.log(getApplicationContext(), true, "file_albumView_vidclick");
            } else {
                StatReporter.log(getApplicationContext(), true, "file_albumView_picclick");
            }
            // The explorer host wraps the fragment's data source at the tapped position, so the
            // viewer starts from that image.
            FileOpenHelper.openPathWithSize(this, imageInfo.getPath(), imageInfo.getSize(), new FileOpenHelper.NoOpOpenCallback(){
                @Override
                public ImageExplorerHost getExplorerHost() {
                    // The cast requires the fragment's data source to be this package's
                    // ImageDataSource, or a ClassCastException follows.
                    return new com.xiaomi.router.file.explorer.ImageDataSource
                            (((ImageDataSource)albumFragment.getDataSource()), position);
                }
            });
        }
    }

    @Override
    public void onItemUnselected(final int position) {
        // Acts only outside edit mode: it enters edit mode, then selects the item. In edit mode
        // the event is ignored.
        if (!inEditMode) {
            enterEditMode();
            albumFragment.selectItem(position);
        }
    }

    /**
     * Also runs for the back button through the click binding. It returns false only after
     * closing, with the reverse slide animation.
     */
    @Override
    @OnClick(R.id.btn_back)
    public void onBackPressed() {
        if (!exitEditMode()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.activity_slide_in_left,
                    R.anim.activity_slide_out_right);
        }
    }

    private void enterEditMode() {
        // The guard makes repeated calls do nothing while already editing.
        if (!inEditMode) {
            inEditMode = true;

            actionBarEditHelper.startEditingWithData(null, null);

            this.actionBarEditHelper.setStateListener(new ActionBarEditController.EditorStateListener() {
                @Override
                public void onEditorReady(ActionBarEditController helper, ActionBarEditTop actionBar, ActionBarEditBottomMenu actionBarMenu, Object newData) {
                    albumFragment.onEditorReady(helper, actionBar, actionBarMenu, newData);
                }

                @Override
                public void onCountChanged(int selectCout) {
                    albumFragment.onCountChanged(selectCout);
                    exitEditMode();
                }
            });
            this.actionBarEditHelper.setSelectionCallback(new ActionBarEditController.SelectionCallback() {
                @Override
                public void onItemCancelled(int position) {
                    exitEditMode();
                }

                @Override
                public void onItemSelected(int position) {
                    albumFragment.getItems();
                }
            });

            this.actionBarEditHelper.startEditingWithData(null, null);
            this.actionBarEditHelper.updateCount(0, albumFragment.getSelectedCount());

            // The selection is cleared here, so the item that onItemUnselected selects after this
            // call ends up as the only one selected.
            albumFragment.clearSelection();
        }
    }

    /**
     * Returns true only when it actually left edit mode, which lets onBackPressed consume that
     * back press.
     */
    private boolean exitEditMode() {
        if (inEditMode) {
            inEditMode = false;

            this.actionBarEditHelper.reset();
            albumFragment.isEditMode();
            return true;
        } else {
            return false;
        }
    }

}
