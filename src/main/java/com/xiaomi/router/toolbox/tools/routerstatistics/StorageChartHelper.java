/*
 * Turns one disk's storage statistics into chart items and paints them as a horizontal segmented
 * bar with rounded ends. buildChartItems takes the capacity of the chosen disk and builds every
 * category through createItem, which fills the label, the optional plural description, the share
 * of capacity, the size text and the color. The same StorageChartItem objects serve two roles: the
 * list adapter reads them as StorageItemInfo, and drawSegmentBar reads them as ChartSegment, with
 * appendAll re-typing the list for each. drawSegmentBar fills the background, lays the segments
 * left to right and then cuts the corners with a mask from createRoundMask.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.ToolResponseData.RouterFreeSpaceInfo;
import com.xiaomi.router.common.api.model.ToolResponseData.StorageStatistics;
import com.xiaomi.router.common.api.model.ToolResponseData.StorageStatisticsElement;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.ByteUnitFormatter;

import java.util.ArrayList;

public class StorageChartHelper {

    /**
     * The bar drawer reads only this. getPercent is a fraction of the bar width, not a 0–100
     * value, so 0.25 covers a quarter of the bar.
     */
    public interface ChartSegment {
        float getPercent();
        @ColorInt
        int getColor();
    }

    /**
     * Row data for the statistics list. hasDescription tells the row whether a second text line
     * exists.
     */
    public interface StorageItemInfo {
        @ColorInt
        int getColor();
        String getLabel();
        String getDescription();
        boolean hasDescription();
        String getSizeText();
    }

    /**
     * Implements both interfaces so that one object drives both a bar segment and a list row,
     * keeping their colors and order in step.
     */
    public static class StorageChartItem implements ChartSegment, StorageItemInfo {
        public int index;// not used
        public String label;
        public String description;
        /**
         * Share of the selected disk's capacity. For example, 50 GB on a 200 GB disk gives 0.25.
         */
        public float percent;
        public String sizeText;
        @ColorInt
        public int color;

        public @Override
        float getPercent() {
            return percent;
        }

        public @Override
        int getColor() {
            return color;
        }

        public @Override
        String getLabel() {
            return label;
        }

        public @Override
        String getDescription() {
            return description;
        }

        /**
         * True only for items built with a nonzero plurals id, meaning the video, photo, music and
         * doc items; the simple items leave description null.
         */
        public @Override
        boolean hasDescription() {
            return description != null;
        }

        public @Override
        String getSizeText() {
            return sizeText;
        }
    }

    /**
     * The returned order is the left-to-right order of the bar and the order of the list: video,
     * photo, music and doc first, then camera, time machine and xunlei when present, then other.
     * That gives 5 to 8 items. hdInfo picks whose capacity divides every size, and
     * freeSpaceInfo.detail plus the chosen disk entry are dereferenced without checks.
     */
    public static ArrayList<StorageChartItem> buildChartItems(
            StorageStatistics stores, RouterFreeSpaceInfo freeSpaceInfo, boolean hdInfo) {
        float capacityRef = hdInfo ?
                freeSpaceInfo.detail.hardDisk.getCapacity() :
                freeSpaceInfo.detail.extDisk.getCapacity();
        // Strings and colors come from the application context, not from the caller's activity.
        Resources res = XMRouterApplication.sContext.getResources();

        ArrayList<StorageChartItem> items = new ArrayList<StorageChartItem>();
        items.add(buildVideoItem(stores, capacityRef, res));
        items.add(buildPhotoItem(stores, capacityRef, res));
        items.add(buildMusicItem(stores, capacityRef, res));
        items.add(buildDocItem(stores, capacityRef, res));

        // Optional categories are added only when they exist with a positive size, so empty ones
        // vanish from both the bar and the list. The four main categories are always added, even
        // when null or zero.
        if (stores.info.xiaoyiCamera != null
                && stores.info.xiaoyiCamera.size > 0) { // only if data > 0
            items.add(buildCameraItem(stores, capacityRef, res));
        }
        if (stores.info.timeMachine != null
                && stores.info.timeMachine.size > 0) { // only if data > 0
            items.add(buildTimeMachineItem(stores, capacityRef, res));
        }
        if (stores.info.xunleiCrystal != null
                && stores.info.xunleiCrystal.size > 0) { // only if data > 0
            items.add(buildXunleiItem(stores, capacityRef, res));
        }

        // Other is always last, so its segment is the one nearest the free-space remainder of the
        // bar.
        items.add(buildOtherItem(stores, capacityRef, res));
        return items;
    }

    private static StorageChartItem buildVideoItem(StorageStatistics stores,
                                                   float capacityRef, Resources res) {
        return createItem(R.string.statistics_storage_usage_video,
                R.plurals.statistics_storage_usage_video_description,
                stores.info.movie, capacityRef, res, R.color.statistics_video);
    }

    private static StorageChartItem buildPhotoItem(StorageStatistics stores,
                                             float capacityRef, Resources res) {
        return createItem(R.string.statistics_storage_usage_photo,
                R.plurals.statistics_storage_usage_photo_description,
                stores.info.photo, capacityRef, res, R.color.statistics_photo);
    }

    private static StorageChartItem buildMusicItem(StorageStatistics stores,
                                             float capacityRef, Resources res) {
        return createItem(R.string.statistics_storage_usage_music,
                R.plurals.statistics_storage_usage_music_description,
                stores.info.music, capacityRef, res, R.color.statistics_music);
    }

    private static StorageChartItem buildDocItem(StorageStatistics stores,
                                             float capacityRef, Resources res) {
        return createItem(R.string.statistics_storage_usage_doc,
                R.plurals.statistics_storage_usage_doc_description,
                stores.info.doc, capacityRef, res, R.color.statistics_doc);
    }

    private static StorageChartItem buildCameraItem(StorageStatistics stores,
                                             float capacityRef, Resources res) {
        return createSimpleItem(R.string.statistics_storage_usage_camera,
                stores.info.xiaoyiCamera, capacityRef, res, R.color.statistics_camera);
    }

    private static StorageChartItem buildXunleiItem(StorageStatistics stores,
                                             float capacityRef, Resources res) {
        return createSimpleItem(R.string.statistics_storage_usage_xunlei_crystal,
                stores.info.xunleiCrystal, capacityRef, res, R.color.statistics_xunlei_crystal);
    }

    private static StorageChartItem buildTimeMachineItem(StorageStatistics stores,
                                             float capacityRef, Resources res) {
        return createSimpleItem(R.string.statistics_storage_usage_timemachine_backup,
                stores.info.timeMachine, capacityRef, res, R.color.statistics_timemachine_backup);
    }

    private static StorageChartItem buildOtherItem(StorageStatistics stores,
                                             float capacityRef, Resources res) {
        return createSimpleItem(R.string.statistics_storage_usage_other,
                stores.info.other, capacityRef, res, R.color.statistics_other);
    }

    /**
     * A null value counts as size 0 and count 0. The count is passed both as the plural selector
     * and as the format argument, so a count of 3 picks the plural form and prints 3. A colorId of
     * 0 leaves color at 0, which is fully transparent in ARGB.
     */
    private static StorageChartItem createItem(
            int labelId, int descriptionId, @Nullable StorageStatisticsElement value,
            float capacityRef, Resources res, @ColorRes int colorId) {
        StorageChartItem item = new StorageChartItem();
        item.label = res.getString(labelId);
        if (descriptionId != 0) {
            int count = value == null ? 0 : value.count;
            item.description = res.getQuantityString(descriptionId, count, count);
        }
        // The long size is divided by the float capacity, so the result is a float fraction. For
        // example, 1,073,741,824 bytes over a capacity of 4,294,967,296 gives 0.25.
        item.percent = (value == null ? 0 : value.size) / capacityRef;
        if (colorId != 0) {
            item.color = res.getColor(colorId);
        }

        long size = value == null ? 0 : value.size;
        float size_g = ByteUnitFormatter.toUnitFloat(size);
        // Above 0.1, the value from toUnitFloat is printed with one decimal and a fixed GB suffix.
        // At or below 0.1, formatBytes chooses the whole text.
        if (size_g > 0.1f) {
            item.sizeText = String.format("%.1fGB", size_g);
        } else {
            item.sizeText = ByteUnitFormatter.formatBytes(size);
        }
        return item;
    }

    /**
     * Passes descriptionId 0, so createItem skips the description and hasDescription stays false.
     */
    private static StorageChartItem createSimpleItem(int labelId,
                                                     @Nullable StorageStatisticsElement value,
                                                     float capacityRef, Resources res,
                                                     @ColorRes int colorId) {
        return createItem(labelId, 0, value, capacityRef, res, colorId);
    }

    /**
     * Appends into the given list, or into a new one when null, and returns it. The cast is not
     * checked at run time because of erasure, so it holds only because callers use StorageItemInfo
     * or ChartSegment, both of which StorageChartItem implements.
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> appendAll(
            ArrayList<StorageChartItem> segments, @Nullable ArrayList<T> list) {
        if (list == null) list = new ArrayList<T>();
        for (StorageChartItem item : segments) {
            list.add((T) item);
        }
        return list;
    }

    /**
     * A passed bitmap is reused only when it already has the display size. Otherwise a new
     * ARGB_8888 bitmap is made. The returned bitmap is the one drawn on, after its corners have
     * been masked.
     */
    public static Bitmap drawSegmentBar(
            @Nullable Bitmap bitmap, ArrayList<ChartSegment> percentList,
            @Px int displayWidth, @Px int displayHeight, @ColorInt int noneColor) {
        if (bitmap == null
                || bitmap.getWidth() != displayWidth
                || bitmap.getHeight() != displayHeight) {
            bitmap = Bitmap.createBitmap(displayWidth, displayHeight, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmap);

        // The background stays visible wherever the percents add up to less than 1, which shows
        // the unused part of the disk.
        canvas.drawColor(noneColor);

        // Only logs. Drawing continues, and any part past the right edge falls outside the bitmap.
        checkTotalPercent(percentList);

        float offset = 0;
        for (ChartSegment seg : percentList) {
            // Each segment starts where the last one ended. With a width of 300 and percents 0.2
            // then 0.1, the rectangles span 0–60 and 60–90, and 90–300 keeps noneColor.
            float end = offset + seg.getPercent() * displayWidth;
            paint.setColor(seg.getColor());
            canvas.drawRect(offset, 0, end, bitmap.getHeight(), paint);
            offset = end;
        }

        // make round corner
        return applyRoundMask(bitmap);
    }

    /**
     * A sum of exactly 1 passes silently; only a sum above 1 warns.
     */
    private static void checkTotalPercent(ArrayList<ChartSegment> items) {
        float percent = 0;
        for (ChartSegment seg : items) {
            percent += seg.getPercent();
        }
        if (percent > 1) {
            RouterLog.warn("{} Input percents data for drawing is out of bound",
                    StorageChartHelper.class.getSimpleName());
        }
    }

    // cut round corner
    private static Bitmap applyRoundMask(Bitmap bitmap) {
        // Rounds the corners of the bitmap in place and returns the same object.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.reset();
        paint.setFilterBitmap(false);

        // DST_IN keeps each existing pixel scaled by the mask's alpha at that point. Corners
        // outside the rounded rectangle become transparent, and the anti-aliased edge becomes
        // partly transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(
                createRoundMask(width, height),
                0, 0, paint);

        canvas.drawBitmap(bitmap, 0, 0, null);
        return bitmap;
    }

    /**
     * Builds an opaque rounded rectangle on a transparent bitmap. The radius is half the shorter
     * side minus 1, with a floor of 2. A 300×20 bar gets 9, close to a pill shape, while a 300×4
     * bar would get 1 and so uses 2.
     */
    private static Bitmap createRoundMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only the alpha of the mask matters under DST_IN, so the color itself has no effect on
        // the result.
        paint.setColor(Color.BLACK);

        // at least 2px for corner radius
        int radius = Math.max(2, Math.min(width, height) / 2 - 1);
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        return mask;
    }
}
