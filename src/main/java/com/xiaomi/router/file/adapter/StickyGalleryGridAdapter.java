/*
 * Shows image and video items in a three-column grid grouped under sticky headers, one header per
 * calendar day of the item timestamp. getHeaderId gives items on the same day the same id, and
 * getHeaderView labels that day with one of four string formats chosen by comparing it with today.
 * Each cell loads a thumbnail through TunnelImage at the column size, marks videos with their
 * duration, and shows a check box only on checked positions. The cell size is computed up front
 * from the screen width; if that yields zero, it is learned from the first layout instead.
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

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi.ImageFileItem;
import com.xiaomi.router.api.RouterApi.MediaFileItem;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.ui.TunnelImage;

import java.util.Calendar;
import java.util.List;

public class StickyGalleryGridAdapter extends MediaGridAdapter implements
		StickyGridHeadersSimpleAdapter {
	private Bitmap defaultBitmap;
	private Bitmap videoBitmap;

	// 以下两个宽高用于计算缩略图的下载参数
	int columnWidth = 0;
	int columnHeight = 0;

	public StickyGalleryGridAdapter(Activity activity,
			List<MediaFileItem> items) {
		super(activity, items);

		// If decoding the placeholder runs out of memory, the field stays null and null is passed
		// to the thumbnail loader.
		try {
			defaultBitmap = ((BitmapDrawable) activity
					.getResources()
					.getDrawable(R.drawable.file_grid_item_default_image))
					.getBitmap();
		} catch (OutOfMemoryError e) {
			defaultBitmap = null;
		}
		try {
			videoBitmap = ((BitmapDrawable) activity.getResources().getDrawable(
					R.drawable.file_grid_item_default_video)).getBitmap();
		} catch (OutOfMemoryError e) {
			videoBitmap = null;
		}

		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int space = (int) activity.getResources().getDimension(
				R.dimen.file_grid_space);
		// Three columns share the width with four gaps. A 1080-pixel screen and a 12-pixel gap
		// give (1080 - 48) / 3 = 344 pixels, and a ratio of 1.0 makes the cells square.
		columnWidth = (dm.widthPixels - space * 4) / 3;
		double ratio = 1.0;
		columnHeight = (int) (columnWidth / ratio);
	}

	@Override
	public long getHeaderId(int position) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(((ImageFileItem) getItem(position)).ts * 1000L);
		// Year times 1000 plus day of year is unique per day, because day of year never exceeds
		// 366. Day 45 of year Y gives Y*1000 + 45.
		return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View res = convertView;
		if (res == null) {
			res = LayoutInflater.from(activity).inflate(
					R.layout.gallery_time_header, parent, false);
		}

		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(System.currentTimeMillis());
		int year = today.get(Calendar.YEAR);
		int doy = today.get(Calendar.DAY_OF_YEAR);

		Calendar item = Calendar.getInstance();
		item.setTimeInMillis(((ImageFileItem) getItem(position)).ts * 1000L);
		int year1 = item.get(Calendar.YEAR);
		int month1 = item.get(Calendar.MONTH) + 1;
		int doy1 = item.get(Calendar.DAY_OF_YEAR);
		int day1 = item.get(Calendar.DAY_OF_MONTH);

		// An item from another year uses the y format. Within the current year, the same day of
		// year uses md, the day before uses yd, and any other day uses md1 with only month and
		// day.
		if (year1 != year) {
			((TextView) res).setText(activity.getString(
					R.string.gallery_time_header_format_y, year1, month1, day1));
		} else {
			if (doy1 == doy) {
				((TextView) res).setText(activity.getString(
						R.string.gallery_time_header_format_md, year1, month1,
						day1));
			} else if (doy1 == doy - 1) {
				((TextView) res).setText(activity.getString(
						R.string.gallery_time_header_format_yd, year1, month1,
						day1));
			} else {
				((TextView) res).setText(activity.getString(
						R.string.gallery_time_header_format_md1, month1, day1));
			}
		}
		return res;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.file_grid_item, null);
			vh = new ViewHolder();
			vh.imageView = (ImageView) convertView.findViewById(R.id.image);
			vh.durationText = (TextView) convertView.findViewById(R.id.duration);
			vh.checkBox = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		ImageFileItem item = (ImageFileItem) getItem(position);
		convertView.setId(position);
		if (FileOpenHelper.isVideoFile(item.path)) {
			if (TextUtils.isEmpty(item.thumbUrl)) {
				ImageWorker.cancelWork(vh.imageView);
				vh.imageView
						.setImageResource(R.drawable.file_grid_item_empty_video);
			} else {
				loadThumbnail(vh.imageView, videoBitmap, item.thumbUrl);
			}

			vh.durationText.setVisibility(View.VISIBLE);
			vh.durationText.setText(DisplayUtil.formatDuration(
					(int) item.duration));
		} else {
			if (TextUtils.isEmpty(item.thumbUrl)) {
				ImageWorker.cancelWork(vh.imageView);
				vh.imageView
						.setImageResource(R.drawable.file_grid_item_default);
			} else {
				loadThumbnail(vh.imageView, defaultBitmap, item.thumbUrl);
			}

			vh.durationText.setVisibility(View.GONE);
		}

        // A box appears only on checked cells, where it is both shown and ticked, so unchecked
        // cells carry no box at all.
        boolean checked = (checkedPositions != null && checkedPositions.contains(position));
        vh.checkBox.setVisibility(checked ? View.VISIBLE : View.GONE);
        vh.checkBox.setChecked(checked);
        return convertView;
	}

	private void loadThumbnail(final ImageView imageView, final Bitmap bitmap,
			final String thumbnailUrl) {
		// Both sizes are known from the constructor unless the width formula gave zero. In that
		// case loading waits for layout.
		if (columnHeight != 0 && columnWidth != 0) {
			loadTunnelImage(imageView, bitmap, thumbnailUrl);
		} else {
			// Wait for the first layout to learn the real cell size
			final ViewTreeObserver observer = imageView.getViewTreeObserver();
			if (observer != null && observer.isAlive()) {
				observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The observer captured earlier may have died. A fresh one from the view
						// is then used to unregister this listener, so it runs only once.
						ViewTreeObserver temp = observer;
						if (!temp.isAlive()) {
							temp = imageView.getViewTreeObserver();
						}
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							temp.removeOnGlobalLayoutListener(this);
						} else {
							temp.removeGlobalOnLayoutListener(this);
						}

						// The measured view size replaces the shared column size, so later cells
						// load straight away with it.
						columnWidth = imageView.getWidth();
						columnHeight = imageView.getHeight();
						loadTunnelImage(imageView, bitmap, thumbnailUrl);
					}
				});
			}
		}
	}

	final void loadTunnelImage(ImageView imageView, Bitmap bitmap,
			final String thumbnailUrl) {
		// The column size goes into the request along with the placeholder bitmap, which may be
		// null.
		TunnelImage hi = new TunnelImage(thumbnailUrl, columnWidth, columnHeight);
		hi.setBitmap(bitmap);
		imageWorker.loadImage(hi, imageView);
	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView durationText;
		public CheckBox checkBox;
	}
}
