/*
 * Slider view for a speed limit between 1% and 100% of a bandwidth, with a label that shows either
 * the speed or the percent and slides with the thumb. setLimit sets the bandwidth, moves the
 * slider and stores the listener. User drags refresh the label through updateViews, and releasing
 * the thumb reports the clamped fraction to the listener installed in onAttachedToWindow.
 * setShowPercent takes effect on the next refresh.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ByteUnitFormatter;

public class LimitSpeedView2 extends FrameLayout {

    @BindView(R.id.common_limit_speed_tv)
    TextView mSpeedTv;
    @BindView(R.id.common_limit_speed_hint)
    TextView mHint;
    @BindView(R.id.common_limit_speed_slider)
    SeekBar mSlider;

    private float bandwidth;
    private String hint;
    /**
     * Stays zero until the slider has been measured; while it is zero, updateViews defers the text
     * update to a posted runnable that reads the width first.
     */
    private int sliderWidth;
    private boolean showPercent;
    private OnSpeedChangeListener l;

    public LimitSpeedView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LimitSpeedView2(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_limit_speed_view_2, this);
        ButterKnife.bind(this);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitSpeedView2);
            hint = typedArray.getString(0);
            typedArray.recycle();
        }

        mHint.setText(hint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    updateViews(false, clampProgress(progress) / 100.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports only on release, not on every progress step, and as a fraction: progress
                // 40 gives 0.4 and progress 0 gives 0.01.
                if (l != null) {
                    l.onSpeedChanged(LimitSpeedView2.this, clampProgress(seekBar.getProgress()) / 100.0f);
                }
            }
        });
    }

    /**
     * @param percent [0-1]
     */
    public void setLimit(float bandwidth, float percent, OnSpeedChangeListener l) {
        this.bandwidth = bandwidth;
        // Clamped to 0.01..1 only locally; the percent is not stored, so the slider progress is
        // the only record of it.
        if (percent < 0.01f) {
            percent = 0.01f;
        } else if (percent > 1f) {
            percent = 1f;
        }
        updateViews(true, percent);
        this.l = l;
    }

    private void updateViews(boolean init, final float percent) {
        if (init) {
            mSlider.setProgress((int) (percent * 100));
        }
        if (sliderWidth == 0) {
            // The posted runnable runs after layout, when getWidth returns the measured width;
            // percent is final so the runnable can capture it.
            post(new Runnable() {
                @Override
                public void run() {
                    sliderWidth = mSlider.getWidth();
                    updateSpeedText(percent);
                }
            });
        } else {
            updateSpeedText(percent);
        }
    }

    private void updateSpeedText(float percent) {
        if (!showPercent) {
            mSpeedTv.setText(ByteUnitFormatter.formatSpeed((long) (bandwidth * 1024 * 1024 / 8 * percent)));
        } else {
            // In percent mode the text comes from the slider's raw progress, not from the percent
            // argument.
            mSpeedTv.setText(String.format("%d%%", mSlider.getProgress()));
        }
        // Shifts the label left in proportion to the unused share: width 400 at percent 0.5 gives
        // 400*0.85*(-0.5) = -170 pixels, and percent 1 gives 0.
        mSpeedTv.setTranslationX(sliderWidth * 0.85f * (percent - 1));
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
    }

    /**
     * Maps progress into 1..100, so the smallest reported fraction is 0.01 and the largest is 1.
     */
    private int clampProgress(int progress) {
        if (progress <= 0) {
            return 1;
        }
        if (progress >= 100) {
            return 100;
        }
        return progress;
    }

    public interface OnSpeedChangeListener {
        void onSpeedChanged(LimitSpeedView2 view, float percent);
    }
}
