/*
 * Shows a swipeable full-screen pager of images supplied by a host object that start or
 * startFromHost hand over through a static field, which onCreate reads and onDestroy clears. A
 * state-based pager adapter creates one fragment per position, and the title shows
 * "current/total". A content tap toggles an animated title bar and bottom menu. Menu buttons act
 * on the current page's fragment, and save first requests storage permission. Deleting an image
 * goes through the host, posts an EventBus event, rebuilds the pages and makes finish report
 * RESULT_OK. The class also defines the per-image ImageData with its load progress, the deletion
 * event and the progress listener interface.
 */
package com.xiaomi.router.file.explorer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.MediaInfoSource;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseFragmentActivity;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.yanzhenjie.permission.runtime.Permission;

import org.greenrobot.eventbus.EventBus;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.HashSet;

public class ImageExplorerActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, ImageExplorerFragment.ImageExplorerCallbacks {
    public static final String DELETED_IMAGES = "deleted_images";

    private static final String IMAGES_KEY = "images";
    private static final String INDEX_KEY = "index";
    public static HashSet<String> IMAGE_EXTENSIONS = new HashSet<>();
    /**
     * Static hand-off, because the Intent carries no reference to the host: it is set just before
     * launch, copied in onCreate and cleared in onDestroy.
     */
    private static ImageExplorerHost sDataSource;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.action_title_bar)
    View mActionTitleBar;
    @BindView(R.id.image_exploer_bottom_menu)
    View mBottomMenu;
    @BindView(R.id.title)
    TextView mTitleView;

    private ImageExplorerHost mDataSource;
    private int mInitialIndex;
    private ImagePagerAdapter mAdapter;
    /**
     * When false, taps never show the title bar or menu; it is only switched off, in onCreate.
     */
    private boolean mMenuEnabled = true;
    private CombinedProgressDialog mProgressDialog;
    /**
     * Set only after a successful delete; finish turns it into RESULT_OK so the caller can tell
     * that the list changed.
     */
    private boolean mDataChanged;

    private Animation mShowTitleAnim;
    private Animation mHideTitleAnim;
    private Animation mShowMenuAnim;
    private Animation mHideMenuAnim;

    static {
        IMAGE_EXTENSIONS.add("jpg");
        IMAGE_EXTENSIONS.add("jpeg");
        IMAGE_EXTENSIONS.add("png");
    }

    /**
     * Does nothing for a null or remote host, so only local sources are ever shown. The image
     * loader's memory cache is cleared before the pager opens.
     */
    public static void start(Activity context, int request_code, ImageExplorerHost dataSource) {
        if (dataSource == null || dataSource.isRemoteSource()) {
            return;
        }
        ImageLoader.getInstance().clearMemoryCache();
        Intent intent = new Intent(context, ImageExplorerActivity.class);
        sDataSource = dataSource;
        context.startActivityForResult(intent, request_code);
    }

    /**
     * Same as start, but the result is delivered to the fragment and the Intent is built from the
     * host's application context.
     */
    public static void startFromHost(LazyPermissionFragment host, int request_code, ImageExplorerHost dataSource) {
        if (dataSource == null || dataSource.isRemoteSource()) {
            return;
        }
        ImageLoader.getInstance().clearMemoryCache();
        Intent intent = new Intent(host.getAppContext(), ImageExplorerActivity.class);
        sDataSource = dataSource;
        host.startActivityForResult(intent, request_code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.file_activity_image_explorer);
        ButterKnife.bind(this);

        mDataSource = sDataSource;
        mViewPager.setOnPageChangeListener(this);

        mShowTitleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.action_bar_in);
        mHideTitleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.action_bar_out);
        mShowMenuAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.action_menu_in);
        mHideMenuAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.action_menu_out);
        // The host is null when the activity starts by any path other than start or startFromHost,
        // and the activity then closes at once.
        if (mDataSource == null || mDataSource.isRemoteSource()) {
            finish();
        } else {
            mInitialIndex = mDataSource.getCurrentIndex();

            mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mDataSource);
            mViewPager.setAdapter(mAdapter);
            // An out-of-range saved index falls back to the first page: with index 7 and 5 images,
            // start is 0 and the title reads "1/5".
            int start = mInitialIndex < mDataSource.getCount() ? mInitialIndex : 0;
            mViewPager.setCurrentItem(start);
            mTitleView.setText(String.format("%d/%d", start + 1, mDataSource.getCount()));

            // Because && binds tighter than ||, the chrome is hidden and disabled when the host
            // reports it is not loading, or when there is exactly one image whose path lies under
            // external storage.
            if (!mDataSource.isLoading() || mDataSource.getCount() == 1 && mDataSource.getImageDataAt(0).filePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                mMenuEnabled = false;
                mActionTitleBar.setVisibility(View.GONE);
                mBottomMenu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used as the tap toggle rather than to fill a menu: onContentTap calls it with a null menu,
     * which is never read. It returns whether toggling is enabled.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mMenuEnabled) {
            if (isActionBarVisible()) {
                hideActionBarAndMenu();
            } else {
                // show the menu only when the current image has a local file
                if (getCurrentFragment() != null && getCurrentFragment().hasLocalFile()) {
                    showActionBarAndMenu();
                }
            }
            return true;
        }
        return false;
    }

    @OnClick({R.id.btn_back, R.id.menu_share, R.id.menu_save, R.id.menu_delete, R.id.menu_original})
    public void onMenuCliced(View v) {
        // Final so the permission callback can read it later.
        final int id = v.getId();
        // Only save needs storage permission and waits for the grant; other actions run at once.
        // The chrome is hidden right away in both cases.
        if (id == R.id.menu_save) {
            checkAndRequestPermissions(this, 0, true, new PermissionCallback() {
                @Override
                public void onContinue() {
                    runMenuAction(id);
                }

                @Override
                public void onCancel() {
                    UiHelper.showToastRes(R.string.toast_no_permission_storage);
                }
            }, Permission.Group.STORAGE);
        } else {
            runMenuAction(id);
        }
        hideActionBarAndMenu();
    }

    /**
     * Back closes the viewer, and every other id is passed to the current page's fragment, which
     * does nothing if no fragment is available.
     */
    public void runMenuAction(int id) {
        if (id == R.id.btn_back) {
            finish();
        } else {
            ImageExplorerFragment f = getCurrentFragment();
            if (f != null)
                f.onMenuItemSelected(id);
        }
    }

    @Override
    public void onBackPressed() {
        if (isActionBarVisible()) {
            hideActionBarAndMenu();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Without a delete, the result is left at its default, which is RESULT_CANCELED for
        // startActivityForResult.
        if (mDataChanged) {
            setResult(RESULT_OK);
        }
        ImageLoader.getInstance().clearMemoryCache();
        super.finish();
    }

    /**
     * instantiateItem returns the fragment already created for that position, or builds a new one
     * through getItem.
     */
    private ImageExplorerFragment getCurrentFragment() {
        return (ImageExplorerFragment) mAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
    }

    /**
     * A missing file is removed from the cache only and drops out of the pager. For other errors,
     * the viewer closes when this is the only image and otherwise just shows a toast.
     */
    public void onLoadError(final int index, Throwable e) {
        if (e instanceof FileNotFoundException) {
            deleteImage(index, true);
            Toast.makeText(getApplicationContext(), R.string.file_tip_not_exist, Toast.LENGTH_SHORT).show();
        } else if (mDataSource.getCount() == 1) {
            Toast.makeText(getApplicationContext(), R.string.load_more_failed, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(getApplicationContext(), R.string.load_more_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On confirmation, a non-cancelable progress dialog is shown, and the callbacks in deleteImage
     * dismiss it.
     */
    public void confirmDelete(final int position) {
        new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.file_delete_confirm_message)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress(getString(R.string.file_deletting_message), false, null);
                        deleteImage(position, false);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create()
                .show();
    }

    /**
     * Both callbacks check isFinishing because the reply can arrive after the viewer has closed.
     * On success, the adapter refresh reloads the host and rebuilds every page, and the viewer
     * closes once no images remain.
     */
    public void deleteImage(int index, boolean cacheOnly) {
        mDataSource.loadImageInfo(index, cacheOnly, new TypedCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (!isFinishing()) {
                    dismissProgress();
                    EventBus.getDefault().post(new ImageEvent(ImageEvent.DELETED));
                    mDataChanged = true;
                    mAdapter.notifyDataSetChanged();
                    if (mAdapter.getCount() > 0) {
                        // With the pager on index 2 and 4 images left, the title reads "3/4".
                        mTitleView.setText(String.format("%d/%d", mViewPager.getCurrentItem() + 1, mDataSource.getCount()));
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (!isFinishing()) {
                    dismissProgress();
                    Toast.makeText(getApplicationContext(), R.string.invitation_delete_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The size and progress pair refers to the full file when express is true, and the middleSize
     * and middleProgress pair to the middle thumbnail when it is false. A value of -1 means not
     * loaded, 100 means loaded, and loadingProgress mirrors the latest update.
     */
    public static class ImageData implements Serializable {
        protected String url;
        protected String thumbPath;
        protected String middleThumbPath;
        protected long middleSize;
        protected String filePath;
        protected long timestap;
        protected long size;
        protected int progress = -1;
        protected int middleProgress = -1;
        protected int loadingProgress = -1;

        protected LoadingListener mLoadingListener;

        public ImageData(String url, String thumbPath, String middleThumbPath, long middleSize, String filePath, long timestap, long fileSize) {
            this.url = url;
            this.thumbPath = thumbPath;
            this.middleThumbPath = middleThumbPath;
            this.middleSize = middleSize;
            this.filePath = filePath;
            this.timestap = timestap;
            this.size = fileSize;
        }

        @Override
        public boolean equals(Object o) {
            // Equality is by file path only, so an entry with an empty or null path equals
            // nothing.
            return o instanceof ImageData && o != null && !TextUtils.isEmpty(filePath) && filePath.equals(((ImageData) o).filePath);
        }

        public void setLoadingListener(LoadingListener listener) {
            this.mLoadingListener = listener;
        }

        /**
         * progress is a byte count scaled to a percent: with size 2,000,000 and progress 500,000,
         * 500000*100L/2000000 gives 25. The 100L keeps the product in long arithmetic. If the
         * relevant size is 0 or less, only loadingProgress changes, to -1.
         */
        public void updateProgress(boolean express, int progress) {
            int value = -1;
            if (express && this.size > 0) {
                value = (int) (progress * 100L / this.size);
                this.progress = value;
            } else if (!express && this.middleSize > 0) {
                value = (int) (progress * 100L / this.middleSize);
                this.middleProgress = value;
            }

            loadingProgress = value;
            if (mLoadingListener != null) {
                mLoadingListener.onLoadProgress(express, value);
            }
        }

        /**
         * Clears the in-flight percent and marks only the chosen variant as complete.
         */
        public void markLoaded(boolean express) {
            loadingProgress = -1;
            if (express) {
                progress = 100;
            } else {
                middleProgress = 100;
            }
            if (mLoadingListener != null) {
                mLoadingListener.onLoadComplete(express);
            }
        }

        /**
         * Resets the chosen variant to -1 so that it reads as not loaded again.
         */
        public void markLoadFailed(boolean express) {
            loadingProgress = -1;
            if (express) {
                progress = -1;
            } else {
                middleProgress = -1;
            }
            if (mLoadingListener != null) {
                mLoadingListener.onLoadFailed(express);
            }
        }

    }

    @Override
    public ImageData getImageData(int position) {
        // Returns null before onCreate sets the host and after onDestroy clears it.
        return mDataSource == null ? null : mDataSource.getImageDataAt(position);
    }

    @Override
    public void onContentTap() {
        onPrepareOptionsMenu(null);
    }

    private boolean isActionBarVisible() {
        return mActionTitleBar.getVisibility() == View.VISIBLE;
    }

    private void showActionBarAndMenu() {
        if (!isActionBarVisible()) {
            mActionTitleBar.startAnimation(mShowTitleAnim);
            mActionTitleBar.setVisibility(View.VISIBLE);

            mBottomMenu.startAnimation(mShowMenuAnim);
            mBottomMenu.setVisibility(View.VISIBLE);
        }
    }

    private void hideActionBarAndMenu() {
        if (isActionBarVisible()) {
            mActionTitleBar.startAnimation(mHideTitleAnim);
            mActionTitleBar.setVisibility(View.GONE);

            mBottomMenu.startAnimation(mHideMenuAnim);
            mBottomMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        mTitleView.setText(String.format("%d/%d", position + 1, mDataSource.getCount()));
        hideActionBarAndMenu();
        // Asks the host for more images when the selected page is among the last five: with 20
        // pages, positions 15 to 19 trigger a request. This happens on each such selection, and a
        // failure is ignored.
        if (position >= mAdapter.getCount() - 5) {
            // load more data
            mDataSource.setSortOrder(new MediaInfoSource.AlbumLoadCallback() {
                @Override
                public void onLoaded() {
                    if (!isFinishing()) {
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onLoadFailed(boolean isRefresh) {

                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onDestroy() {
        // Clears the static hand-off so the host is not held after the activity ends; a new viewer
        // needs another start call.
        sDataSource = null;
        mDataSource = null;
        super.onDestroy();
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        FragmentManager fragmentManager;
        ImageExplorerHost dataSource;

        public ImagePagerAdapter(FragmentManager fm, ImageExplorerHost dataSource) {
            super(fm);
            fragmentManager = fm;
            this.dataSource = dataSource;
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        public ImageExplorerFragment getFragment(int position) {
            // The fragment receives only its position and fetches its ImageData through the
            // activity's getImageData.
            return ImageExplorerFragment.newInstance(position);
        }

        @Override
        public void notifyDataSetChanged() {
            // The host is refreshed before super so that getCount already returns the new total
            // when the pager queries the adapter again.
            dataSource.refresh();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataSource.getCount();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on each change, so pages after a
            // deleted image move down correctly.
            return POSITION_NONE;
        }
    }

    /**
     * Creates one dialog lazily and reuses it, updating its message, cancelability and cancel
     * listener on each call; it does nothing while the activity is finishing.
     */
    public void showProgress(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new CombinedProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.setOnCancelListener(cancelListener);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelable);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public boolean isProgressShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    /**
     * Posted on the default EventBus after a successful delete; DELETED is the only value used in
     * this class.
     */
    public static class ImageEvent {
        public static final int DELETED = 0;
        int value;

        public ImageEvent(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static boolean isImageFile(String path) {
        path = path.toLowerCase();
        return IMAGE_EXTENSIONS.contains(path);
    }


    @Override
    public boolean isImmersiveEnabled() {
        return false;
    }

    /**
     * original carries the express flag from ImageData. progress is a percent, or -1 when the size
     * is unknown.
     */
    interface LoadingListener {
        void onLoadProgress(boolean original, int progress);

        void onLoadComplete(boolean original);

        void onLoadFailed(boolean original);
    }
}
