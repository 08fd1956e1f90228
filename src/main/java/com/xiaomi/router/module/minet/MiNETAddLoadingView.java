/*
 * Picture shown on the MiNET add screen, with three looks switched by its caller: idle or failed,
 * loading, and finished. Each switch sets the layout background, shows or hides the progress bar,
 * and replaces the centre view's background. Loading starts a frame animation on the centre view.
 * The other two looks stop any running animation before swapping the image.
 */
package com.xiaomi.router.module.minet;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class MiNETAddLoadingView extends RelativeLayout {

    @BindView(R.id.minet_add_loading_pb)
    ProgressBar progressBar;
    @BindView(R.id.minet_add_loading_view)
    View mCenterView;

    public MiNETAddLoadingView(Context context) {
        // Passing null attributes gives the same result as inflating without XML attributes.
        super(context, null);
    }

    public MiNETAddLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }


    public MiNETAddLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // initView needs the bound views, so it must run after ButterKnife.bind. The starting look
        // is the same as the failed look.
        initView();
    }

    private void initView() {
        setBackgroundDrawable(this.getResources().getDrawable(R.drawable.minet_add_fail));
        progressBar.setVisibility(GONE);

        // The animation is stopped only if the current background is a frame animation; otherwise
        // the background is simply replaced.
        if (this.mCenterView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) this.mCenterView.getBackground();
            animationDrawable.stop();
        }

        this.mCenterView.setBackgroundResource(R.drawable.minet_icon_normal);
    }


    public void showLoading() {
        // Clearing the layout background leaves only the progress bar and the animated centre view
        // visible while loading.
        this.setBackgroundDrawable(null);
        progressBar.setVisibility(VISIBLE);

        this.mCenterView.setBackgroundResource(R.drawable.minet_add_loading_anim);

        // This cast relies on minet_add_loading_anim inflating to an AnimationDrawable, and the
        // animation is started only after it is set as the background.
        AnimationDrawable animationDrawable = (AnimationDrawable) this.mCenterView.getBackground();
        animationDrawable.start();
    }


    public void showFinished() {
        setBackgroundDrawable(this.getResources().getDrawable(R.drawable.minet_add_loading_finish));
        progressBar.setVisibility(GONE);

        // Stopping the loading animation first keeps it from running on after its drawable is
        // replaced by the finished icon.
        if (this.mCenterView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) this.mCenterView.getBackground();
            animationDrawable.stop();
        }
        this.mCenterView.setBackgroundResource(R.drawable.minet_icon_light);
    }

    public void showFailed() {
        this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.minet_add_fail));
        progressBar.setVisibility(GONE);
        // As in showFinished, any running loading animation is stopped before the failed look
        // replaces it.
        if (this.mCenterView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) this.mCenterView.getBackground();
            animationDrawable.stop();
        }
        this.mCenterView.setBackgroundResource(R.drawable.minet_icon_normal);
    }


}
