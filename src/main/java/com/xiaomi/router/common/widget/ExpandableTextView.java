/*
 * Wraps one TextView, added in code, in a RelativeLayout and switches it between a collapsed state
 * capped at a configured line count and an expanded state with no line cap. While needMeasure is
 * set, onMeasure measures and caches both the collapsed and expanded layout heights. toggle later
 * moves the layout height between those cached values, either at once or through ExpandAnimation,
 * which sets the height on each frame. setText makes the next measure pass remeasure both heights,
 * and setExpand while a measure is pending only records the wanted state, which onMeasure then
 * measures last so it is what shows.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

public class ExpandableTextView extends RelativeLayout {

    /**
     * Line cap for the collapsed state when the styled attributes give none.
     */
    private static final int DEFAULT_MAX_LINES = 2;
    /**
     * Animation length in milliseconds when none is configured, as Animation.setDuration expects.
     */
    private static final int DEFAULT_ANIM_DURATION = 300;

    TextView textView;

    boolean expanded = false;
    boolean animating = false;
    /**
     * Stays true until a measure pass compares the uncapped line count with maxLines.
     */
    boolean hasMoreLines = true;

    int animDuration;
    private int maxLines;
    /**
     * -1 marks a height not yet measured in the current measure pass.
     */
    private int collapsedHeight = -1;
    private int expandedHeight = -1;
    /**
     * True at construction and after setText; cleared once onMeasure has cached both heights,
     * after which measuring keeps whatever line cap toggle left.
     */
    private boolean needMeasure = true;
    private OnExpandChangeListener listener;

    public ExpandableTextView(Context context) {
        super(context);
        readAttributes(null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * 解析配置
     *
     * @param attrs 配置
     */
    private void readAttributes(AttributeSet attrs) {
        // The TextView is created here rather than inflated, so each constructor must reach this
        // method before anything else touches textView.
        textView = new TextView(getContext());
        addView(textView);

        // attrs is null on the one-argument path, and obtainStyledAttributes then yields only
        // defaults; index 1 supplies the line cap and index 0 the duration.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        maxLines = typedArray.getInt(1, DEFAULT_MAX_LINES);
        animDuration = typedArray.getInt(0, DEFAULT_ANIM_DURATION);

        // -1 serves as the "not set" value, so the TextView keeps its own color and size when
        // these are absent.
        int textColor = typedArray.getColor(3, -1);
        int textSize = typedArray.getDimensionPixelSize(4, -1);

        // Starts collapsed, with an ellipsis at the end of the last visible line.
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(typedArray.getString(2));
        typedArray.recycle();
        if (textColor != -1) {
            textView.setTextColor(textColor);
        }
        if (textSize != -1) {
            // getDimensionPixelSize already returns pixels, so the size is applied in
            // COMPLEX_UNIT_PX rather than the default sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fresh pass drops both cached heights so each is remeasured for the current text and
        // width.
        if (needMeasure) {
            collapsedHeight = expandedHeight = -1;
        }

        // Once both heights are cached, or while GONE, the view measures once with whatever line
        // cap it currently has.
        if (!needMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The current state is measured last so the final measured size matches what is shown;
            // both caches were just reset, so the other state is always measured first.
            if (expanded) {
                if (collapsedHeight < 0) {
                    textView.setMaxLines(maxLines);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    collapsedHeight = getMeasuredHeight();
                }
                textView.setMaxLines(Integer.MAX_VALUE);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                expandedHeight = getMeasuredHeight();
                // Compares the uncapped line count with the cap: 5 lines with maxLines 2 gives
                // true, 2 lines gives false.
                hasMoreLines = textView.getLineCount() > maxLines;
            } else {
                if (expandedHeight < 0) {
                    textView.setMaxLines(Integer.MAX_VALUE);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    expandedHeight = getMeasuredHeight();
                    hasMoreLines = textView.getLineCount() > maxLines;
                }
                textView.setMaxLines(maxLines);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                collapsedHeight = getMeasuredHeight();
            }
            needMeasure = false;
        }
    }

    public void setOnExpandChangeListener(OnExpandChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 是否有更多行
     *
     * @return 有则返回true，没有则返回false
     */
    public boolean hasMoreLines() {
        return hasMoreLines;
    }

    /**
     * 是否已经展开
     *
     * @return 已展开则返回true，未展开则返回false
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 设置扩展
     *
     * @param expand 是否扩展
     */
    public void setExpand(boolean expand) {
        // While a measure is pending the state is only recorded; otherwise toggle(false) switches
        // at once using the cached heights.
        if (expand != expanded) {
            if (needMeasure) {
                expanded = expand;
            } else {
                toggle(false);
            }
        }
    }

    /**
     * 扩展/收起
     *
     * @param animated 是否需要动画效果
     */
    public void toggle(boolean animated) {
        // Toggles are ignored during an animation, so expanded cannot flip mid-animation.
        if (animating) {
            return;
        }

        // The state is flipped first so endHeight is taken from the new target state.
        expanded = !expanded;
        int endHeight;

        if (!expanded) {
            endHeight = collapsedHeight;
        } else {
            // The expanded height is measured for the whole layout, so padding and other children
            // are already included in it.
            endHeight = expandedHeight;
        }

        if (animated) {
            animating = true;
            // Starts from the current on-screen height, so an interrupted or resized view still
            // animates from what is displayed.
            Animation animation = new ExpandAnimation(ExpandableTextView.this, getHeight(), endHeight);
            // Keeps the last frame applied until onAnimationEnd clears the animation.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    // The line cap for the new state is applied only once the animation has
                    // finished.
                    clearAnimation();
                    textView.setMaxLines(expanded ? Integer.MAX_VALUE : maxLines);
                    if (listener != null) {
                        listener.onExpandChanged(expanded);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            // Removes any animation still attached before starting the new one.
            clearAnimation();
            startAnimation(animation);
        } else {
            // Without animation, the target height goes into both the TextView's max height and
            // the layout params, and requestLayout applies it.
            textView.setMaxHeight(endHeight);
            getLayoutParams().height = endHeight;
            requestLayout();
            textView.setMaxLines(expanded ? Integer.MAX_VALUE : maxLines);
            if (listener != null) {
                listener.onExpandChanged(expanded);
            }
        }
    }

    /**
     * 设置显示文案
     *
     * @param text 文案
     */
    public void setText(CharSequence text) {
        // Makes the next measure pass recompute both heights for the new text.
        needMeasure = true;
        textView.setText(text);
    }

    /**
     * 获取文案
     *
     * @return 文案
     */
    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * 展开/收起状态的动画
     */
    class ExpandAnimation extends Animation {
        private final View view;
        private final int startHeight;
        private final int endHeight;

        /**
         * 构造函数
         *
         * @param v           view
         * @param startHeight 老高度
         * @param endHeight   新高度
         */
        public ExpandAnimation(View v, int startHeight, int endHeight) {
            this.view = v;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            // Takes its length from the enclosing view's animDuration.
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int height;
            // Linear step between heights: from 60 to 200 at interpolatedTime 0.5 gives 60 + 140 *
            // 0.5 = 130.
            height = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            textView.setMaxHeight(height);
            view.getLayoutParams().height = height;
            view.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            // Reports that the animation changes layout bounds, not just drawing.
            return true;
        }
    }


    public interface OnExpandChangeListener {
        /**
         * 展开/收起状态改变
         *
         * @param expanded true表示展开，false表示收起
         */
        void onExpandChanged(boolean expanded);
    }
}
