/*
 * Pairs a SeekBar with a text hint that follows the thumb. Each progress change rewrites the hint,
 * through the listener's formatHint when one is set, and slides it horizontally over the thumb,
 * clamped to the bar's width. Releasing the thumb reports the final progress as committed.
 * Children are bound in onFinishInflate, so the view must come from XML with hint and seekbar
 * children before setProgress is called.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class HintSeekBar extends LinearLayout {


    @BindView(R.id.hint)
    TextView mHint;

    @BindView(R.id.seekbar)
    SeekBar mSeekBar;

    private HintSeekBarListener listener;

    public HintSeekBar(Context context) {
        super(context);
    }

    public HintSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Falls back to the raw number when no listener is set.
                mHint.setText(listener == null ? String.valueOf(progress) : listener.formatHint(HintSeekBar.this, progress));
                float scale = (float) progress / (float) seekBar.getMax();
                int seekBarWidth = seekBar.getWidth();
                // The thumb offset stands for the horizontal inset on each side of the track.
                int thumbWidth = seekBar.getThumbOffset();
                int seekBarWidthWithoutPadding = seekBarWidth - thumbWidth * 2;

                int progressWidth = Math.round(seekBarWidthWithoutPadding * scale);
                int hintWidth = mHint.getWidth();
                // With bar x 0, width 500, thumb offset 20, hint width 60 and progress 50 of 100:
                // scale 0.5, progressWidth 230, hintX = 0 + 20 + 230 - 10 - 30 = 210.
                float hintX = seekBar.getX() + thumbWidth + progressWidth - Math.round(thumbWidth * scale) - Math.round(hintWidth * scale / 2);

                // Keeps the hint within the bar's left and right edges.
                if (hintX < seekBar.getX()) {
                    hintX = seekBar.getX();
                } else if (hintX > seekBar.getX() + seekBarWidth - hintWidth) {
                    hintX = seekBar.getX() + seekBarWidth - hintWidth;
                }
                mHint.setX(hintX);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only releasing the thumb commits; setProgress from code updates the hint without
                // a commit.
                if (listener != null) {
                    listener.onProgressCommitted(HintSeekBar.this, seekBar.getProgress());
                }
            }
        });
    }

    public void setOnSeekBarChangeListener(HintSeekBarListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        mSeekBar.setProgress(progress);
    }

    public static interface HintSeekBarListener {
        String formatHint(HintSeekBar hintSeekBar, int progress);

        void onProgressCommitted(HintSeekBar hintSeekBar, int progress);
    }
}
