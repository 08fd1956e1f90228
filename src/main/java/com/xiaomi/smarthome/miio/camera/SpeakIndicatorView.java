/*
 * Wraps the layout holding the amplitude icon, finds that child after inflation and forwards
 * amplitude values to it.
 */
package com.xiaomi.smarthome.miio.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SpeakIndicatorView extends FrameLayout {
    SpeakIndicatorMiddleView mMiddleView;

    public SpeakIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public SpeakIndicatorView(Context context) {
        super(context);
        initial();
    }

    public void initial() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMiddleView = (SpeakIndicatorMiddleView) findViewById(R.id.speak_indicator);
    }

    public void setMaxAmplitude(int amplitude) {
        // mMiddleView is null before inflation finishes, or when no child has that id; amplitude
        // calls are then ignored.
        if (mMiddleView != null) {
            mMiddleView.setMaxAmplitude(amplitude);
        }
    }
}
