/*
 * Slider view for choosing a share of a bandwidth between 1% and 99%, with a status line and a
 * computed speed value. init inflates and binds the layout and reads the title, label and tip from
 * XML. setBandwidthAndPercent then stores the bandwidth and the starting percent and moves the
 * slider. updateViews is the shared refresh path: the setter calls it with init true, and the
 * slider listener installed in onAttachedToWindow calls it with init false. getPercent and
 * hasChanged read the slider back through clampProgress.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ByteUnitFormatter;

public class LimitSpeedView extends FrameLayout {

    /**
     * bandwidth and percent hold the last values passed to setBandwidthAndPercent; percent is the
     * baseline that hasChanged compares against, and drags move only the slider.
     */
    private float bandwidth;
    private float percent;
    private String label;
    @BindView(R.id.common_limit_speed_title)
    TextView mTitle;
    @BindView(R.id.common_limit_speed_status)
    TextView mStatus;
    @BindView(R.id.common_limit_speed_slider)
    SeekBar mSlider;
    @BindView(R.id.common_limit_speed_tip)
    TextView mTip;
    @BindView(R.id.common_limit_speed_value)
    TextView mValue;

    public LimitSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LimitSpeedView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_limit_speed_view, this);
        ButterKnife.bind(this);

        String title = null;
        String tip = null;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitSpeedView);
            title = typedArray.getString(2);
            this.label = typedArray.getString(0);
            tip = typedArray.getString(1);
            typedArray.recycle();
        }

        mTitle.setText(title);
        mTip.setText(tip);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags refresh the texts here, so the programmatic setProgress in
                    // updateViews does not loop back; progress 0 or 100 is shown as 1% or 99%.
                    updateViews(false, clampProgress(progress) / 100.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setBandwidthAndPercent(float bandwidth, float percent) {
        this.bandwidth = bandwidth;
        // The stored percent is kept within 0.01 to 0.99, the same range clampProgress allows: 1.5
        // becomes 0.99 and 0.0 becomes 0.01.
        if (percent < 0.01f) {
            this.percent = 0.01f;
        } else if (percent > 0.99f) {
            this.percent = 0.99f;
        } else {
            this.percent = percent;
        }
        updateViews(true, this.percent);
    }

    public void setTitle(CharSequence s) {
        mTitle.setText(s);
    }


    public boolean hasChanged() {
        // Compares whole percents: a stored 0.25 with slider progress 25 gives false, while
        // progress 0 clamps to 1 and counts as changed.
        return clampProgress(mSlider.getProgress()) != (int) (percent * 100);
    }

    /**
     * return [0,1]
     */
    public float getPercent() {
        return clampProgress(mSlider.getProgress()) / 100.0f;
    }

    private void updateViews(boolean init, float percent) {
        if (init) {
            mSlider.setProgress((int) (percent * 100));
        }

        String status;
        String line1 = !TextUtils.isEmpty(label) ? label + " " : "";
        // With label "Up" and percent 0.5 the status is "Up 50%", and the color span covers
        // indexes 3 to 6, the "50%" part; with no label the span covers the whole string.
        String line2 = String.format("%d%%", (int) (percent * 100));
        status = line1 + line2;
        SpannableString s = new SpannableString(status);
        int start = line1.length();
        int end = line1.length() + line2.length();
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_textcolor_5)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mStatus.setHighlightColor(0);
        mStatus.setText(s);
        // The value scales bandwidth by 1024*1024/8 and then by percent, so bandwidth 100 at 0.5
        // gives 6553600, which ByteUnitFormatter.formatSpeed turns into text.
        mValue.setText(ByteUnitFormatter.formatSpeed((long) (bandwidth * 1024 * 1024 / 8 * percent)));
    }

    /**
     * Maps slider progress into 1..99: anything at or below 0 reads as 1, and anything at or above
     * 100 reads as 99.
     */
    private int clampProgress(int progress) {
        if (progress <= 0) {
            return 1;
        }
        if (progress >= 100) {
            return 99;
        }
        return progress;
    }

}
