/*
 * Full-page loading indicator on a white background that plays a looping Lottie animation from the
 * asset empty_refresh.json. The first startLoading looks up the animation view and loads the
 * composition asynchronously. The loading flag records whether playback is wanted, so the load
 * callback starts playing only if stopLoading has not run in the meantime. Detaching from the
 * window stops playback.
 */
package com.xiaomi.yp_ui.widget;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.xiaomi.yp_ui.R;

public class CommonLoadingView extends RelativeLayout {

    private LottieAnimationView lottieView;
    /**
     * True from startLoading until stopLoading. The composition callback and isLoading both read
     * it.
     */
    private boolean loading = false;

    public CommonLoadingView(Context context) {
        this(context, null);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.yp_common_page_loading, this, true);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoading();
    }

    /**
     * Works before the first startLoading, while lottieView is still null; in that case it only
     * clears the flag.
     */
    public void stopLoading() {
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
        loading = false;
    }

    public void startLoading() {
        // First call: finds the view and requests the composition. Later calls reuse the view and
        // just resume playback.
        if (lottieView == null) {
            lottieView = (LottieAnimationView) findViewById(R.id.loading_lottie);
            LottieComposition.Factory.fromAssetFileName(getContext(), "empty_refresh.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    lottieView.loop(true);
                    lottieView.setComposition(composition);
                    // Plays only if loading is still true when the composition arrives. For
                    // example, start then stop before the load finishes leaves the animation idle.
                    if (loading) {
                        lottieView.playAnimation();
                    }
                }
            });
        } else {
            lottieView.playAnimation();
        }
        // Set last; the composition callback checks this flag before playing.
        loading = true;
    }

    public boolean isLoading(){
        return loading;
    }
}
