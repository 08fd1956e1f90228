/*
 * Lets the user pick local photos or videos and an upload folder, then returns both to the caller
 * through setResult. It opens on MediaGroupSelectFragment listing buckets, and tapping a bucket
 * replaces it with a GroupDetailFragment on the back stack. Selection changes from either fragment
 * come back through loadMore, which refreshes the title, the right button and the bottom action
 * menu. The chosen paths, upload path and multi-select flag go back in a FilePickExtras. This
 * happens from the action button, or right after a new folder is picked.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.main.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * 用于选择要上传的媒体文件
 */
public class MediaUploadPicker extends BaseFragmentActivity
        implements FragmentManager.OnBackStackChangedListener,
        MediaGroupSelectFragment.GroupItemListener {
    private static final String ARG_PARAMS = "params";
    private static final String TAG_GROUP_SELECT = "group_select";
    private static final String TAG_GROUP_DETAIL = "group_detail";
    /**
     * Request code for the folder picker, matched in onActivityResult.
     */
    private static final int REQUEST_PATH_SELECT = 3141;

    @BindView(R.id.media_picker_title_bar_normal)
    View mTitleBar;
    @BindView(R.id.module_a_3_return_title)
    TextView mTitleView;
    @BindView(R.id.module_a_3_right_text_btn)
    TextView mBtnRight;
    @BindView(R.id.file_upload_path_selector_container)
    View mUploadActionMenu;
    @BindView(R.id.file_update_to_path)
    TextView mUploadPathText;
    @BindView(R.id.btn_action)
    TextView mBtnAction;

    MediaGroupSelectFragment groupSelectFragment;
    GroupDetailFragment groupDetailFragment;
    private String uploadPath;
    private FilePickParams pickParams;
    private String title;
    /**
     * Row of the bucket opened in the detail page, used to mirror the detail selection back onto
     * that row.
     */
    int selectedIndex;

    public static void start(Activity activity, FilePickParams params, int requestCode) {
        Intent intent = new Intent(activity, MediaUploadPicker.class);
        intent.putExtra(ARG_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, FilePickParams params, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), MediaUploadPicker.class);
        intent.putExtra(ARG_PARAMS, params);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_upload_picker);
        ButterKnife.bind(this);
        // The right button appears only on the detail page, and the action button stays disabled
        // until something is selected.
        mBtnRight.setVisibility(View.GONE);
        mBtnAction.setText(R.string.file_start_upload_media_files);
        mBtnAction.setEnabled(false);

        pickParams = (FilePickParams) getIntent().getSerializableExtra(ARG_PARAMS);
        // The title has three cases (images, video, everything else) and is also the fallback when
        // nothing is selected.
        if ("media_type_images".equals(pickParams.mediaType)) {
            title = getString(R.string.media_upload_title_photo);
        } else if ("media_type_video".equals(pickParams.mediaType)) {
            title = getString(R.string.media_upload_title_video);
        } else {
            title = getString(R.string.media_upload_title_photo_and_video);
        }
        uploadPath = pickParams.defaultUploadPath;
        mTitleView.setText(title);
        mUploadPathText.setText(FileVolumeHelper.toVolumeDisplayPath(uploadPath));

        // After recreation the FragmentManager has already restored both fragments, so they are
        // found by tag instead of being added again; the detail listener is not restored and is
        // set again here.
        if (savedInstanceState != null) {
            groupSelectFragment = (MediaGroupSelectFragment)
                    getSupportFragmentManager().findFragmentByTag(TAG_GROUP_SELECT);
            groupDetailFragment = (GroupDetailFragment)
                    getSupportFragmentManager().findFragmentByTag(TAG_GROUP_DETAIL);
            if (groupDetailFragment != null) {
                groupDetailFragment.setSelectionChangeListener(this);
            }
        }

        if (groupSelectFragment == null) {
            // Selectable, with the all-videos group included and nothing preselected.
            groupSelectFragment = MediaGroupSelectFragment
                    .newInstance(pickParams.mediaType, true, true, null);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, groupSelectFragment, TAG_GROUP_SELECT);
            transaction.commitAllowingStateLoss();
        }

        // Runs on every onCreate, because a restored fragment does not keep its listener.
        groupSelectFragment.loadMore(this);

        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    /**
     * The detail page wins when it is visible; returns null when neither fragment is visible.
     */
    SelectionHost getCurrentFragment() {
        SelectionHost ret;
        if (groupDetailFragment != null && groupDetailFragment.isVisible()) {
            ret = groupDetailFragment;
        } else {
            if (groupSelectFragment != null && groupSelectFragment.isVisible()) {
                ret = groupSelectFragment;
            } else {
                ret = null;
            }
        }
        return ret;
    }

    @OnClick(R.id.file_upload_to_path_selector)
    public void onPathSelectorClicked(View view) {
        RouterPathSelectorActivity.startWithPath(this, uploadPath, REQUEST_PATH_SELECT);
    }

    @OnClick(R.id.module_a_3_right_text_btn)
    void onBtnSelectAllClicked() {
        getCurrentFragment().clearSelection();
    }

    @OnClick(R.id.btn_action)
    void onBtnActionClicked() {
        submitSelection();
    }

    private void submitSelection() {
        SelectionHost host = getCurrentFragment();
        ArrayList<String> selectedPaths = host.getSelectedPaths();

        // A result is produced only when at least one path is selected. Selections from the group
        // list always count as multi-select; from the detail page, they count only when it reports
        // select mode.
        if (fileList() != null && !selectedPaths.isEmpty()) {
            boolean multiSelect = host instanceof MediaGroupSelectFragment ||
                    host.isSelectMode();
            Intent intent = new Intent();
            FilePickExtras extras = new FilePickExtras(selectedPaths, uploadPath, multiSelect);
            extras.writeToIntent(intent);
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    @OnClick(R.id.module_a_3_return_btn)
    void onBtnBackClicked() {
        // Back first pops the detail page; the activity finishes only when there was nothing to
        // pop.
        boolean stackPop = getSupportFragmentManager().popBackStackImmediate();
        if (!stackPop) {
            this.finish();
        }
    }

    @Override
    public void onGroupItemSelected(int position, MediaFileRetriever.BucketInfo bi,
                                    MediaGroupSelectFragment fragment) {
        // The detail page gets the bucket's units and the clicked row's current selected state;
        // the four animations cover entering, leaving and the reverse pair used when popping back.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        groupDetailFragment = GroupDetailFragment.newInstance(pickParams.mediaType,
                bi, groupSelectFragment.getBucketUnits(bi),
                -1, fragment.isSelected(position));
        groupDetailFragment.setSelectionChangeListener(this);

        transaction.setCustomAnimations(R.anim.activity_slide_in_right,
                R.anim.activity_slide_out_left,
                R.anim.activity_slide_in_left,
                R.anim.activity_slide_out_right);
        transaction.replace(R.id.content, groupDetailFragment, TAG_GROUP_DETAIL);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        // Stored so that loadMore can update the same row later.
        selectedIndex = position;
    }

    @Override
    public void loadMore(SelectionHost host) {
        // The UI is refreshed only for the host on screen; a change from the detail page is also
        // copied to its group row, with isSelectMode as the selected state.
        if (getCurrentFragment() == host) {
            refreshUi();
        }
        if (host instanceof GroupDetailFragment) {
            groupSelectFragment.setSelected(selectedIndex, host.isSelectMode());
        }
    }

    /**
     * Updates the title, the right button and the action menu from the current host's selection
     * count; does nothing when no fragment is visible.
     */
    void refreshUi() {
        SelectionHost host = getCurrentFragment();
        if (host == null) return;
        // getSelectedCount returns the current selection count.
        int selectedCount = host.getSelectedCount();

        if (host instanceof MediaGroupSelectFragment) {
            String title = "";
            if (selectedCount == 0) {
                title = this.title;
            } else if ("media_type_images".equals(pickParams.mediaType)) {
                // On the group list, an images-only picker shows an album count; other types use
                // the plural "select n" string.
                title = getString(R.string.media_upload_title_album_selected, selectedCount);
            } else {
                title = getResources().getQuantityString(R.plurals.common_select_n, 
                        selectedCount, selectedCount);
            }
            mTitleView.setText(title);
            mBtnRight.setVisibility(View.GONE);
        } else if (host instanceof GroupDetailFragment) {
            String title = "";
            if (selectedCount == 0) {
                title = this.title;
            } else if ("media_type_images".equals(pickParams.mediaType)) {
                title = getString(R.string.media_upload_title_photo_selected, selectedCount);
            } else if ("media_type_video".equals(pickParams.mediaType)) {
                title = getString(R.string.media_upload_title_video_selected, selectedCount);
            } else {
                title = getResources().getQuantityString(R.plurals.common_select_n, 
                        selectedCount, selectedCount);
            }
            mBtnRight.setVisibility(View.VISIBLE);
            mTitleView.setText(title);
            mBtnRight.setText(host.isSelectMode() ? R.string.common_select_none : R.string.common_select_all);
            // Replaces the click listener set by the view binder, so on the detail page this
            // handler runs instead of onBtnSelectAllClicked.
            mBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupDetailFragment != null && groupDetailFragment.isVisible()) {
                        groupDetailFragment.clearSelection();
                    }
                }
            });
        }

        // The action menu and action button track whether the selection count is above zero.
        if (host.getSelectedCount() > 0) {
            showActionMenu();
        } else {
            hideActionMenu();
        }

        mBtnAction.setEnabled(host.getSelectedCount() > 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked folder becomes the new upload path, updates the shown text, and submits the
        // current selection right away.
        if (requestCode == REQUEST_PATH_SELECT && resultCode == RESULT_OK) {
            uploadPath = data.getStringExtra("selected_path");
            mUploadPathText.setText(FileVolumeHelper.toVolumeDisplayPath(uploadPath));
            submitSelection();
        }
    }

    @Override
    public void onBackStackChanged() {
        refreshUi();
    }

    /**
     * Margins are applied only when the entry animation ends; from then on the siblings' bottom
     * margins equal the menu's height.
     */
    private void showActionMenu() {
        if (mUploadActionMenu.getVisibility() != View.VISIBLE) {
            mUploadActionMenu.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.action_menu_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setSiblingBottomMargins(mUploadActionMenu, true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mUploadActionMenu.startAnimation(animation);
        }
    }

    private void hideActionMenu() {
        // Sibling margins are reset before the exit animation starts, so the content fills the
        // space at once.
        if (mUploadActionMenu.getVisibility() != View.GONE) {
            setSiblingBottomMargins(mUploadActionMenu, false);
            mUploadActionMenu.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.action_menu_out));
            mUploadActionMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Every sibling of view must use MarginLayoutParams. For example, with a menu 144 px tall,
     * true gives each sibling a bottom margin of 144 and false sets it back to 0.
     */
    private void setSiblingBottomMargins(View view, boolean margin) {
        final ViewGroup p = (ViewGroup) view.getParent();
        final int cnt = p.getChildCount();
        for (int i = 0; i < cnt; ++i) {
            final View nextChild = p.getChildAt(i);
            if (nextChild != view) {
                final ViewGroup.MarginLayoutParams lp =
                        (ViewGroup.MarginLayoutParams) nextChild.getLayoutParams();
                lp.bottomMargin = margin ? view.getHeight() : 0;
                nextChild.setLayoutParams(lp);
            }
        }
    }
}
