/*
 * Turns router storage statistics into rows for a storage breakdown screen and draws those rows as
 * one rounded, color-segmented bar. createViewDataList builds one ViewData per category, each with
 * a localized title, optional count text, a size string, a color and its fraction of the chosen
 * disk's capacity. appendViewData copies the rows into a list typed by one of their interfaces.
 * drawPercentsBitmap paints PercentsData segments left to right over a background color and then
 * cuts the corners with an alpha mask. All methods are static and keep no state between calls.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.UnitConverter;

import java.util.ArrayList;

public class RouterStatisticsDataConverter {

    /**
     * Returns five to eight rows in a fixed order: movie, photo, music and document always come
     * first. Camera, time machine and crystal follow only when that element exists with a positive
     * size, and other always comes last. freeSpaceInfo.detail and storageStatistics.info are read
     * without null checks, so both must be present.
     */
    public static ArrayList<RouterStatisticsDataConverter$ViewData> createViewDataList(ToolResponseData.StorageStatistics storageStatistics,
                                                         ToolResponseData.RouterFreeSpaceInfo freeSpaceInfo,
                                                         boolean avoidExtDisk) {
        float totalCapacity = 0;

        // The flag picks the capacity that every row's percent is divided by: hardDisk when true,
        // extDisk when false.
        if (avoidExtDisk) {
            totalCapacity = freeSpaceInfo.detail.hardDisk.getCapacity();
        } else {
            totalCapacity = freeSpaceInfo.detail.extDisk.getCapacity();
        }

        Resources res = XMRouterApplication.instance.getResources();
        ArrayList<RouterStatisticsDataConverter$ViewData> resultList = new ArrayList<>();

        resultList.add(createMovieData(storageStatistics, totalCapacity, res));
        resultList.add(createPhotoData(storageStatistics, totalCapacity, res));
        resultList.add(createMusicData(storageStatistics, totalCapacity, res));
        resultList.add(createDocData(storageStatistics, totalCapacity, res));
        // The four fixed categories above are added even when their element is null;
        // createViewData then gives them a zero count, zero percent and a size of 0 bytes.
        if (storageStatistics.info.xiaoyiCamera != null && storageStatistics.info.xiaoyiCamera.size > 0)
            resultList.add(createXiaoyiCameraData(storageStatistics, totalCapacity, res));
        if (storageStatistics.info.timeMachine != null && storageStatistics.info.timeMachine.size > 0)
            resultList.add(createTimeMachineData(storageStatistics, totalCapacity, res));
        if (storageStatistics.info.xunleiCrystal != null && storageStatistics.info.xunleiCrystal.size > 0)
            resultList.add(createXunleiCrystalData(storageStatistics, totalCapacity, res));

        // Other is appended last, so when the rows are drawn in list order its segment sits
        // rightmost, next to the uncovered background.
        resultList.add(createOtherData(storageStatistics, totalCapacity, res));
        return resultList;
    }

    private static RouterStatisticsDataConverter$ViewData createMovieData(ToolResponseData.StorageStatistics storageStatistics,
                                            float totalCapacity,
                                            Resources res) {
        RouterStatisticsDataConverter$ViewData movieData = createViewData(R.string.router_statistics_item_title_movie,
                R.string.router_statistics_item_text_movie_count,
                storageStatistics.info.movie,
                totalCapacity,
                res,
                R.color.text_color_c710);
        return movieData;
    }


    private static RouterStatisticsDataConverter$ViewData createPhotoData(ToolResponseData.StorageStatistics storageStatistics,
                                            float totalCapacity,
                                            Resources res) {
        RouterStatisticsDataConverter$ViewData photoData = createViewData(R.string.router_statistics_item_title_photo,
                R.string.router_statistics_item_text_photo_count,
                storageStatistics.info.photo,
                totalCapacity,
                res,
                R.color.text_color_c910);
        return photoData;
    }


    private static RouterStatisticsDataConverter$ViewData createMusicData(ToolResponseData.StorageStatistics storageStatistics,
                                            float totalCapacity,
                                            Resources res) {
        RouterStatisticsDataConverter$ViewData musicData = createViewData(R.string.router_statistics_item_title_music,
                R.string.router_statistics_item_text_music_count,
                storageStatistics.info.music,
                totalCapacity,
                res,
                R.color.text_color_c610);
        return musicData;
    }


    private static RouterStatisticsDataConverter$ViewData createDocData(ToolResponseData.StorageStatistics storageStatistics,
                                          float totalCapacity,
                                          Resources res) {
        // Documents use a file-count string rather than a category-specific one like the media
        // rows.
        RouterStatisticsDataConverter$ViewData docData = createViewData(R.string.router_statistics_item_title_doc,
                R.string.router_statistics_item_text_file_count_add_prefix,
                storageStatistics.info.doc,
                totalCapacity,
                res,
                R.color.text_color_c510);
        return docData;
    }

    private static RouterStatisticsDataConverter$ViewData createXiaoyiCameraData(ToolResponseData.StorageStatistics storageStatistics,
                                                   float totalCapacity,
                                                   Resources res) {
        // Camera, crystal, time machine and other rows go through createViewDataWithoutCount, so
        // they have no description and hasDescription returns false.
        RouterStatisticsDataConverter$ViewData xiaoyiData = createViewDataWithoutCount(R.string.router_statistics_item_title_xiaoyi_camera,
                storageStatistics.info.xiaoyiCamera,
                totalCapacity,
                res,
                R.color.text_color_c410);
        return xiaoyiData;
    }

    private static RouterStatisticsDataConverter$ViewData createXunleiCrystalData(ToolResponseData.StorageStatistics storageStatistics,
                                                    float totalCapacity,
                                                    Resources res) {
        RouterStatisticsDataConverter$ViewData xunleiData = createViewDataWithoutCount(R.string.router_statistics_item_title_xunlei_crystal,
                storageStatistics.info.xunleiCrystal,
                totalCapacity,
                res,
                R.color.text_color_c110);
        return xunleiData;
    }

    private static RouterStatisticsDataConverter$ViewData createTimeMachineData(ToolResponseData.StorageStatistics storageStatistics,
                                                  float totalCapacity,
                                                  Resources res) {
        RouterStatisticsDataConverter$ViewData timeMachineData = createViewDataWithoutCount(R.string.router_statistics_item_title_time_machine,
                storageStatistics.info.timeMachine,
                totalCapacity,
                res,
                R.color.text_color_c310);
        return timeMachineData;
    }

    private static RouterStatisticsDataConverter$ViewData createOtherData(ToolResponseData.StorageStatistics storageStatistics,
                                            float totalCapacity,
                                            Resources res) {
        RouterStatisticsDataConverter$ViewData otherData = createViewDataWithoutCount(R.string.router_statistics_item_title_other,
                storageStatistics.info.other,
                totalCapacity,
                res,
                R.color.text_color_c210);
        return otherData;
    }

    /**
     * Builds one row; a null info counts as an empty category, and a zero descResId or colorResId
     * skips that field. Example: size 2,000 against totalCapacity 8,000 gives percent 0.25.
     */
    private static RouterStatisticsDataConverter$ViewData createViewData(int titleResId, int descResId, ToolResponseData.StorageStatisticsElement info, float totalCapacity, Resources res, int colorResId) {
        RouterStatisticsDataConverter$ViewData viewData = new RouterStatisticsDataConverter$ViewData();
        viewData.title = res.getString(titleResId);
        // A descResId of 0 leaves description null, which is how rows without a count are marked.
        if(descResId != 0) {
            viewData.description = res.getString(descResId, (info == null ? 0 : info.count));
        }
        // Percent is a fraction from 0 upward, not a 0 to 100 value; drawPercentsBitmap multiplies
        // it by the bar width.
        viewData.percent = (info == null ? 0 : 1f * info.size / totalCapacity);
        // With colorResId 0 the color stays at the int default 0, which as an ARGB value is fully
        // transparent.
        if (colorResId != 0)
            viewData.color = res.getColor(colorResId);

        // A null info gives 0 bytes, which the branch below formats with formatBytes.
        long sizeInByte = (info == null ? 0 : info.size);
        float sizeInGb = UnitConverter.toCurrentUnit(sizeInByte);
        // Sizes above 0.1 GB are shown in GB with one decimal, so 2.345 GB becomes "2.3GB". Sizes
        // at or below 0.1 GB use formatBytes instead. String.format uses the default locale, so the
        // decimal separator can be a comma.
        if (sizeInGb > 0.1f) {
            viewData.sizeText = String.format("%.1fGB", sizeInGb);
        } else{
            viewData.sizeText = UnitConverter.formatBytes(sizeInByte);
        }
        return viewData;
    }

    /**
     * Passes 0 as descResId, so the row gets no description text.
     */
    private static RouterStatisticsDataConverter$ViewData createViewDataWithoutCount(int titleResId, ToolResponseData.StorageStatisticsElement info, float totalCapacity, Resources res, int colorResId) {
        return createViewData(titleResId, 0, info, totalCapacity, res, colorResId);
    }

    /**
     * Appends every row in order to outList, or to a new list when outList is null, and returns
     * that list. The cast to T is unchecked because of erasure, so T should be a type ViewData
     * implements, such as ViewItemData or PercentsData. Any other T fails only where an element is
     * later read as T.
     */
    public static <T> ArrayList<T> appendViewData(ArrayList<RouterStatisticsDataConverter$ViewData> viewDatas, ArrayList<T> outList) {
        ArrayList<T> result = (outList == null) ? new ArrayList<T>() : outList;
        for (RouterStatisticsDataConverter$ViewData viewData : viewDatas) {
            result.add((T) viewData);
        }
        return result;
    }

    /**
     * Returns the bitmap to show. srcBitmap is reused only if it already matches width and height;
     * otherwise a new ARGB_8888 bitmap is made, so callers must keep the returned reference.
     * Example: width 300 with percents 0.5 then 0.2 fills x 0 to 150 and 150 to 210 in their
     * colors and leaves 210 to 300 in defaultColor.
     */
    public static Bitmap drawPercentsBitmap(Bitmap srcBitmap, ArrayList<RouterStatisticsDataConverter$PercentsData> percentsDatas, int width, int height, int defaultColor) {
        Bitmap dstBitmap = srcBitmap;
        if (dstBitmap == null ||
                dstBitmap.getWidth() != width ||
                dstBitmap.getHeight() != height) {
            dstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Paint paint = new Paint();
        Canvas canvas = new Canvas(dstBitmap);

        // Clearing to defaultColor first wipes whatever a reused bitmap held and paints the part
        // that no segment covers.
        canvas.drawColor(defaultColor);

        // The check only logs when the percents sum above 1; drawing goes on, and anything past
        // width falls outside the bitmap.
        validatePercents(percentsDatas);

        float start = 0;
        float end = 0;
        for(RouterStatisticsDataConverter$PercentsData data : percentsDatas){
            // Each segment starts where the previous one ended, so x positions accumulate and
            // segments never overlap.
            end = start + width * data.getPercent();
            paint.setColor(data.getColor());
            canvas.drawRect(start, 0, end, dstBitmap.getHeight(), paint);
            start = end;
        }

        return applyRoundMask(dstBitmap);
    }


    private static void validatePercents(ArrayList<RouterStatisticsDataConverter$PercentsData> percentsDatas) {
        float sum = 0;
        for (RouterStatisticsDataConverter$PercentsData data : percentsDatas) {
            sum += data.getPercent();
        }
        if (sum > 1.0f){
            MyLog.debug("{} Input percents data for drawing is out of bound", RouterStatisticsDataConverter.class.getSimpleName());
        }
    }


    /**
     * Cuts the bitmap to a rounded rectangle in place and returns the same instance. With DST_IN
     * the existing pixels keep only the mask's alpha, so the corners outside the rounded shape
     * become transparent while colors inside are untouched.
     */
    private static Bitmap applyRoundMask(Bitmap srcBitmap) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        Canvas masker = new Canvas(srcBitmap);
        Paint mPaint = new Paint();
        mPaint.reset();
        mPaint.setFilterBitmap(false);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        masker.drawBitmap(createRoundMask(width, height), 0, 0, mPaint);
        return srcBitmap;
    }


    /**
     * Builds an opaque rounded rectangle covering the whole bitmap; DST_IN uses only its alpha, so
     * the black fill does not matter.
     */
    private static Bitmap createRoundMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000);

        // The corner radius is just under half the shorter side, with a floor of 2, which gives
        // nearly round ends on a thin bar. Example: 300 by 20 gives 20 / 2 - 1 = 9, and 300 by 4
        // gives 1, which is raised to 2.
        int rr = Math.max(2, Math.min(width, height) / 2 - 1);
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, rr, rr, paint);
        return mask;
    }

}
