/*
 * Plays a URL full screen from an optional start offset, both read from the launching intent. The
 * player's load callback seeks to the offset, and progress callbacks update the elapsed and total
 * time and the progress bar. The controls hide automatically: a delayed MSG_HIDE_CONTROLLER
 * message on a main-looper handler fires five seconds after a tap or a resume, and hides the bar
 * only while playing. A tap on the surface restarts that timer, the play buttons toggle pause, and
 * back or exit-full finish the activity.
 */
package com.xiaomi.youpin.youpin_common.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.youpin.common.util.ScreenUtils;
import com.xiaomi.youpin.youpin_common.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class FullVideoViewActivity extends FragmentActivity implements View.OnClickListener, ExoPlayerView.ExoPlayerListener {

    ExoPlayerView videoView;
    private View backView;
    private FrameLayout container;
    /**
     * Defaults to 0 when the extra is absent; it is applied in onLoad once the player reports
     * loaded media.
     */
    private long seekTime;
    /**
     * Holds the activity only weakly, so pending hide messages do not keep a finished activity
     * alive.
     */
    WeakHandler handler = new WeakHandler(this);
    private LinearLayout controllerView;
    private ImageView exitFullView;
    private TextView totalTimeView;
    private TextView seekTimeView;
    private ProgressBar progressBar;
    private ImageView playView;
    private View clickView;
    private ImageView centerPlayView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yp_video_frame);
        ScreenUtils.applyFullScreen(getWindow());
        clickView = findViewById(R.id.click_view);
        controllerView = (LinearLayout) findViewById(R.id.controller);
        exitFullView = (ImageView) findViewById(R.id.exit_full);
        totalTimeView = (TextView) findViewById(R.id.total_time);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        seekTimeView = (TextView) findViewById(R.id.seek_time);
        playView = (ImageView) findViewById(R.id.play);
        centerPlayView = (ImageView) findViewById(R.id.center_play);
        backView = findViewById(R.id.back);
        container = (FrameLayout) findViewById(R.id.container);

        ScreenUtils.fitFullScreen(backView);
        videoView = new ExoPlayerView(this);
        // The listener is set before setSrc, so the first load and progress callbacks reach this
        // activity.
        videoView.setExoPlayerListener(this);
        container.addView(videoView);
        centerPlayView.setOnClickListener(this);
        exitFullView.setOnClickListener(this);
        playView.setOnClickListener(this);
        backView.setOnClickListener(this);
        clickView.setOnClickListener(this);
        String url = getIntent().getStringExtra("url");
        seekTime = getIntent().getLongExtra("seekTime", 0);
        videoView.setSrc(Uri.parse(url), null, null);
        // Passing false starts playback as soon as the source is ready.
        videoView.setPausedModifier(false);
        // Shows the controls and arms the first auto-hide.
        resetHideTimer();
    }

    @Override
    public void onProgressChanged(double currentTime, double bufferTime, double totalTime) {
        updateProgress(currentTime, bufferTime, totalTime);
    }

    @Override
    public void onLoad(double duration, double width, int height, int audioTracks, List videoTracks, List extra) {
        // Runs on every reported load, so each one jumps back to the intent's offset; an offset of
        // 0 starts at the beginning.
        videoView.seekTo(seekTime);
    }

    /**
     * Called by the handler when the hide timer fires. A paused player keeps its controls and they
     * are refreshed; otherwise the back button and the bar are hidden.
     */
    void updateControllerVisibility() {
        if (videoView.isPaused()) {
            showController();
        } else {
            backView.setVisibility(View.GONE);
            controllerView.setVisibility(View.GONE);
        }

    }

    /**
     * Message code for the auto-hide timer.
     */
    public static final int MSG_HIDE_CONTROLLER = 110;

    private void resetHideTimer() {
        showController();
        // Removing first keeps at most one pending hide, so rapid taps push the deadline back
        // instead of stacking up hides.
        handler.removeMessages(MSG_HIDE_CONTROLLER);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5 * 1000);
    }

    void showController() {
        backView.setVisibility(View.VISIBLE);
        exitFullView.setImageResource(R.drawable.yp_icon_small_screen);
        boolean isPaused = videoView.isPaused();
        centerPlayView.setVisibility(isPaused ? View.VISIBLE : View.GONE);
        playView.setImageResource(isPaused ? R.drawable.yp_icon_small_play : R.drawable.yp_icon_small_pause);
        controllerView.setVisibility(View.VISIBLE);
        // Only a playing state re-arms the timer here. If a hide is already pending while paused,
        // updateControllerVisibility simply shows the controls again.
        if (!isPaused) {
            if (controllerView.getVisibility() == View.VISIBLE) {
                handler.removeMessages(MSG_HIDE_CONTROLLER);
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5 * 1000);
            }

        }
    }

    /**
     * Times are milliseconds truncated to whole seconds; for example, current 125400 and total
     * 3600000 display 02:05 and 60:00, giving the bar max 3600 and progress 125.
     */
    void updateProgress(double currentTime, double bufferTime, double totalTime) {
        if (controllerView == null) {
            return;
        }
        int currentSec = (int) (currentTime / 1000);
        int totalSec = (int) (totalTime / 1000);
        // Minutes are not split into hours, so 90 minutes shows as 90:00.
        int minute = currentSec / 60;
        int second = currentSec % 60;
        int mi = totalSec / 60;
        int s = totalSec % 60;
        seekTimeView.setText(String.format("%02d", minute) + ":" + String.format("%02d", second));
        totalTimeView.setText(String.format("%02d", mi) + ":" + String.format("%02d", s));
        this.progressBar.setMax(totalSec);
        this.progressBar.setProgress(currentSec);
    }

    @Override
    public void onClick(View v) {
        // Back and exit-full both close the activity. Play and center-play toggle pause and then
        // refresh the controls.
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.exit_full) {
            finish();
        } else if (id == R.id.play || id == R.id.center_play) {
            // The toggle reads the current state, so either play button flips it the same way.
            videoView.setPausedModifier(!videoView.isPaused());
            showController();
        } else if (id == R.id.click_view) {
            // A tap on the video surface brings the controls back and starts a fresh five-second
            // countdown.
            resetHideTimer();
        }
    }

    /**
     * Bound to the main looper, so the hide work runs on the UI thread whatever thread sends the
     * message.
     */
    public static class WeakHandler extends Handler {
        WeakReference<FullVideoViewActivity> activityRef;

        private WeakHandler(FullVideoViewActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already have been collected while a message was pending
            FullVideoViewActivity activity = activityRef.get();
            if (activity != null) {
                activity.updateControllerVisibility();
            }
        }
    }
}
