/*
 * Backs the detail grid with the items of one bucket taken from MediaFilesData and tracks which of
 * them are selected. Selection lives in selectedMap keyed by MediaUnit, so it follows the item
 * rather than the grid cell. getView reuses ViewHolder objects, which read and toggle that map and
 * report the new count through OnItemSelectStateChangeListener. For media type 2, thumbnails come
 * from MediaFilesData; otherwise they come from the ImageWorker. A cached or default bitmap fills
 * the cell until the load finishes. setItemSize and setData must be called before the grid asks
 * for views.
 */
package com.xiaomi.router.mediafilepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.FileImage;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.BucketInfo;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever.MediaUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupDetailGridViewAdapter extends BaseAdapter {
    /**
     * The adapter uses this shared empty list until setData, so getCount returns 0 before data
     * arrives.
     */
    private static final ArrayList<MediaUnit> EMPTY_LIST = new ArrayList<MediaUnit>();
    final Context context;
    ImageWorker imageWorker;
    int itemSize;
    MediaFilesData mediaData;
    ArrayList<MediaUnit> currentItems = EMPTY_LIST;
    /**
     * Values are only Boolean.TRUE or Boolean.FALSE, the canonical boxed instances, so the
     * identity checks against Boolean.TRUE hold. A deselected item stays in the map with the value
     * FALSE.
     */
    HashMap<MediaUnit, Boolean> selectedMap = new HashMap<MediaUnit, Boolean>();
    Bitmap defaultBitmap;
    OnItemSelectStateChangeListener selectStateListener;
    private GridView gridView;
    /**
     * Passed to every updateItem call. It starts true and nothing here changes it, so each bound
     * cell starts a thumbnail load.
     */
    private boolean nextSelectAll = true;

    public GroupDetailGridViewAdapter(GridView gridView, Context context) {
        this.gridView = gridView;
        this.context = context;
        imageWorker = new ImageWorker(context);
        imageWorker.setImageCache(ImageCacheManager.getImageCache(context, "common_image_cache"));
    }

    public void setSelectStateListener(OnItemSelectStateChangeListener selectStateListener) {
        this.selectStateListener = selectStateListener;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setData(MediaFilesData mediaData, BucketInfo bucket) {
        this.mediaData = mediaData;
        // Only the chosen bucket's list is shown; the rest of mediaData is kept for cached bitmaps
        // and the media type.
        this.currentItems = mediaData.groupedItems.get(bucket);
    }

    /**
     * Builds a fresh list on each call, in HashMap iteration order rather than grid order.
     */
    public ArrayList<MediaUnit> getSelectedItems() {
        ArrayList<MediaUnit> selectedItems = new ArrayList<MediaUnit>();
        for (Map.Entry<MediaUnit, Boolean> entry : selectedMap.entrySet()) {
            if (entry.getValue() == Boolean.TRUE) {
                selectedItems.add(entry.getKey());
            }
        }

        return selectedItems;
    }

    /**
     * true marks every item in the current bucket and false clears the whole map. The listener
     * hears the new count before the grid redraws.
     */
    public void selectAll(boolean next) {
        if (!next) {
            selectedMap.clear();
        } else {
            for (MediaUnit unit : currentItems) {
                selectedMap.put(unit, Boolean.TRUE);
            }
        }

        if (selectStateListener != null) {
            selectStateListener.onSelectStateChanged(getSelectedItems().size());
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return currentItems.size();
    }

    @Override
    public Object getItem(int position) {
        return currentItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0. BaseAdapter does not declare stable ids, so the grid does not
        // rely on them.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            // Recycled views carry the holder that bindView stored as their tag.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            final LayoutInflater inflater = LayoutInflater.from(context);
            // The view is inflated with no parent, and bindView then gives it AbsListView layout
            // params with the item height.
            convertView = inflater.inflate(R.layout.item_group_detail_grid_view, null);
            viewHolder = new ViewHolder(this);
            viewHolder.bindView(convertView);
        }
        viewHolder.updateItem(position, nextSelectAll);
        return viewHolder.itemView;
    }

    final boolean isSelectedAt(int position) {
        return isSelected(currentItems.get(position));
    }

    private boolean isSelected(MediaUnit unit) {
        return selectedMap.get(unit) == Boolean.TRUE;
    }

    /**
     * Draws the rim drawable and then the check drawable into one new bitmap, each stretched to an
     * itemSize square, so the check lands on top.
     */
    private Bitmap composeCheckIcon(int rim, int check) {
        final Bitmap output = Bitmap.createBitmap(
                itemSize,
                itemSize,
                Bitmap.Config.ARGB_8888);

        final Rect rect = new Rect(0, 0, itemSize, itemSize);
        final Canvas canvas = new Canvas(output);

        Drawable bd = context.getResources().getDrawable(rim);
        bd.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        bd.draw(canvas);

        bd = context.getResources().getDrawable(check);
        bd.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        bd.draw(canvas);

        return output;
    }

    public interface OnItemSelectStateChangeListener {
        void onSelectStateChanged(int selectedCount);
    }

    static class ViewHolder {
        final GroupDetailGridViewAdapter adapter;
        /**
         * Holds the cell position last bound by updateItem, or -1 before that. The click listener
         * reads it at tap time, so a recycled cell toggles the item it currently shows.
         */
        int position;
        View itemView;
        ImageView thumbnailView;
        ImageView checkView;
        MediaUnit unit;
        private Bitmap checkedIcon = null;
        private Bitmap uncheckedIcon = null;

        ViewHolder(GroupDetailGridViewAdapter adapter) {
            this.adapter = adapter;
            this.position = -1;
        }

        public void bindView(View itemView) {
            itemView.setTag(this);
            this.itemView = itemView;
            itemView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, adapter.itemSize));
            thumbnailView = (ImageView) itemView.findViewById(R.id.group_detail_item_thumb);
            checkView = (ImageView) itemView.findViewById(R.id.group_detail_item_check);
            thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = adapter.isSelectedAt(position);
                    // Storing !selected flips the state. The icon is redrawn directly rather than
                    // through notifyDataSetChanged.
                    adapter.selectedMap.put(adapter.currentItems.get(position), !selected);
                    updateCheckIcon(!selected);

                    if (adapter.selectStateListener != null) {
                        adapter.selectStateListener.onSelectStateChanged(adapter.getSelectedItems().size());
                    }
                }
            };

            thumbnailView.setOnClickListener(listener);
            checkView.setOnClickListener(listener);
        }

        public void updateItem(int position, boolean next) {
            this.position = position;
            unit = adapter.currentItems.get(position);
            // Shows a cached bitmap at once. Otherwise it shows the default placeholder, which is
            // decoded once and kept on the adapter, until loadThumbnail replaces it.
            Bitmap bitmap = adapter.mediaData.getCachedBitmap(unit);
            if (bitmap != null) {
                thumbnailView.setImageBitmap(bitmap);
            } else {
                if (adapter.defaultBitmap == null) {
                    adapter.defaultBitmap = BitmapFactory.decodeResource(
                            adapter.context.getResources(), R.drawable.storage_media_default);
                }
                thumbnailView.setImageBitmap(adapter.defaultBitmap);
            }

            boolean selected = adapter.isSelectedAt(position);
            updateCheckIcon(selected);

            if (next) {
                loadThumbnail(unit, selected, false);
            }
        }

        private void updateCheckIcon(boolean selected) {
            // Type 2 cells use a composed bitmap of rim plus check; other types use the plain
            // drawables.
            if (adapter.mediaData.getType() == 2) {
                checkView.setImageBitmap(getCheckIcon(selected));
            } else {
                checkView.setImageResource(selected ? R.drawable.route_img_choose_selected : R.drawable.route_img_choose_bg);
            }
        }

        private void loadThumbnail(final MediaUnit unit, boolean selected, boolean refresh) {
            // updateItem passes refresh as false because it has already drawn the icon.
            if (refresh) {
                updateCheckIcon(selected);
            }

            if (adapter.mediaData.getType() == 2) {
                adapter.mediaData.loadBitmapAsync(adapter.context, 2, unit, true, new MediaFilesData.OnBitmapResult() {
                    @Override
                    public void onBitmapLoaded(MediaUnit unit, Bitmap bitmap) {
                        // The holder may have been rebound to another item before the load
                        // finishes, so only a matching unit updates the view.
                        if (unit.equals(ViewHolder.this.unit)) {
                            thumbnailView.setImageBitmap(bitmap);
                        }
                    }
                });

            } else {
                // Requests the image at the cell size, so the decoded bitmap fits an itemSize
                // square.
                FileImage provider = new FileImage(unit.path, adapter.itemSize, adapter.itemSize);
                adapter.imageWorker.loadImage(provider, thumbnailView);
            }
        }

        /**
         * Each holder builds its two icons lazily and keeps them, so each state's icon is composed
         * at most once per holder.
         */
        private Bitmap getCheckIcon(boolean selected) {
            if (selected) {
                if (checkedIcon == null) {
                    checkedIcon = adapter.composeCheckIcon(R.drawable.video_file_thumb_default,
                            R.drawable.route_img_choose_selected);
                }
            } else {
                if (uncheckedIcon == null) {
                    uncheckedIcon = adapter.composeCheckIcon(R.drawable.video_file_thumb_default,
                            R.drawable.route_img_choose_bg);
                }
            }

            return selected ? checkedIcon : uncheckedIcon;
        }
    }
}
