/*
 * A row for one new feature: it shows the feature's icon, title and description beside a sliding
 * switch whose state is written back into the feature's config. Views are bound once inflation
 * finishes. setData then fills them from a config, and a state listener added afterwards hears
 * each toggle.
 */
package com.xiaomi.router.module.guideview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.widget.SlidingButton;

public class NewFeatureItemView extends LinearLayout {
    public interface StateChangeListener  {
        void onStateChanged(SystemResponseData.NewFeatureItemConfig config);
    }

    private SystemResponseData.NewFeatureItemConfig config;
    private StateChangeListener stateChangeListener;

    @BindView(R.id.simple_intro)
    RelativeLayout simpleIntro;

    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.desc)
    TextView desc;

    @BindView(R.id.sliding_btn)
    SlidingButton mSlidingBtn;

    public NewFeatureItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here, after inflation, is what fills the fields; setData must not run before
        // this.
        ButterKnife.bind(this, this);
        mSlidingBtn.setChecked(true);
    }

    /**
     * Clears the state listener first, so setOnStateChangeListener must be called after setData or
     * no toggles are reported. The switch is set from config.checked before the new change
     * listener is attached.
     */
    public void setData(SystemResponseData.NewFeatureItemConfig config) {
        stateChangeListener = null;
        this.config = config;

        mSlidingBtn.setChecked(this.config.checked);
        mSlidingBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                // Writes into the config object passed to setData, so the caller's object already
                // holds the new state when the listener is told.
                NewFeatureItemView.this.config.checked = checked;
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChanged(NewFeatureItemView.this.config);
                }
            }
        });

        // The config's icon value is handed to the shared image loader, which fills the icon view.
        ImageLoader.getInstance().displayImage(config.icon, icon);

        title.setText(config.title);
        desc.setText(config.desc);
    }



    public void setOnStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }


}
