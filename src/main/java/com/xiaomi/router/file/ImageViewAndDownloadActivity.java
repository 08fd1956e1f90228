/*
 * Full-screen image viewer that pages through images supplied by a serializable data adapter
 * passed in the launching intent. onCreate sets the layout and binds views, then initData reads
 * the adapter and starting position and builds the navigator. The navigator's inner adapter
 * renders each page from the disk cache or loads it through the image loader. Selecting a page
 * updates currentPosition and currentData, which the details, save and share actions read. Tapping
 * a page switches the title and operation bars between hidden (mode 0) and shown (mode 1).
 */
package com.xiaomi.router.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterImageDownloader;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ViewHolder;
import com.xiaomi.router.common.widget.imageviewer.IModeSwitchable;
import com.xiaomi.router.common.widget.imageviewer.ImageNavigatorView;
import com.xiaomi.router.common.imageviewer.MultiTouchView;
import com.xiaomi.router.common.imageviewer.ProgressView;
import com.xiaomi.router.main.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

import org.apache.commons.io.FileUtils;

public class ImageViewAndDownloadActivity extends BaseActivity implements IModeSwitchable {
    protected View operationView;
    protected View titleBar;
    /**
     * Current bar state, 0 hidden and 1 shown; it starts at 0 as the int default, so the first
     * toggle shows the bars.
     */
    private int mode;

    private Animation titleEnterAnimation;
    private Animation titleExitAnimation;
    private Animation operationEnterAnimation;
    private Animation operationExitAnimation;
    private ImageNavigatorView navigatorView;
    private Intent intent;

    private FullImageAdapter fullImageAdapter;

    Context context;

    /**
     * Index of the page on screen; set from the adapter in initData and updated on each selection.
     */
    int currentPosition;
    private boolean loaded = false;

    ImageViewData currentData;
    ImageViewDataAdapter dataAdapter;
    /**
     * Optional source text from the "txt_msg" extra; when non-empty, the details panel shows it.
     */
    private String message;
    private int imageWidth;
    private int imageHeight;


