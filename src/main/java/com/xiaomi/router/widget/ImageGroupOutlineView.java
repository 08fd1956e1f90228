/*
 * Draws one album tile: a caption line with the bucket name and item count, then a square grid of
 * gridWidth holding four preview cells in two rows. setBucket binds a bucket and picks up to four
 * of its media units. The first onDraw after that starts one async load per unit through the files
 * data, and each callback fills previewBitmaps and invalidates once all have answered.
 * bindGeneration goes up on every rebind, so callbacks from an earlier bind drop their result.
 * setGridWidth must be called before measuring, since onMeasure takes both the width and the grid
 * height from it.
 */
package com.xiaomi.router.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.mediafilepicker.MediaFilesData;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;

import java.util.ArrayList;
import java.util.List;

public class ImageGroupOutlineView extends View {
    private MediaFilesData filesData;
    private MediaFileRetriever.BucketInfo bucketInfo;
    private String bucketName;
    /**
     * Both gaps are replaced from dimension resources in initPaints; these values are only
     * starting defaults.
     */
    private int textGap = 20;
    private int itemGap = 2;
    private int gridWidth;
    /**
     * Zero means not yet computed; getImageTopPos fills it on first use, and later calls return
     * the stored value.
     */
    private int imageTopPos = 0;
    private TextPaint textPaint;
    private Paint fillPaint;
    private int itemCount;
    /**
     * Holds at most four units, the head of the bucket's list; slot i matches previewBitmaps[i].
     */
    private List<MediaFileRetriever.MediaUnit> previewUnits = new ArrayList<MediaFileRetriever.MediaUnit>(4);
    /**
     * Package-private so the anonymous load callbacks can write slots and count answers.
     */
    Bitmap[] previewBitmaps = new Bitmap[4];
    int loadedCount = 0;
    private int viewMode; // media type of the bound files data
    private boolean drawCover;
    private int coverDrawableId;
    private String displayText;
    private boolean loadStarted;
    /**
     * Incremented by resetPreviews on every rebind. Each load request captures the value, so
     * answers for an earlier bucket are discarded.
     */
    private int bindGeneration;

    public ImageGroupOutlineView(Context context) {
        super(context);
        initPaints(context);
    }

