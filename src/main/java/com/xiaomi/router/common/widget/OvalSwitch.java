/*
 * Builds a two-state toggle from an inflated track view that holds an on label and an off label.
 * Each constructor inflates the track, binds the labels, applies the text and width attributes,
 * and makes a tap on the track invert the state through setChecked(). setChecked() stores the
 * state, shows one label and hides the other, swaps the track background, then notifies the
 * listener if one is set.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class OvalSwitch extends FrameLayout{
    @BindView(R.id.on)
    TextView on;
    @BindView(R.id.off)
    TextView off;
    private boolean checked;
    private View track;
    OnCheckedChangeListener listener;

    public OvalSwitch(Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * Every constructor calls this, and setChecked() needs track, on and off
     * to be set here first.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        // Inflated with attachToRoot false so it can be added explicitly on the next line;
        // ButterKnife then binds on and off from inside this track.
        track = LayoutInflater.from(context).inflate(R.layout.layout_oval_switch, this, false);
        addView(track);

        ButterKnife.bind(this, track);

        TypedArray t = context.obtainStyledAttributes(attrs,
                R.styleable.OvalSwitch, defStyleAttr, 0);
        CharSequence onText = t.getText(1);
        CharSequence offText = t.getText(0);
        // Both labels get the same width, 100 px when the attribute is absent, so switching states
        // never changes the visible label's width.
        int labelWidth = t.getDimensionPixelSize(2, 100);
        on.setText(onText);
        off.setText(offText);
        on.setWidth(labelWidth);
        off.setWidth(labelWidth);
        t.recycle();

        track.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored field, so a tap flips whatever state setChecked() last set.
                setChecked(!checked);
            }
        });
    }

    public void setChecked(boolean checked){
        this.checked = checked;
        if(checked){
            on.setVisibility(VISIBLE);
            off.setVisibility(GONE);
            track.setBackgroundResource(R.drawable.switch_track_on);
        }else{
            off.setVisibility(VISIBLE);
            on.setVisibility(GONE);
            track.setBackgroundResource(R.drawable.switch_track_off);
        }
        // Fires on every setChecked() call, whether from a tap or from code, even when the value
        // is unchanged.
        if(listener != null){
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
        this.listener = listener;
    }

    public OvalSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public OvalSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public interface OnCheckedChangeListener{
         void onCheckedChanged(OvalSwitch buttonView, boolean isChecked);
    }
}
