/*
 * Row view for one file or folder. After inflation it caches its child views and creates an image
 * loader backed by a named shared image cache, and bindItem fills the row from a FileInfo. Binding
 * chooses whether to show the checkbox, writes the name and a date-plus-detail line, and sets a
 * type icon through the helper. It may then load a router thumbnail over that icon and show an
 * optional badge. Each branch either starts a thumbnail load or cancels a pending one for the icon
 * view, so an earlier request cannot finish over the newly bound icon.
 */
package com.xiaomi.router.file.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;
import com.xiaomi.router.constants.RouterModule;
import com.xiaomi.router.file.helper.FileIconHelper;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileListItem extends LinearLayout {

    private ImageView iconView;
    private ImageView typeBadge;
    private TextView nameText;
    private TextView infoText;
    private CheckBox checkBox;

    /**
     * Created once per row in onFinishInflate and reused by every bindItem call.
     */
    private ImageWorker imageWorker;

    public FileListItem(Context context) {
        super(context);
    }

    public FileListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The child lookups happen here, so bindItem only works on an inflated row.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iconView = (ImageView) findViewById(R.id.icon);
        typeBadge = (ImageView) findViewById(R.id.badge);
        nameText = (TextView) findViewById(R.id.file_name);
        infoText = (TextView) findViewById(R.id.info_text);
        checkBox = (CheckBox) findViewById(R.id.check_box);

        imageWorker = new ImageWorker(getContext());
        imageWorker.setImageCache(ImageCacheManager.getImageCache(getContext(), "common_image_cache"));
    }

    public void bindItem(Context context,
                         FileInfo item,
                         FileIconHelper helper,
                         boolean selectable,
                         boolean showCheckBox,
                         boolean isChecked) {
        // Folders never get a checkbox while selectable is true, even when showCheckBox is set;
        // files follow showCheckBox.
        if (selectable && item.isDirectory()) {
            checkBox.setVisibility(View.GONE);
        } else if (showCheckBox) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(isChecked);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        nameText.setText(item.getName());

        // The modified time is passed to Date as epoch milliseconds. The info line is the date,
        // then " | ", then the child-count string for a folder or the formatted size for a file.
        Date date = new Date(item.getModifiedTime());
        // A new formatter is made on each bind and uses the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String info = item.isDirectory()
                ? context.getString(R.string.counted_sub, item.getChildCount())
                : DisplayUtil.formatSize(item.getSize());

        infoText.setText(format.format(date) + " | " + info);

        // The type icon is set first, so it stays in place while a thumbnail loads or when the
        // item has no thumbnail.
        helper.setFileIcon(item, iconView, false);

        // Preview-disabled items keep only the type icon: any pending thumbnail load is cancelled
        // and the badge is hidden.
        if (!item.isPreviewDisabled()) {
            if (item.hasThumbnail()) {
                HttpImage image = new HttpImage(XMRouterApplication.routerManager.getThumbnailUrl(item.getPath()));
                imageWorker.loadImage(image, iconView);
            } else {
                imageWorker.cancelPendingLoad(iconView);
            }

            // The badge needs both the module-wide switch and the item's own flag.
            if (RouterModule.isBadgeEnabled() && item.hasBadge()) {
                typeBadge.setVisibility(View.VISIBLE);
            } else {
                typeBadge.setVisibility(View.GONE);
            }
        } else {
            imageWorker.cancelPendingLoad(iconView);
            typeBadge.setVisibility(View.GONE);
        }
    }
}