    private void initPaints(Context context) {
        float textSize = context.getResources().getDimensionPixelSize(R.dimen.photo_album_item_text_size);
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(getResources().getColor(R.color.content_font_h1));
        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.hole_grid_photo_fill_color));
        textGap = getResources().getDimensionPixelSize(R.dimen.photo_album_item_text_gap);
        itemGap = getResources().getDimensionPixelSize(R.dimen.item_gap);
        // keep the gap even so both columns get the same size
        if ((itemGap & 1) == 1)
            itemGap++;
    }

    public void setCoverDrawable(int drawableId) {
        coverDrawableId = drawableId;
    }

    // if true, the cover drawable is drawn over the images
    public void setDrawCover(boolean value) {
        if (drawCover != value) {
            drawCover = value;
            invalidate();
        }
    }

    public void setGridWidth(int width) {
        gridWidth = width;
    }

    public void setVerticalPadding(int top, int bottom) {
        setPadding(0, top, 0, bottom);
    }

    /**
     * Rebinds only when the media type changes, the new bucket is null, or it differs from the
     * current one, so binding the same bucket again keeps the loaded previews. For a bucket of 10
     * items, previewUnits gets the first 4 and itemCount is 10. With a null bucket the previews
     * are cleared, but the name, units and count are left from before.
     */
    public void setBucket(MediaFilesData filesData, MediaFileRetriever.BucketInfo bucketInfo) {
        if (viewMode != filesData.getType() || bucketInfo == null || !bucketInfo.equals(this.bucketInfo)) {
            resetPreviews();
            // Cleared so the next onDraw fits the caption again for the new name.
            displayText = null;
            viewMode = filesData.getType();
            this.filesData = filesData;
            this.bucketInfo = bucketInfo;
            if (bucketInfo != null) {
                bucketName = bucketInfo.name;
                List<MediaFileRetriever.MediaUnit> list = filesData.groupedItems.get(bucketInfo);
                if (list.size() > 4)
                    previewUnits = list.subList(0, 4);
                else
                    previewUnits = list;
                itemCount = list.size();
            }
        }
    }

    private void resetPreviews() {
        loadedCount = 0;
        loadStarted = false;
        bindGeneration++;
        for (int i = 0; i < 4; i++) {
            previewBitmaps[i] = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs. Height stacks top padding, one text line, textGap, a square
        // grid of gridWidth and bottom padding; for example 10 + 40 + 20 + 300 + 10 gives 380 px.
        setMeasuredDimension(gridWidth, getLineHeight() + getPaddingTop() + textGap + gridWidth + getPaddingBottom());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String trimmedBucketName = bucketName;
        Context context = getContext();
        // Type 1 uses the photo caption format and any other type uses the video one; both take
        // the name and itemCount.
        int formatRid = viewMode == 1 ? R.string.photo_group_item_format : R.string.video_group_item_format;
        if (displayText == null) {
            String s = getContext().getString(formatRid, trimmedBucketName, itemCount);
            float measureOffset = 0;
            int diff = (int) textPaint.measureText(s) - (int) (gridWidth + measureOffset);
            if (diff <= 0)
                displayText = trimmedBucketName;
            else {
                // shorten the name in the middle until the text fits the grid width
                boolean left = true;
                // The cut starts just left of the middle. For an 11-character name startPos is 3
                // and endPos is 7, so characters 3 to 6 become "...". Each later try widens the
                // cut by one character, on the right and then on the left.
                int startPos = (trimmedBucketName.length() - "...".length()) / 2 - 1;
                int endPos = startPos + "...".length() + 1;
                // Stops once the text fits, or when the cut reaches either end of the name.
                // displayText then keeps the last try, or the full name when no cut is possible.
                displayText = trimmedBucketName;
                while (diff > 0 && startPos > 0 && endPos < trimmedBucketName.length()) {
                    displayText = trimmedBucketName.substring(0, startPos) + "..." + trimmedBucketName.substring(endPos);
                    s = context.getString(formatRid, displayText, itemCount);
                    // Width is rounded here, unlike the first check, and is measured on the whole
                    // formatted caption with the count, not on the name alone.
                    diff = (int) (textPaint.measureText(s) + 0.5f) - (int) (gridWidth + measureOffset);
                    if (left)
                        endPos++;
                    else
                        startPos--;
                    left = !left;
                }
            }
        }
        // y is the text baseline, textGap above the image top.
        canvas.drawText(context.getString(formatRid, displayText, itemCount), 0, getTextBottom(), textPaint);
        // Placeholders fill all four cells first, so the grid shows while previews load or when
        // the bucket has fewer than four units.
        drawPlaceholder(canvas, getLeftTopRect());
        drawPlaceholder(canvas, getRightTopRect());
        drawPlaceholder(canvas, getLeftBottomRect());
        drawPlaceholder(canvas, getRightBottomRect());
        if (allPreviewsLoaded()) {
            drawPreviewBitmap(canvas, getLeftTopRect(), previewBitmaps[0]);
            drawPreviewBitmap(canvas, getRightTopRect(), previewBitmaps[1]);
            drawPreviewBitmap(canvas, getLeftBottomRect(), previewBitmaps[2]);
            drawPreviewBitmap(canvas, getRightBottomRect(), previewBitmaps[3]);
            if (drawCover)
                drawCover(canvas);
        } else if (!loadStarted) {
            loadStarted = true;
            int count = previewUnits.size();
            for (int i = 0; i < count; i++) {
                final int index = i;
                final int generation = bindGeneration;
                filesData.loadBitmapAsync(getContext(), viewMode, previewUnits.get(i), true, new MediaFilesData.OnBitmapResult() {
                    @Override
                    public void onBitmapLoaded(MediaFileRetriever.MediaUnit mediaUnit, Bitmap bitmap) {
                        // Drops a result that arrives after setBucket has bound a different
                        // bucket.
                        if (generation != bindGeneration)
                            return;
                        previewBitmaps[index] = bitmap;
                        // Counted even when the bitmap is null, so a failed load still lets the
                        // tile finish, and that cell shows a placeholder.
                        ++loadedCount;
                        if (allPreviewsLoaded())
                            invalidate();
                    }
                });
            }
        }
    }

    private void drawCover(Canvas canvas) {
        Drawable drawable = getResources().getDrawable(coverDrawableId);
        // Covers the grid only, from the image top down to the bottom padding, across the full
        // view width.
        drawable.setBounds(0, getImageTopPos(), getWidth(), getHeight() - getPaddingBottom());
        drawable.draw(canvas);
    }

    /**
     * True once the counted answers reach the unit count, or once every used slot holds a bitmap.
     * With no units it is true at once, and nothing is loaded.
     */
    final boolean allPreviewsLoaded() {
        int count = previewUnits.size();
        if (loadedCount >= count)
            return true;
        for (int i = 0; i < count; i++)
            if (previewBitmaps[i] == null)
                return false;
        return true;
    }

    private void drawPlaceholder(Canvas canvas, Rect rect) {
        canvas.drawRect(rect, fillPaint);
    }

    private void drawPreviewBitmap(Canvas canvas, Rect targetRect, Bitmap bitmap) {
        if (bitmap == null)
            drawPlaceholder(canvas, targetRect);
        else {
            // the image will be center-cropped into a square-shape and then draws to the target-rect
            Rect srcRect = new Rect();
            // For a 400x300 bitmap the source becomes left 50, right 350, top 0, bottom 300. That
            // is the centered 300x300 square, which is then scaled into the cell.
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            if (bw == bh) {
                srcRect.left = 0;
                srcRect.right = bw;
                srcRect.top = 0;
                srcRect.bottom = bh;
            } else if (bw > bh) {
                srcRect.top = 0;
                srcRect.bottom = bh;
                srcRect.left = (bw - bh) / 2;
                srcRect.right = srcRect.left + bh;
            } else {
                srcRect.left = 0;
                srcRect.right = bw;
                srcRect.top = (bh - bw) / 2;
                srcRect.bottom = srcRect.top + bw;
            }
            canvas.drawBitmap(bitmap, srcRect, targetRect, fillPaint);
        }
    }

    private int getLineHeight() {
        // Uses the font's recommended line spacing as the caption height.
        return Math.round(textPaint.getFontMetricsInt(null));
    }

    private int getTextBottom() {
        return getImageTopPos() - textGap;
    }

    private int getImageSize() {
        // With gridWidth 300 and itemGap 4, each cell is 148 px and the right column runs from 152
        // to 300.
        return (gridWidth - itemGap) / 2;
    }

    private Rect getLeftTopRect() {
        return new Rect(0, getImageTopPos(), getImageSize(), getImageTopPos() + getImageSize());
    }

    private Rect getRightTopRect() {
        return new Rect(getImageSize() + itemGap, getImageTopPos(), gridWidth, getImageTopPos() + getImageSize());
    }

    private Rect getLeftBottomRect() {
        // The bottom row is anchored to the bottom padding, not to the top row. With the height
        // from onMeasure and an even gridWidth, the space between rows equals itemGap.
        return new Rect(0, getHeight() - getImageSize() - getPaddingBottom(), getImageSize(), getHeight() - getPaddingBottom());
    }

    private Rect getRightBottomRect() {
        return new Rect(getImageSize() + itemGap, getHeight() - getImageSize() - getPaddingBottom(),
                gridWidth, getHeight() - getPaddingBottom());
    }

    private int getImageTopPos() {
        if (imageTopPos == 0)
            imageTopPos = getPaddingTop() + getLineHeight() + textGap;
        return imageTopPos;
    }
}
