/*
 * Shows video items in a three-column grid. Each cell has a cover thumbnail, an optional duration
 * and a title, plus a check box on checked positions. The cell size comes from the screen width at
 * construction, with the height set to the width divided by 0.7. If that width is zero, the size
 * is learned from the first layout instead. Covers load as HttpImage requests carrying the column
 * size.
 */
package com.xiaomi.router.file.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi.MediaFileItem;
import com.xiaomi.router.api.RouterApi.VideoFileItem;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;

import java.util.List;

public class VideoGridAdapter extends MediaGridAdapter {
	private Bitmap defaultBitmap;

	// 以下两个宽高用于计算缩略图的下载参数
	int columnWidth = 0;
	int columnHeight = 0;

	public VideoGridAdapter(Activity activity, List<MediaFileItem> items) {
		super(activity, items);

		// An out-of-memory error while decoding leaves the placeholder null, and null is then
		// passed to every cover request.
		try {
			defaultBitmap = ((BitmapDrawable) activity
					.getResources().getDrawable(R.drawable.video_grid_item_default)).getBitmap();
		} catch (OutOfMemoryError e) {
			defaultBitmap = null;
		}
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int space = (int) activity.getResources().getDimension(R.dimen.video_grid_space);
		columnWidth = (dm.widthPixels - space * 4) / 3;
		// Dividing by 0.7 makes cells taller than they are wide: a 344-pixel column gives
		// (int)(344 / 0.7) = 491 pixels.
		columnHeight = (int) (columnWidth / 0.7);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.video_grid_item, null);
			vh = new ViewHolder();
			vh.imageView = (ImageView) convertView.findViewById(R.id.image);
			vh.durationText = (TextView) convertView.findViewById(R.id.video_duration);
			vh.titleText = (TextView) convertView.findViewById(R.id.title);
			vh.checkBox = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		VideoFileItem item = (VideoFileItem) getItem(position);

		convertView.setId(position);
		// Without a cover address, pending work for this recycled view is cancelled before the
		// no-thumbnail image is set.
		if (TextUtils.isEmpty(item.coverUrl)) {
			ImageWorker.cancelWork(vh.imageView);
			vh.imageView
					.setImageResource(R.drawable.video_grid_item_no_thumbnail);
		} else {
			loadThumbnail(vh.imageView, defaultBitmap, item.coverUrl);
		}

		// The duration text is formatted through a string resource and hidden when the item does
		// not ask for it.
		if (item.showDuration) {
			vh.durationText.setVisibility(View.VISIBLE);
			vh.durationText.setText(activity.getString(
					R.string.video_grid_item_duration_format, item.duration));
		} else {
			vh.durationText.setVisibility(View.GONE);
		}

		vh.titleText.setText(item.title);

        // As in the gallery grid, the box is visible only when ticked; a null set means no cell is
        // checked.
        boolean checked = (checkedPositions != null && checkedPositions.contains(position));
        vh.checkBox.setVisibility(checked ? View.VISIBLE : View.GONE);
        vh.checkBox.setChecked(checked);

        return convertView;
	}

	private void loadThumbnail(final ImageView imageView, final Bitmap bitmap,
			final String thumbnailUrl) {
		if (columnHeight != 0 && columnWidth != 0) {
			loadHttpImage(imageView, bitmap, thumbnailUrl);
		} else {
			// Wait for the first layout to learn the real cell size
			final ViewTreeObserver observer = imageView.getViewTreeObserver();
			if (observer != null && observer.isAlive()) {
				observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Falls back to the view's current observer when the captured one is no
						// longer alive, then unregisters so the listener fires once.
						ViewTreeObserver temp = observer;
						if (!temp.isAlive()) {
							temp = imageView.getViewTreeObserver();
						}
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							temp.removeOnGlobalLayoutListener(this);
						} else {
							temp.removeGlobalOnLayoutListener(this);
						}

						// The measured size is stored in the fields, so later cells skip this wait
						// and use it directly.
						columnWidth = imageView.getWidth();
						columnHeight = imageView.getHeight();
						loadHttpImage(imageView, bitmap, thumbnailUrl);
					}
				});
			}
		}
	}

	final void loadHttpImage(ImageView imageView, Bitmap bitmap,
			final String thumbnailUrl) {
		HttpImage hi = new HttpImage(thumbnailUrl, columnWidth, columnHeight);
		hi.bitmap = bitmap;
		imageWorker.loadImage(hi, imageView);
	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView durationText;
		public TextView titleText;
        public CheckBox checkBox;
	}
}
