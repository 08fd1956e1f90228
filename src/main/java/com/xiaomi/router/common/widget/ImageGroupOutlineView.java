/*
 * Draws one media bucket as a grid cell: a label with the bucket name and item count, above a 2x2
 * square of thumbnails. bindBucket keeps up to four of the bucket's items and resets loading state
 * when the bucket or media type changes. The first onDraw that finds thumbnails missing starts one
 * asynchronous load per item. Each result is checked against the binding generation, so results
 * from an earlier binding are ignored, and the view redraws once all slots have settled. Until
 * then every slot is drawn as a filled outline. gridWidth must be set before measuring, because it
 * fixes both the width and the height.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.file.mediafilepicker.MediaFilesData;

import java.util.ArrayList;
import java.util.List;

public class ImageGroupOutlineView extends View {
    private TextPaint textPaint;
    private Paint bitmapPaint;
    private Paint outlinePaint;
    /**
     * Cell width in pixels. It is also the height of the image area, since the 2x2 grid is square.
     */
    private int gridWidth;
    private int textMargin = 20;
    private int imageGap = 2;
    private MediaFileRetriever.BucketInfo bucketInfo;
    private String bucketName;
    private int totalCount;
    private int mediaType;
    private MediaFilesData filesData;
    private List<MediaFileRetriever.MediaUnit> items = new ArrayList<MediaFileRetriever.MediaUnit>(4);
    /**
     * Slot i holds the thumbnail for items.get(i), in order left-top, right-top, left-bottom,
     * right-bottom. A null slot is either not loaded yet or came back with no bitmap.
     */
    Bitmap[] bitmaps = new Bitmap[4];
    /**
     * Counts load callbacks for the current binding, including callbacks that delivered a null
     * bitmap.
     */
    int loadedCount = 0;
    private boolean loading;
    /**
     * Incremented on every rebind. Each load callback compares it with the value it captured when
     * its load started.
     */
    private int bindGeneration;
    /**
     * Cached by getImageTopPos on first use; 0 means it has not been computed yet.
     */
    private int imageTop = 0;
    private int textSize = 12;
    /**
     * Bucket name shortened so the label fits gridWidth. null makes onDraw compute it again.
     */
    private String elidedName;
    private boolean drawCover;
    private int coverDrawable;

    public ImageGroupOutlineView(Context context) {
        super(context);
        initPaints(context);
    }

    public ImageGroupOutlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public ImageGroupOutlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        float textFontSize = context.getResources().getDimensionPixelSize(R.dimen.mediafile_subtitle_text_size);
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textFontSize);
        textPaint.setColor(getResources().getColor(R.color.text_secondary));

        bitmapPaint = new Paint();
        bitmapPaint.setColor(getResources().getColor(R.color.image_score_color));

        outlinePaint = new Paint();
        outlinePaint.setColor(getResources().getColor(R.color.divider_ff9));
        textMargin = getResources().getDimensionPixelSize(R.dimen.mediafile_subtitle_margin);
        imageGap = getResources().getDimensionPixelSize(R.dimen.mediafile_grid_spacing);
        // An odd gap is rounded up to the next even number, so a gap of 5 becomes 6.
        if ((imageGap & 1) == 1)
            imageGap++;
    }

    public void setCoverDrawable(int coverDrawable) {
        this.coverDrawable = coverDrawable;
    }

    public void setDrawCover(boolean on) {
        // The view redraws only when the flag actually changes.
        if (drawCover != on) {
            drawCover = on;
            invalidate();
        }
    }

    public void setGridWidth(int gridWidth) {
        this.gridWidth = gridWidth;
    }

    public void setVerticalPadding(int top, int bottom) {
        setPadding(0, top, 0, bottom);
    }

    public void bindBucket(MediaFilesData filesData, MediaFileRetriever.BucketInfo bucketInfo) {
        // State is reset when the media type changes, when the bucket is null, or when the bucket
        // differs. Rebinding an equal bucket keeps its loaded thumbnails.
        if (mediaType != filesData.getMediaType() || bucketInfo == null || !bucketInfo.equals(this.bucketInfo)) {
            resetLoading();
            this.mediaType = filesData.getMediaType();
            this.filesData = filesData;
            this.bucketInfo = bucketInfo;
            elidedName = null;
            if (bucketInfo != null) {
                bucketName = bucketInfo.name;
                ArrayList<MediaFileRetriever.MediaUnit> list = filesData.groupedItems.get(bucketInfo);
                // A bucket with 6 items gives items of size 4 and totalCount 6, so the label still
                // shows the full count.
                if (list.size() > 4) {
                    items = list.subList(0, 4);
                } else
                    items = list;
                totalCount = list.size();
            }
        }
    }

    private void resetLoading() {
        loadedCount = 0;
        loading = false;
        // Bumping the generation makes callbacks from loads begun under the old binding return
        // without touching bitmaps or loadedCount.
        bindGeneration++;
        for (int i = 0; i < 4; i++)
            bitmaps[i] = null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored. Height is top padding, one text line,
        // textMargin, gridWidth for the square image area, then bottom padding.
        setMeasuredDimension(gridWidth, getLineHeight() + getPaddingTop() + textMargin + gridWidth + getPaddingBottom());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final String bucketName = this.bucketName;
        Context context = getContext();
        // Media type 1 uses the videos label and any other type uses the images label; both
        // formats take the name and the count.
        int resId = mediaType == 1 ? R.string.label_mediafiles_bucket_videos : R.string.label_mediafiles_bucket_images;
        if (elidedName == null) {
            String sampleName = getContext().getString(resId, bucketName, totalCount);
            // The overflow is the label width minus gridWidth; zero or less means the full name
            // fits.
            int nameWidth = (int) textPaint.measureText(sampleName) - (gridWidth + 0);
            if (nameWidth <= 0)
                elidedName = bucketName;
            else {
                // Cut characters from the middle of the name, alternating sides, until the label fits
                final String ELLIPSIS = "...";
                elidedName = bucketName;
                // Example for a 10-character name: cntToDrop 7, cntFromLeft 2, cntFromRight 6, so
                // the first attempt is name[0,2) + "..." + name[6,10). If the last attempt still
                // overflows when the loop ends, it is kept anyway. A name too short to give
                // cntFromLeft > 0 is never shortened.
                int cntToDrop = bucketName.length() - ELLIPSIS.length();
                int cntFromLeft = cntToDrop / 2 - 1;
                int cntFromRight = cntFromLeft + ELLIPSIS.length() + 1;
                boolean fromRight = true;
                while (nameWidth > 0 && cntFromLeft > 0 && cntFromRight < bucketName.length()) {
                    elidedName = bucketName.substring(0, cntFromLeft) + ELLIPSIS + bucketName.substring(cntFromRight);
                    String label = context.getString(resId, elidedName, totalCount);
                    nameWidth = (int) (textPaint.measureText(label) + 0.5f) - (gridWidth + 0);
                    // Each pass drops one more character, taking alternately from the right part
                    // and then the left part.
                    if (fromRight) {
                        cntFromRight++;
                    }else {
                        cntFromLeft--;
                    }
                    fromRight = !fromRight;
                }
            }
        }
        // The label baseline sits textMargin above the top of the image area.
        canvas.drawText(context.getString(resId, elidedName, totalCount), 0, getTextBottom(), textPaint);

        // The whole image area, gaps included, is filled with the outline colour before the four
        // cells are drawn over it.
        drawBackground(canvas);
        drawOutline(canvas, getLeftTopRect());
        drawOutline(canvas, getRightTopRect());
        drawOutline(canvas, getLeftBottomRect());
        drawOutline(canvas, getRightBottomRect());
        // Thumbnails and the optional cover appear only once every slot has settled; until then
        // only the outlines show.
        if (allBitmapsLoaded()) {
            drawBitmapInRect(canvas, getLeftTopRect(), bitmaps[0]);
            drawBitmapInRect(canvas, getRightTopRect(), bitmaps[1]);
            drawBitmapInRect(canvas, getLeftBottomRect(), bitmaps[2]);
            drawBitmapInRect(canvas, getRightBottomRect(), bitmaps[3]);
            if (drawCover)
                drawCoverDrawable(canvas);
        } else if (!loading) {
            // The flag is set before any request goes out, so draws made while loads are pending
            // do not request them again. resetLoading clears it on rebind.
            loading = true;
            // With fewer than four items only that many loads start. The unused slots stay null
            // and are drawn as outlines.
            for (int i = 0, size = items.size(); i < size; i++) {
                final int position = i;
                final int generation = bindGeneration;
                filesData.loadBitmap(getContext(), mediaType, items.get(i), true, new MediaFilesData.OnBitmapResult() {
                    @Override
                    public void onResult(MediaFileRetriever.MediaUnit unit, Bitmap bitmap) {
                        if (generation != bindGeneration)
                            return;
                        bitmaps[position] = bitmap;
                        loadedCount++;
                        if (allBitmapsLoaded())
                            invalidate();
                    }
                });
            }
        }
    }

    private void drawCoverDrawable(Canvas canvas) {
        // coverDrawable must hold a valid drawable resource id whenever drawCover is on. The
        // drawable is stretched from the top of the image area to the bottom padding edge.
        Drawable drawable = getResources().getDrawable(coverDrawable);
        drawable.setBounds(0, getImageTopPos(), getWidth(), getHeight() - getPaddingBottom());
        drawable.draw(canvas);
    }

    /**
     * Returns true once every item has reported back, or earlier if every slot in use already
     * holds a bitmap. With no items it returns true at once.
     */
    final boolean allBitmapsLoaded() {
        int size = items.size();
        // Once every load has reported back, missing bitmaps are drawn as outlines
        if (loadedCount < size) {
            for (int i = 0; i < size; i++)
                if (bitmaps[i] == null)
                    return false;
        }
        return true;
    }
    private void drawBackground(Canvas canvas) {
        canvas.drawRect(getImageAreaRect(), outlinePaint);
    }

    private void drawOutline(Canvas canvas, Rect r) {
        canvas.drawRect(r, outlinePaint);
    }

    private void drawBitmapInRect(Canvas canvas, Rect r, Bitmap bitmap) {
        if (bitmap == null)
            drawOutline(canvas, r);
        else {
            Rect b = new Rect();
            int size = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The bitmap is centre-cropped to a square and then stretched into r. For example, a
            // 200x100 bitmap uses source x 50..150, y 0..100.
            if(size==height){
                b.left = 0;
                b.right = size;
                b.top = 0;
                b.bottom = height;
            }else if(size > height ){
                b.top = 0;
                b.bottom = height;
                b.left = (size - height) /2;
                b.right = b.left + height;
            }else{
                b.left = 0;
                b.right = size;
                b.top = (height - size) /2;
                b.bottom = b.top + size;
            }
            canvas.drawBitmap(bitmap, b, r, bitmapPaint);
        }

    }

    private int getLineHeight() {
        // The height is the font's recommended line spacing, as returned by
        // getFontMetricsInt(null).
        return Math.round(textPaint.getFontMetricsInt(null));
    }

    private int getTextBottom() {
        return getImageTopPos() - textMargin;
    }

    private Rect getImageAreaRect() {
        return new Rect(0, getImageTopPos(), gridWidth, getHeight() - getPaddingBottom());
    }

    private Rect getLeftTopRect() {
        return new Rect(0, getImageTopPos(), getImageSize(), getImageTopPos() + getImageSize());
    }

    private Rect getRightTopRect() {
        // Right-hand cells start imageGap past the left cells and end at gridWidth, so they take
        // any leftover pixel. With gridWidth 101 and gap 2, the left cell spans 0..49 and the
        // right spans 51..101.
        return new Rect(getImageSize() + imageGap, getImageTopPos(), gridWidth, getImageTopPos() + getImageSize());
    }

    private Rect getLeftBottomRect() {
        // Bottom cells are aligned to the bottom padding edge, not offset from imageTop. The
        // vertical gap is therefore the image-area height minus two cell sizes, for example 101 -
        // 98 = 3.
        return new Rect(0, getHeight() - getImageSize() - getPaddingBottom(), getImageSize(), getHeight() - getPaddingBottom());
    }

    private Rect getRightBottomRect() {
        return new Rect(getImageSize() + imageGap, getHeight() - getImageSize() - getPaddingBottom(),
                gridWidth, getHeight() - getPaddingBottom());
    }

    private int getImageTopPos() {
        if (imageTop == 0) {
            int lineHeight = getLineHeight();
            imageTop = getPaddingTop() + lineHeight + textMargin;
        }
        return imageTop;
    }

    private int getImageSize() {
        // With gridWidth 200 and gap 4, each cell is a 98-pixel square.
        return (gridWidth - imageGap) / 2;
    }


}
