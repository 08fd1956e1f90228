/*
 * Lays out up to nine icons, one for each kept item whose isDraw is false, on cells of a 5×5 grid
 * inside a FrameLayout. Each icon's size and alpha follow its item's num, and each icon grows in
 * and then bobs up and down. setData waits until the view has a width, keeps the first items,
 * resets the occupied-cell map, finds the num range and builds the grid points. It then posts one
 * runnable per icon that builds, adds and animates it, plus a final runnable that starts the
 * animations. A dataVersion counter shared by these runnables makes posts left over from an older
 * setData call do nothing.
 */
package com.xiaomi.router.mili.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.mili.Block;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BlockDrawView extends FrameLayout {

    /**
     * Cap on how many list entries setData keeps; it also sets the length of itemViews.
     */
    public static final int MAX_ITEMS = 9;

    public static final int GRID_ROWS = 5;
    public static final int GRID_COLUMNS = 5;
    /**
     * Either the caller's list or a subList view of its first MAX_ITEMS entries, not a copy;
     * createItemView and startAnimations index into it by position.
     */
    private List<Block.UnCollectedItemInfo> items = new ArrayList<>(MAX_ITEMS);
    private ImageView[] itemViews = new ImageView[MAX_ITEMS];

    /**
     * The alpha range is mapped linearly onto the num range [minValue, maxValue]; alphaScale holds
     * the slope per unit of num, set in setData.
     */
    private double minAlpha = 0.58f;
    private double maxAlpha = 0.65f;
    private double alphaScale = 1.0f;

    /**
     * The scale range is mapped the same way; scaleFactor holds its slope per unit of num.
     */
    private double minScale = 0.52f;
    private double maxScale = 0.66f;
    private double scaleFactor = 1.0f;

    /**
     * Smallest and largest num among the kept items, recomputed on each setData call.
     */
    private double minValue;
    private double maxValue;

    /**
     * Icon size at scale 1; createItemView multiplies both sides by the item's scale, so at
     * maxScale 0.66 an icon is about 92×91 dp.
     */
    private int baseWidth = DisplayUtil.dp2px(getContext(), 139.0F);
    private int baseHeight = DisplayUtil.dp2px(getContext(), 138.0F);

    /**
     * horizontalPadding pushes grid points inward in initGrid; verticalOffset is the distance each
     * icon moves in its repeating translate animation.
     */
    private int horizontalPadding = DisplayUtil.dp2px(getContext(), 20.0F);
    private int verticalOffset = DisplayUtil.dp2px(getContext(), 10.0F);

    /**
     * The vertical grid padding reuses the horizontal value, so both are 20 dp.
     */
    private int verticalPadding = horizontalPadding;

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Bumped on each setData call that gets past the empty check; posted runnables compare their
     * captured copy with it and return if a newer call has happened.
     */
    private int dataVersion = 0;

    /**
     * 25 cells; createItemView looks up cell index k as gridPoints[k % 5][k / 5].
     */
    private final int CELL_COUNT = GRID_COLUMNS * GRID_ROWS;

    /**
     * Maps a cell index to an occupied flag; a missing key counts as free, the same as false.
     */
    private Map<Integer, Boolean> occupiedSlots = new HashMap<>(CELL_COUNT + 9);

    /**
     * Built only on the first setData and reused afterwards, so a later size change does not move
     * the points.
     */
    private Point[][] gridPoints = null;

    /**
     * Cells tried first by createItemView, starting from a hash-chosen entry; for example, cell 14
     * reads gridPoints[4][2].
     */
    private int[] slotIndexes = new int[]{6, 8, 14, 16, 22, 18};

    public BlockDrawView(@NonNull Context context) {
        super(context);
    }

    public BlockDrawView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockDrawView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setData(final List<Block.UnCollectedItemInfo> list) {
        // 延时更新
        if (getWidth() == 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setData(list);
                }
            }, 10);
            return;
        }

        // Null or empty input leaves the previous icons and state untouched.
        if (list == null || list.size() == 0) {
            return;
        }
        items = list.size() > MAX_ITEMS ? list.subList(0, MAX_ITEMS) : list;
        final int version = ++dataVersion;
        // Old icons and cell claims are cleared before new ones are placed; cells 12, 24 and 20
        // are then marked taken so the placement search skips them.
        removeAllViews();
        occupiedSlots.clear();
        occupiedSlots.put(12, true);
        occupiedSlots.put(24, true);
        occupiedSlots.put(20, true);

        // Both bounds start at the first num; Double.valueOf throws NumberFormatException if a num
        // is not numeric.
        minValue = Double.valueOf(items.get(0).num);
        maxValue = Double.valueOf(items.get(0).num);

        initGrid();

        for (int i = 0; i < items.size(); i++) {
            if (Double.valueOf(items.get(i).num) < minValue) {
                minValue = Double.valueOf(items.get(i).num);
            } else if (Double.valueOf(list.get(i).num) > maxValue) {
                maxValue = Double.valueOf(items.get(i).num);
            }
        }

        // When all nums are nearly equal the range is about 0, so the slopes are set to the
        // midpoints instead of dividing by it; since num − minValue is then about 0, each icon
        // gets about minAlpha and minScale.
        if (maxValue - minValue < 0.0001) {
            alphaScale = (maxAlpha + minAlpha) / 2;
            scaleFactor = (maxScale + minScale) / 2;
        } else {
            // Example: nums 2 and 12 give a range of 10, so alphaScale = 0.07/10 = 0.007 and
            // scaleFactor = 0.14/10 = 0.014; a num of 7 then gets alpha 0.615 and scale 0.59.
            alphaScale = (maxAlpha - minAlpha) / (maxValue - minValue);
            scaleFactor = (maxScale - minScale) / (maxValue - minValue);
        }

        // Each icon is built in its own posted runnable, so the work runs on the main thread after
        // this call returns.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isDraw) {
                continue;
            }
            final int position = i;

            post(new Runnable() {
                @Override
                public void run() {
                    // Drops this work if setData was called again before the message ran.
                    if (version != dataVersion) {
                        return;
                    }
                    ImageView imageView = createItemView(position);
                    addView(imageView);
                    createAnimation(imageView, position);
                }
            });
        }

        // Posted after the per-item runnables on the same queue, so it runs after them and sees
        // every icon already added.
        post(new Runnable() {
            @Override
            public void run() {
                if (version != dataVersion) {
                    return;
                }
                invalidate();
                startAnimations();
            }
        });
    }

    /**
     * Fills gridPoints from the current size: x grows with the inner counter j and y with the
     * outer counter i, and each counter's padding shrinks toward the middle index.
     */
    private void initGrid() {
        if (gridPoints == null) {
            gridPoints = new Point[GRID_COLUMNS][GRID_ROWS];

            for (int i = 0; i < GRID_COLUMNS; i++) {
                // 将横向的 padding 也加进去和内容一起居中
                int horizontalOffset = (int) Math.abs(horizontalPadding * 2 * Math.cos(Math.PI * i * 45 / 180));
                // The offset is removed from both sides before the rest is split into five equal
                // steps; a 1000 px width with offset 0 gives a 200 px step.
                int horizontalSpacing = (getWidth() - horizontalOffset * 2) / GRID_COLUMNS;

                for (int j = 0; j < GRID_ROWS; j++) {
                    int verticalOffset = (int) Math.abs(verticalPadding * 2 * Math.cos(Math.PI * j * 45 / 180));
                    int verticalSpacing = (getHeight() - verticalOffset * 2) / GRID_ROWS;

                    // 计算横纵坐标
                    gridPoints[i][j] = new Point(horizontalOffset + horizontalSpacing * j, verticalOffset + verticalSpacing * i);
                }
            }
        }
    }

    /**
     * Builds the icon for items[position]: it sets alpha and size from num, claims a free cell in
     * occupiedSlots and sets top/left margins from that cell's point. It relies on setData having
     * set minValue, the slopes and gridPoints.
     */
    private ImageView createItemView(final int position) {
        long start = System.currentTimeMillis();
        ImageView imageView = itemViews[position];
        imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.block_mili_icon);

        if (itemClickListener != null) {
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is passed as both the position and the id, with no AdapterView.
                    itemClickListener.onItemClick(null, v, position, position);
                }
            });
        }

        Block.UnCollectedItemInfo info = items.get(position);

        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        imageView.setAlpha((float) (minAlpha + alphaScale * (Double.valueOf(info.num) - minValue)));


        float scale = (float) (minScale + scaleFactor * (Double.valueOf(info.num) - minValue));

        // At scale 0.59 the 139×138 dp base gives about 82×81 dp.
        int realWidth = (int) (baseWidth * scale);
        int realHeight = (int) (baseHeight * scale);

        LayoutParams layoutParams = new LayoutParams(realWidth, realHeight);

        int retryTime = 0;
        int resSlot;
        start = System.currentTimeMillis();
        // The placement seed adds the new view's identity hash to the item's hash, so the same
        // item can land in a different cell on each setData.
        long hashcode = imageView.hashCode() + info.hashCode();

        boolean first = true;
        // If the hash-chosen preferred cell is taken, the rest of slotIndexes is walked in order
        // with wraparound. first ends false only when all six are taken; for example, a hash of 15
        // starts at index 3 (cell 16), and 22 is tried next.
        int indexAll = (int) (Math.abs(hashcode) % slotIndexes.length);
        int res = slotIndexes[indexAll];
        if (occupiedSlots.get(res) != null && occupiedSlots.get(res)) {
            first = false;
            for (int x = 1; x < slotIndexes.length; x++) {
                res = slotIndexes[(indexAll + x) % slotIndexes.length];
                if (occupiedSlots.get(res) == null || !occupiedSlots.get(res)) {
                    first = true;
                    break;
                }
            }
        }
        resSlot = res;
        // Once all preferred cells are taken, a random cell from 0–24 is seeded with the map's
        // hash as well, then stepped by 7 mod 25 (+2, then +5) until a free cell turns up; for
        // example, 20 → 2 → 9.
        if (!first) {
            long seed = hashcode ^ occupiedSlots.hashCode();
            Random random = new Random(seed);
            res = random.nextInt(CELL_COUNT);
            resSlot = res;

            while (occupiedSlots.get(resSlot) != null && occupiedSlots.get(resSlot)) {// 位置已经被占用
                resSlot = resSlot + 2;
                resSlot = (resSlot + GRID_COLUMNS) % CELL_COUNT;
                // Stops after 18 steps and keeps the cell reached then, occupied or not.
                if (++retryTime >= CELL_COUNT - 7) {
                    MyLog.d("retry time = " + retryTime);
                    break;
                }
            }
        }
        long end = System.currentTimeMillis();
        MyLog.d("all **************** spend Time = " + (end - start));
        // Claims the cell so later icons from the same setData skip it.
        occupiedSlots.put(resSlot, true);

        Point point = gridPoints[resSlot % GRID_COLUMNS][resSlot / GRID_COLUMNS];

        // Pulls the icon back inside when it would run past the right or bottom edge; for example,
        // x 900 with width 200 in a 1000 px view becomes 800.
        int adjustX = point.x + realWidth > getWidth() ? getWidth() - realWidth : point.x;
        int adjustY = point.y + realHeight > getHeight() ? getHeight() - realHeight : point.y;

        layoutParams.setMargins(adjustX, adjustY, 0, 0);
        imageView.setLayoutParams(layoutParams);

        return imageView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Cancels the animation attached to each child, skipping children that have none.
     */
    public void cancelAnimations() {
        for (int i = 0; i < getChildCount(); i++) {
            Animation animation = getChildAt(i).getAnimation();
            if (animation != null) {
                animation.cancel();
            }
        }
    }

    /**
     * Pairs child i with items[i]; if the child has no animation, one is created and attached
     * first.
     */
    public void startAnimations() {
        // stops at the first item that is already drawn
        for (int i = 0; i < getChildCount() && !items.get(i).isDraw; i++) {
            Animation animation = getChildAt(i).getAnimation();
            if (animation == null) {
                animation = createAnimation(getChildAt(i), i);
            }
            animation.start();
        }
    }

    /**
     * Scales the icon from 0 to full size about its centre over 1 s, and translates it down by
     * verticalOffset and back every 1.5 s without end. Even positions wait 300 ms, so neighbouring
     * icons move out of step. The set is attached to the view and also returned.
     */
    private Animation createAnimation(View imageView, int position) {
        // With false, each child animation keeps its own interpolator, so only the translate eases
        // in and out.
        AnimationSet animationSet = new AnimationSet(false);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, verticalOffset);
        translateAnimation.setDuration(1500);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.addAnimation(translateAnimation);

        animationSet.setStartOffset(position % 2 == 0 ? 300 : 0);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        imageView.setAnimation(animationSet);

        return animationSet;
    }
}
