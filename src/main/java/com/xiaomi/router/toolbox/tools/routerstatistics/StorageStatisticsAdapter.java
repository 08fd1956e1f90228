/*
 * Feeds the storage category list: each item becomes a row with a label, a size text and a
 * coloured dot, plus a second description line when details are on and the item has a description.
 * getView chooses one of two row layouts and reuses a recycled row only if its tag holds the
 * matching holder type. Otherwise it inflates a new row and binds the holder with ButterKnife. Dot
 * bitmaps come from a per-adapter cache keyed by colour. setItems only stores the list and flag,
 * issuing no change notification.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.toolbox.tools.routerstatistics.StorageChartHelper.StorageItemInfo;

import java.util.ArrayList;

public class StorageStatisticsAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<? extends StorageItemInfo> items;
    private boolean showDetails;
    private final BitmapCache bitmapCache = new BitmapCache();

    public StorageStatisticsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<? extends StorageItemInfo> items, boolean showDetails) {
        this.items = items;
        this.showDetails = showDetails;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0 to getCount()-1 return null rather than throwing.
        return (0 <= position && position < getCount()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StorageItemInfo item = items.get(position);
        // Type 0 uses the two-line layout and needs both showDetails and a description; everything
        // else is type 1. With showDetails false, an item that has a description still gets a
        // single line.
        final int type = (showDetails && item.hasDescription()) ? 0 : 1;

        View view = convertView;
        BaseViewHolder holder = null;

        if (view != null) {
            final Object tag = view.getTag();
            // A recycled row is reused only when its holder fits the wanted type. For example, a
            // single-line row offered for a type-0 item is dropped and a two-line row is inflated
            // in its place.
            if ((type != 0 && tag instanceof SingleLineViewHolder) || (type == 0 && tag instanceof TwolinesViewHolder)) {
                holder = (BaseViewHolder)tag;
            } else {
                view = null;
            }
        }

        if (holder == null) {
            int layout = (type != 0) ? R.layout.tool_storage_statistics_single_line : R.layout.tool_storage_statistics_double_lines;
            view = LayoutInflater.from(context).inflate(layout, parent, false);
            holder = (type != 0) ? new SingleLineViewHolder() : new TwolinesViewHolder();
            // The holder is stored as the tag so the type check above can recognise this row when
            // it is recycled.
            view.setTag(holder);
            ButterKnife.bind(holder, view);
        }

        holder.bind(context, bitmapCache, item, showDetails);

        return view;
    }

    private static class BitmapCache {
        /**
         * Bitmaps are keyed by colour alone; 12 is only the initial capacity.
         */
        private SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>(12);

        public Bitmap getCircleBitmap(int color, int diameter) {
            // On a hit the diameter argument is ignored, so the first diameter requested for a
            // colour fixes that colour's dot size.
            final Bitmap exist = bitmaps.get(color);
            if (exist != null) {
                return exist;
            }

            final Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);

            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            // Integer division happens before the float conversion: diameter 9 gives radius 4.0,
            // so the circle is 8 px across inside a 9 px bitmap.
            final float radius = diameter / 2;
            canvas.drawCircle(radius, radius, radius, paint);

            bitmaps.put(color, bitmap);

            return bitmap;
        }
    }

    abstract static class BaseViewHolder {
        @BindView(R.id.caption)
        TextView caption;
        @BindView(R.id.size)
        TextView size;
        @BindView(R.id.color_index)
        ImageView colorIndex;

        abstract void bind(Context context, BitmapCache bitmapCache, StorageItemInfo item, boolean showDetails);

        /**
         * With details on, the size text is shown in textcolor_5; with details off, it is blanked
         * and recoloured to textcolor_4. Both branches set the colour, so a recycled row never
         * keeps the other state.
         */
        protected void bindCommon(Context context, BitmapCache bitmapCache, StorageItemInfo item, boolean showDetails) {
            caption.setText(item.getLabel());

            if (showDetails) {
                size.setText(item.getSizeText());
                size.setTextColor(context.getResources().getColor(R.color.common_textcolor_5));
            } else {
                size.setText("");
                size.setTextColor(context.getResources().getColor(R.color.common_textcolor_4));
            }

            colorIndex.setImageBitmap(bitmapCache.getCircleBitmap(item.getColor(),
                    context.getResources().getDimensionPixelSize(R.dimen.mark_circle_size)));
        }
    }

    static class SingleLineViewHolder extends BaseViewHolder {
        @Override
        void bind(Context context, BitmapCache bitmapCache, StorageItemInfo item, boolean showDetails) {
            bindCommon(context, bitmapCache, item, showDetails);
        }
    }

    static class TwolinesViewHolder extends BaseViewHolder {
        @BindView(R.id.description)
        TextView description;

        @Override
        void bind(Context context, BitmapCache bitmapCache, StorageItemInfo item, boolean showDetails) {
            bindCommon(context, bitmapCache, item, showDetails);
            // Only the two-line holder fills description; the getView type check ensures this
            // holder is used only for items that have one while details are on.
            description.setText(item.getDescription());
        }
    }
}