    @Override
    public void onBackPressed() {
        // Reports cancellation to any caller waiting for a result before closing.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // setContentView must come before inject, because the injector looks up the bound views in
        // this layout.
        setContentView(R.layout.activity_image_viewer);
        ButterKnife.inject(this);
        initData();
        titleEnterAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.option_menu_enter);
        titleExitAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.option_menu_exit);
        operationEnterAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.operation_menu_enter);
        operationExitAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.operation_menu_exit);
    }

    private void initData() {
        intent = getIntent();
        message = intent.getStringExtra("txt_msg");
        // The adapter arrives serialized in the intent, so subclasses and their state must be
        // Serializable, and the extra must be present for the calls below to work.
        dataAdapter = (ImageViewDataAdapter) intent.getSerializableExtra("ext_data_adapter");
        dataAdapter.setDataChangeListener(new ImageDatasetChangedListener() {

        });
        // currentPosition and currentData must be set before setupNavigator, which selects
        // currentPosition.
        currentPosition = dataAdapter.getCurrentPosition();
        currentData = dataAdapter.getData(currentPosition);

        setupNavigator();
        // canLoadMore defaults to false, so refresh runs only for adapters that override it.
        if (dataAdapter.canLoadMore()) {
            dataAdapter.refresh();
        }

    }


    /**
     * Dispatches by view id for the four views wired in the view injector. Their ids are the
     * injector's numbers, which the style placeholders of activity_image_viewer carry.
     */
    public void onOperationMenuClicked(View v) {
        if (v.getId() == R.style.image_viewer_details_menu) {
            View infoPanel = findViewById(R.id.imageDetail);
            // Flips the details panel; its text is rebuilt on both show and hide.
            if (infoPanel.getVisibility() == View.GONE) {
                infoPanel.setVisibility(View.VISIBLE);
            } else {
                infoPanel.setVisibility(View.GONE);
            }
            updateInfoView();
        } else if (v.getId() == R.style.image_viewer_save_menu) {
            File dir = new File(Environment.getExternalStorageDirectory(),
                    Environment.DIRECTORY_DCIM + File.separator + "Camera");
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
            // Saving works only from the loader's disk cache, keyed by the raw originalUrl; an
            // image not yet cached only shows the failure toast.
            File cacheFile = DiskCacheUtils.findInCache(currentData.originalUrl,
                    ImageLoader.getInstance().getDiskCache());
            if (cacheFile == null) {
                Toast.makeText(context, R.string.toast_download_picture_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // The cache file name loses everything from its first dot and gains .jpg: "abc.0"
            // becomes "abc.jpg" and "abc" becomes "abc.jpg". ".x" keeps its dot because index 0
            // fails the > 0 test, giving ".x.jpg". copyFile overwrites any file of that name
            // already in the folder.
            String fileName = cacheFile.getName();
            int indexOfName = fileName.indexOf(".");
            if (indexOfName > 0) {
                fileName = fileName.substring(0, indexOfName);
            }
            File destFile = new File(dir, fileName + ".jpg");
            try {
                FileUtils.copyFile(cacheFile, destFile);
                Toast.makeText(context, R.string.toast_download_picture_success, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(context, R.string.toast_download_picture_failed, Toast.LENGTH_SHORT).show();
                MyLog.logException(e);
            }

        } else if (v.getId() == R.style.image_viewer_share_menu) {
            // Share also needs the originalUrl cache entry; without it the tap does nothing and
            // shows no toast.
            File cacheFile = DiskCacheUtils.findInCache(currentData.originalUrl,
                    ImageLoader.getInstance().getDiskCache());
            if (cacheFile == null) {
                return;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setDataAndType(null, "image/*");
            // The stream is a file URI pointing directly at the cache file, and the chooser lets
            // the user pick the receiving app.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(cacheFile));
            startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.file_action_share)));
        } else if (v.getId() == R.style.image_viewer_back_icon) {
            finish();
        }
    }


    /**
     * Creates the page adapter, attaches it to the navigator with R.id.image as the per-page view
     * id, and jumps to the starting page; dataAdapter and currentPosition must already be set.
     */
    private void setupNavigator() {
        fullImageAdapter = new FullImageAdapter(this, this);
        navigatorView = (ImageNavigatorView) this.findViewById(R.id.imageNavigatorView);
        navigatorView.setAdapter(fullImageAdapter, R.id.image);
        navigatorView.setSelection(currentPosition);
        navigatorView.setHostActivity(this);
        // A tap on any page flips the bars.
        navigatorView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleMode();
            }
        });

        navigatorView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Besides initData, selection is the only place that moves currentPosition and
                // currentData; the details text is rebuilt and the data adapter is notified of the
                // new page.
                currentPosition = position;
                currentData = dataAdapter.getData(position);
                updateInfoView();
                dataAdapter.onPageSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fills the details panel from the cached original file with its name, last-modified time as
     * yyyy-MM-dd HH:mm, pixel size, byte size and the optional message. With no cache file it
     * returns at once, and the panel keeps its earlier text.
     */
    final void updateInfoView() {
        File cacheFile = DiskCacheUtils.findInCache(currentData.originalUrl,
                ImageLoader.getInstance().getDiskCache());
        if (cacheFile == null || !cacheFile.exists()) {
            return;
        }
        TextView tv = (TextView) findViewById(R.id.detail_image_name);
        tv.setText((String) getResources().getText(R.string.picture_detasil_txt_name) + cacheFile.getName());
        tv = (TextView) findViewById(R.id.detail_image_time);
        Date date = new Date(cacheFile.lastModified());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tv.setText((String) getResources().getText(R.string.picture_detasil_txt_time) + sdf.format(date));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds only the image header is read and no pixels are allocated; a
        // 1920 by 1080 image shows "1920x1080".
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), bounds);
        imageWidth = bounds.outWidth;
        imageHeight = bounds.outHeight;
        tv = (TextView) findViewById(R.id.detail_image_resource);
        tv.setVisibility(View.VISIBLE);
        tv.setText((String) getResources().getText(R.string.picture_detasil_txt_size) + String.format("%dx%d", imageWidth, imageHeight));
        tv = (TextView) findViewById(R.id.detail_image_format);
        // formatFileSize turns the byte length into a readable unit such as KB or MB for the
        // current locale.
        tv.setText(getString(R.string.picture_detasil_txt_format) + Formatter.formatFileSize(this, cacheFile.length()));
        // The source line is filled and shown only when a message was passed; otherwise its
        // visibility stays as the layout set it.
        if (!TextUtils.isEmpty(message)) {
            tv = (TextView) findViewById(R.id.detail_image_desp);
            tv.setText(getString(R.string.picture_detasil_txt_from, message));
            tv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Decodes the TUNNEL-scheme cache entry for url into a full bitmap, returning null when the
     * entry is not cached or cannot be decoded.
     */
    private Bitmap loadCachedBitmap(String url) {
        File cacheFile = DiskCacheUtils.findInCache(RouterImageDownloader.RouterScheme.TUNNEL.buildUri(url), ImageLoader
                .getInstance().getDiskCache());
        if (cacheFile != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }


    public void toggleMode() {
        // 1 - mode maps 0 to 1 and 1 to 0.
        setMode(1 - mode);
    }

    @Override
    public boolean isModeLocked() {
        return false;
    }

    // mode 0 hides the title bar and the operation bar, mode 1 shows them
    private void setMode(int mode) {
        // Hiding animates only bars that are visible, while showing always restarts both enter
        // animations, even when the bars are already shown.
        if (mode == 0) {
            if (titleBar.getVisibility() == View.VISIBLE) {
                titleBar.clearAnimation();
                titleBar.startAnimation(titleExitAnimation);
                titleBar.setVisibility(View.GONE);
            }
            if (operationView.getVisibility() == View.VISIBLE) {
                operationView.clearAnimation();
                operationView.startAnimation(operationExitAnimation);
                operationView.setVisibility(View.GONE);
            }
        } else if (mode == 1) {
            titleBar.clearAnimation();
            operationView.clearAnimation();
            titleBar.startAnimation(titleEnterAnimation);
            operationView.startAnimation(operationEnterAnimation);
            operationView.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
        } else {
            // Throws before this.mode is written, so the stored mode stays 0 or 1.
            throw new IllegalArgumentException("the mode is invalid " + mode);
        }
        this.mode = mode;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        // Both onPrepareOptionsMenu and onOptionsMenuClosed toggle the bars once per call, so the
        // bars flip when the menu is prepared and flip back when it closes.
        toggleMode();
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        toggleMode();
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Lowercase extensions without a dot, held in a single static set shared by all callers.
     */
    public static HashSet<String> imageExtensions = new HashSet<String>();

    static {
        imageExtensions.add("jpg");
        imageExtensions.add("jpeg");
        imageExtensions.add("png");
    }


    public static boolean isImageExtension(String ext) {
        // ext must be non-null and given without the dot; matching ignores case, so "PNG" gives
        // true and ".png" gives false.
        return imageExtensions.contains(ext.toLowerCase());
    }

    /**
     * Serves one page per data item; getCount and getItem read the activity's dataAdapter on each
     * call, so the pages follow the adapter's current contents.
     */
    private class FullImageAdapter extends BaseAdapter {
        private final Context context;


        private DisplayImageOptions displayOptions;

        final ImageViewAndDownloadActivity activity;

        public FullImageAdapter(ImageViewAndDownloadActivity activity,
                                Context context) {
            this.activity = activity;
            this.context = context;
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false).cacheOnDisk(true).build();
        }

        @Override
        public int getCount() {
            return activity.dataAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return activity.dataAdapter.getData(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since items carry no key of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled views are reused; only a fresh page inflates full_image_item.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.full_image_item, parent, false);
            }
            MultiTouchView imageView = (MultiTouchView) ViewHolder.findViewCached(view, R.id.image);
            final ProgressView progressView = (ProgressView) ViewHolder.findViewCached(view, R.id.progressview);
            final ImageViewData data = activity.dataAdapter.getData(position);
            String imageUri = RouterImageDownloader.RouterScheme.TUNNEL
                    .buildUri(data.imageUrl);
            File cacheFile = DiskCacheUtils.findInCache(imageUri,
                    ImageLoader.getInstance().getDiskCache());
            // Fast path: a fully cached image is decoded synchronously and shown with the progress
            // view hidden, bypassing the loader.
            if (cacheFile != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    progressView.setVisibility(View.GONE);
                    return view;
                }
            }
            // show the cached thumbnail while the full image loads
            String localThumbUri = RouterImageDownloader.RouterScheme.TUNNEL.buildUri(data.thumbnailUrl);
            // The thumbnail is displayed only when it is already cached, so no fetch starts for
            // it; the full image's displayImage below then replaces it on the same view.
            if (DiskCacheUtils.findInCache(localThumbUri, ImageLoader.getInstance().getDiskCache()) != null) {
                ImageLoader.getInstance().displayImage(localThumbUri, imageView);
            }
            // Null options mean the loader's defaults; on failure the progress view is hidden and
            // a network-error toast is shown.
            ImageLoader.getInstance().displayImage(imageUri, imageView, (DisplayImageOptions) null, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressView.setVisibility(View.GONE);
                    Toast.makeText(activity.getApplicationContext(), R.string.common_network_error, Toast.LENGTH_SHORT).show();
                }

            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Integer percent: 512 of 2048 bytes gives 25 and keeps the progress view
                    // visible, and it hides once the value reaches 100.
                    int percentage = (current * 100) / total;
                    progressView.setVisibility(percentage < 100 ? View.VISIBLE : View.GONE);
                    progressView.setProgress(percentage);
                }
            });
            return view;
        }



    }


    private interface ImageDatasetChangedListener {

    }

    /**
     * Holds three URLs per image. originalUrl is used raw as the disk-cache key for save, share
     * and details, while imageUrl and thumbnailUrl are wrapped in the TUNNEL scheme before lookup
     * or loading.
     */
    public static class ImageViewData implements Serializable {
        public String originalUrl;
        public String thumbnailUrl;
        public String imageUrl;
        public long size;

        public ImageViewData(String imageUrl, String thumbnailUrl, String originalUrl, long size) {
            this.imageUrl = imageUrl;
            this.thumbnailUrl = thumbnailUrl;
            this.originalUrl = originalUrl;
            this.size = size;
        }
    }

    /**
     * Serializable so that it can travel in the intent. Subclasses supply the count, starting
     * position and items, and may override the no-op refresh, canLoadMore and onPageSelected
     * hooks.
     */
    public static abstract class ImageViewDataAdapter implements Serializable {
        private ImageDatasetChangedListener mDataChangeListener;

        /**
         * Private, yet callable from the enclosing activity, which sets it in initData.
         */
        private void setDataChangeListener(ImageDatasetChangedListener listener) {
            mDataChangeListener = listener;
        }

        abstract public int getCount();

        abstract public int getCurrentPosition();

        abstract public ImageViewData getData(int position);

        public void refresh() {
        }

        public boolean canLoadMore() {
            return false;
        }

        public void onPageSelected(final int position) {
        }


    }


}
