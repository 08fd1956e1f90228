/*
 * A CheckBox drawn as a sliding switch: a thumb moves across a track, and the checked state
 * follows where the thumb comes to rest. The constructor loads the track, thumb, mask and on/off
 * background images from styled attributes and works out the thumb's travel range from their
 * sizes. Touches either drag the thumb directly or start an animation, which drives sliderOffset
 * and sliderOnAlpha through their setters. When the animation ends uncancelled, it commits the
 * checked state and, if that changed, posts a call to the perform-checked listener. onDraw draws
 * through the mask in an alpha layer that is dimmed when disabled.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xiaomi.router.R;

public class SlidingButton extends CheckBox {
    /**
     * The pause before a slide starts and, below, the length of its two parallel animations, both
     * in milliseconds.
     */
    private static final int ANIMATION_DELAY = 100;
    private static final int ANIMATION_DURATION = 180;
    private static final int FULL_ALPHA = 255;

    private Rect sliderBounds = new Rect();
    private Drawable trackDrawable;

    /**
     * Thumb travel in pixels: minOffset is 0 and maxOffset is the track width minus the thumb
     * width; dragging and the animations keep sliderOffset inside this range.
     */
    private int minOffset;
    private int maxOffset;
    private int sliderOffset;
    private int sliderWidth;
    /**
     * Alpha of the thumb drawable: 0 when off and 255 when on, animated along with the offset.
     */
    private int sliderOnAlpha;

    /**
     * lastX gives per-move deltas for dragging; downX is the press point that the move is measured
     * against touchSlop from.
     */
    private int lastX;
    private int downX;
    private int touchSlop;

    private int drawableWidth;
    private int drawableHeight;

    /**
     * dragging turns true once a press that began on the thumb has moved at least touchSlop.
     */
    private boolean dragging;
    private boolean touchInSlider;

    private Drawable thumbDrawable;
    private Drawable thumbBackground;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Called only for state changes committed by a finished slide animation, never for plain
     * setChecked calls.
     */
    private CompoundButton.OnCheckedChangeListener performCheckedListener;

    /**
     * Both are scaled to twice the track width minus the thumb width. Example: a track of 100 and
     * a thumb of 40 give 160, drawn at x from -60 to 0.
     */
    private Bitmap offBitmap;
    private Bitmap onBitmap;

    private Paint offPaint;
    private Paint onPaint;

    private Bitmap maskBitmap;

    // Commits the checked state once the slide animation has finished without being cancelled
    private Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        // Reset on every start, so a cancel only suppresses the commit of that one run.
        private boolean cancelled;

        public void onAnimationStart(Animator animator) {
            cancelled = false;
        }

        public void onAnimationCancel(Animator animator) {
            cancelled = true;
        }

        public void onAnimationEnd(final Animator animator) {
            if (!cancelled) {
                SlidingButton.this.animator = null;
                // The new state comes from where the thumb stopped: it is checked only when the
                // thumb reached maxOffset.
                final boolean newChecked = sliderOffset >= maxOffset;
                if (newChecked != isChecked()) {
                    setChecked(newChecked);
                    if (performCheckedListener != null) {
                        // Posted so the callback runs after the animation callbacks return; the
                        // listener is checked again because it may be cleared before the post
                        // runs.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (performCheckedListener != null) {
                                    performCheckedListener.onCheckedChanged(SlidingButton.this, newChecked);
                                }
                            }
                        });
                    }
                }
            }
        }
    };
    /**
     * The slide now running; set to null by animateTo before a restart and by an uncancelled end.
     */
    private Animator animator;

    public SlidingButton(Context context) {
        this(context, null);
    }

    public SlidingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        // Defaults come from the Widget_SlidingButton style; the indices below follow the order of
        // R.styleable.SlidingButton.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingButton, defStyle, R.style.Widget_SlidingButton);
        setDrawingCacheEnabled(false);
        ViewConfiguration vc = ViewConfiguration.get(context);

        this.touchSlop = vc.getScaledTouchSlop() / 2;
        this.trackDrawable = a.getDrawable(4);
        this.thumbDrawable = a.getDrawable(7);
        this.thumbBackground = a.getDrawable(6);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(a.getDrawable(0));
        } else {
            setBackgroundDrawable(a.getDrawable(0));
        }
        this.drawableWidth = this.trackDrawable.getIntrinsicWidth();
        this.drawableHeight = this.trackDrawable.getIntrinsicHeight();
        // The thumb is capped at the track width so that maxOffset cannot go negative.
        this.sliderWidth = Math.min(this.drawableWidth, this.thumbDrawable.getIntrinsicWidth());
        this.minOffset = 0;
        this.maxOffset = this.drawableWidth - this.sliderWidth;
        this.sliderOffset = this.minOffset;

        TypedValue tvOff = new TypedValue();
        a.getValue(2, tvOff);
        TypedValue tvOn = new TypedValue();
        a.getValue(3, tvOn);
        this.offBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) a.getDrawable(2)).getBitmap(), (this.drawableWidth * 2) - this.sliderWidth, this.drawableHeight, true);

        // If the on and off attributes resolve to the same value, the off bitmap is reused instead
        // of scaling a second copy.
        if (tvOff.type == tvOn.type && tvOff.data == tvOn.data && tvOff.resourceId == tvOn.resourceId) {
            this.onBitmap = this.offBitmap;
        } else {
            this.onBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) a.getDrawable(3)).getBitmap(), (this.drawableWidth * 2) - this.sliderWidth, this.drawableHeight, true);
        }
        this.trackDrawable.setBounds(0, 0, this.drawableWidth, this.drawableHeight);
        Drawable maskDrawable = a.getDrawable(5);
        maskDrawable.setBounds(0, 0, this.drawableWidth, this.drawableHeight);
        this.maskBitmap = createMask(maskDrawable);
        this.offPaint = new Paint();
        this.onPaint = new Paint();
        // SRC_IN keeps each background only where the mask already drawn in the layer is opaque.
        this.onPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.offPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The CheckBox constructor can set the checked state from XML before onPaint exists, and
        // setChecked then returns early, so the on-state offset and alphas are applied here.
        if (isChecked()) {
            this.sliderOffset = this.maxOffset;
            this.offPaint.setAlpha(0);
            this.sliderOnAlpha = FULL_ALPHA;
        }
        a.recycle();
    }

    public void setOnPerformCheckedChangeListener(OnCheckedChangeListener listener) {
        this.performCheckedListener = listener;
    }

    /**
     * Kept in a field so setCheckedNotify can detach it and put it back.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        this.checkedChangeListener = l;
        super.setOnCheckedChangeListener(this.checkedChangeListener);
    }

    /**
     * Renders the mask into an alpha-only bitmap sized to the drawable's bounds, which must be set
     * beforehand.
     */
    private Bitmap createMask(Drawable mask) {
        Rect bounds = mask.getBounds();
        Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ALPHA_8);
        mask.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Jumps without animation: the thumb goes to the end of its range and the two paints swap
     * alpha, so only one background is drawn.
     */
    public void setChecked(boolean checked) {
        if (isChecked() != checked) {
            super.setChecked(checked);
            // onPaint is null only while the CheckBox constructor is still running.
            if (this.onPaint == null) {
                return;
            }
            this.sliderOffset = checked ? this.maxOffset : this.minOffset;
            this.onPaint.setAlpha(checked ? FULL_ALPHA : 0);
            this.offPaint.setAlpha(!checked ? FULL_ALPHA : 0);
            this.sliderOnAlpha = !checked ? 0 : FULL_ALPHA;
            invalidate();
        }
    }

    /**
     * With notify false the listener is detached around the change and then restored, so it is not
     * called.
     */
    public void setCheckedNotify(boolean checked, boolean notify) {
        if (!notify) {
            OnCheckedChangeListener listener = this.checkedChangeListener;
            super.setOnCheckedChangeListener(null);
            setChecked(checked);
            super.setOnCheckedChangeListener(listener);
            return;
        }
        setChecked(checked);
    }

    /**
     * Ignores every button drawable, including any the CheckBox sets itself, because onDraw paints
     * the whole switch.
     */
    public void setButtonDrawable(Drawable d) {
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The parent constructor's setChecked gets here before the thumb exists.
        if (this.thumbDrawable != null) {
            this.thumbDrawable.setState(getDrawableState());
        }
    }

    /**
     * Always the track's intrinsic size, whatever the parent's measure specs allow.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(this.drawableWidth, this.drawableHeight);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        int action = ev.getAction();
        int currentX = (int) ev.getX();
        int currentY = (int) ev.getY();

        Rect sliderBounds = this.sliderBounds;
        int sliderOffset = this.sliderOffset;
        // The thumb's hit area at its current offset.
        sliderBounds.set(sliderOffset, 0, this.sliderWidth + sliderOffset, this.drawableHeight);
        switch (action) {
            // ACTION_DOWN: note whether the press began on the thumb, and where.
            case 0:
                if (sliderBounds.contains(currentX, currentY)) {
                    this.touchInSlider = true;
                    setPressed(true);
                } else {
                    this.touchInSlider = false;
                }
                this.lastX = currentX;
                this.downX = currentX;
                this.dragging = false;
                break;
            // ACTION_UP: a tap, or a press on the thumb that never passed touchSlop, toggles; a
            // real drag snaps to the nearer end. With maxOffset 60, a release at 30 gives 30 >=
            // 30, so the switch goes on.
            case 1:
                if (!this.touchInSlider) {
                    animateToggle();
                } else if (!this.dragging) {
                    animateToggle();
                } else {
                    animateTo(this.sliderOffset >= this.maxOffset / 2);
                }
                this.touchInSlider = false;
                this.dragging = false;
                setPressed(false);
                break;
            // ACTION_MOVE: the thumb follows the finger only for presses that began on it; past
            // touchSlop the parent is asked to stop intercepting, so a scrolling container keeps
            // out of the drag.
            case 2:
                if (this.touchInSlider) {
                    int delta = currentX - this.lastX;
                    dragBy(delta);
                    this.lastX = currentX;
                    if (Math.abs(currentX - this.downX) >= this.touchSlop) {
                        this.dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                }
                break;
            // ACTION_CANCEL snaps to the nearer end, the same way a drag ends.
            case 3:
                this.touchInSlider = false;
                this.dragging = false;
                setPressed(false);
                animateTo(this.sliderOffset >= this.maxOffset / 2);
                break;
        }
        return true;
    }

    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    private void animateToggle() {
        animateTo(!isChecked());
    }

    /**
     * Cancelling the old slide first makes its listener skip the commit, so only the newest target
     * takes effect.
     */
    private void animateTo(boolean checked) {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        AnimatorSet animSet = new AnimatorSet();
        // The property names resolve to setSliderOffset and setSliderOnAlpha by reflection, so
        // renaming those setters stops the animation.
        ObjectAnimator offSet = ObjectAnimator.ofInt(this, "SliderOffset", checked ? this.maxOffset : this.minOffset);
        ObjectAnimator onAlpha = ObjectAnimator.ofInt(this, "SliderOnAlpha", checked ? FULL_ALPHA : 0);
        onAlpha.setDuration((long) ANIMATION_DURATION);
        offSet.setDuration((long) ANIMATION_DURATION);
        // Both animations run together after the delay, so a slide takes 280 ms in all.
        animSet.play(onAlpha).with(offSet).after((long) ANIMATION_DELAY);

        this.animator = animSet;
        this.animator.addListener(this.animatorListener);
        this.animator.start();
    }

    /**
     * Example: offset 50 plus a delta of 20 with maxOffset 60 gives 70, which is clamped back to
     * 60.
     */
    private void dragBy(int deltaX) {
        this.sliderOffset += deltaX;
        if (this.sliderOffset < this.minOffset) {
            this.sliderOffset = this.minOffset;
        } else if (this.sliderOffset > this.maxOffset) {
            this.sliderOffset = this.maxOffset;
        }

        setSliderOffset(this.sliderOffset);
    }

    public int getSliderOffset() {
        return sliderOffset;
    }

    public void setSliderOffset(int sliderOffset) {
        this.sliderOffset = sliderOffset;
        invalidate();
    }

    public int getSliderOnAlpha() {
        return this.sliderOnAlpha;
    }

    public void setSliderOnAlpha(int sliderOnAlpha) {
        this.sliderOnAlpha = sliderOnAlpha;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        int finalAlpha = 255;
        if (!isEnabled()) {
            finalAlpha = 127;
        }
        // Everything is drawn into an offscreen layer the size of the mask; its alpha, 127 when
        // disabled, dims the whole switch when restore composites it.
        canvas.saveLayerAlpha(0.0f, 0.0f, (float) this.maskBitmap.getWidth(), (float) this.maskBitmap.getHeight(), finalAlpha, 31);
        // Drawn first, so the SRC_IN paints below keep the backgrounds only inside the mask's
        // shape.
        canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, null);
        drawSliderBitmaps(canvas);
        this.trackDrawable.draw(canvas);
        if (this.sliderOnAlpha <= FULL_ALPHA) {
            this.thumbBackground.setBounds(this.sliderOffset, 0, this.sliderOffset + this.sliderWidth, this.drawableHeight);
            this.thumbBackground.draw(canvas);
        }
        this.thumbDrawable.setAlpha(this.sliderOnAlpha);
        this.thumbDrawable.setBounds(this.sliderOffset, 0, this.sliderOffset + this.sliderWidth, this.drawableHeight);
        this.thumbDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Each bitmap is shifted left by maxOffset minus sliderOffset, so it moves with the thumb. The
     * paints change alpha only in setChecked, so during an animation the paint left from the
     * previous state is the one used.
     */
    private void drawSliderBitmaps(Canvas canvas) {
        if (this.onPaint.getAlpha() != 0) {
            canvas.drawBitmap(this.onBitmap, (float) (this.sliderOffset - this.maxOffset), 0.0f, this.onPaint);
        }
        if (this.offPaint.getAlpha() != 0) {
            canvas.drawBitmap(this.offBitmap, (float) (this.sliderOffset - this.maxOffset), 0.0f, this.offPaint);
        }
    }
}
