/*
 * Wraps a MediaPlayer with a SurfaceView, and nothing plays until a subclass has called
 * constructView. setSrc replaces any earlier player and prepares the new one asynchronously;
 * onPrepared reports the media through callLoad and starts playback unless paused. While playing,
 * progressTask reposts itself on the main thread to report progress, and it stops once paused is
 * true. The surface and the player can appear in either order: whichever comes second attaches the
 * display. release() runs on detach.
 */
package com.xiaomi.youpin.youpin_common.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A video player view: plays the source set with setSrc on a surface that fills the view,
 * starting paused. Once the media is loaded subclasses hear callLoad (length in ms, video size),
 * and while it plays callProgressChanged (position, buffered and total ms) every PROGRESS_MS.
 */
public abstract class BaseVideoView extends FrameLayout implements SurfaceHolder.Callback {
    /**
     * The delay, in milliseconds, between progress reports while playing.
     */
    static final long PROGRESS_MS = 250;

    private MediaPlayer player;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Starts true, so a newly loaded video waits for setPausedModifier(false).
     */
    private boolean paused = true;
    /**
     * Set in onPrepared and cleared by release(); seeking, pausing and progress reports all wait
     * for it.
     */
    private boolean prepared;
    /**
     * The last buffered percentage (0 to 100) the player reported.
     */
    private int bufferPercent;
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                double total = player.getDuration();
                // The buffered time is derived from the percentage. For example, a 60000 ms video
                // at 25 % gives 60000 * 25 / 100 = 15000 ms.
                callProgressChanged(player.getCurrentPosition(), total * bufferPercent / 100, total);
                // The task only reposts itself while playing, so pausing ends the loop after one
                // last report.
                if (!paused) {
                    progressHandler.postDelayed(this, PROGRESS_MS);
                }
            }
        }
    };

    public BaseVideoView(Context context) {
        super(context);
    }

    /**
     * Subclasses must call this to create the surface; without it surfaceCreated never runs and no
     * display is attached.
     */
    protected void constructView() {
        surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract void callProgressChanged(double currentTime, double bufferTime, double totalTime);

    protected abstract void callLoad(double duration, double width, int videoHeight, int audioTracks, List videoTracks, List extra);

    /** Loads uri (with these request headers, if any); type names the container and may be null. */
    public void setSrc(Uri uri, String type, Map<String, String> headers) {
        // Any earlier player is released first, which also stops its progress loop.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The track arguments are fixed: one audio track and empty video-track and extra
                // lists.
                callLoad(mp.getDuration(), mp.getVideoWidth(), mp.getVideoHeight(), 1,
                        new ArrayList<Object>(), new ArrayList<Object>());
                // Starts at once only if setPausedModifier(false) was called before loading
                // finished.
                if (!paused) {
                    mp.start();
                    progressHandler.post(progressTask);
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercent = percent;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                paused = true;
                // Marks the view paused, then posts one last report, which stops without reposting
                // because paused is now true.
                progressHandler.post(progressTask);
            }
        });
        try {
            player.setDataSource(getContext(), uri, headers);
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // On a failed load the player is released and left null, so later calls do nothing
            // until the next setSrc.
            release();
        }
    }

    /** Pauses (true) or plays (false); before the media is loaded this only sets how it starts. */
    public void setPausedModifier(boolean paused) {
        this.paused = paused;
        if (player != null && prepared) {
            if (paused) {
                player.pause();
            } else {
                player.start();
                // Removing before posting keeps a single progress loop running, however often play
                // is pressed.
                progressHandler.removeCallbacks(progressTask);
                progressHandler.post(progressTask);
            }
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void seekTo(long timeMs) {
        if (player != null && prepared) {
            // The time is cast to int milliseconds; calls made before the media is loaded are
            // ignored.
            player.seekTo((int) timeMs);
        }
    }

    public void release() {
        progressHandler.removeCallbacks(progressTask);
        // Cleared so that a callback still queued for the old player cannot report progress.
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player's display is cleared so it does not draw to a surface that is gone; the next
        // surfaceCreated sets it again.
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
