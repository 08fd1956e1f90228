/*
 * Plays a frame animation on an ImageView by posting one delayed Runnable per frame and setting
 * each frame as the view's background. Two constructors use per-frame durations and two use one
 * shared delay. The boolean-loop variants either repeat or stop after the last frame with
 * onFinish. The firstDuration variants always repeat and use firstDuration as the delay before
 * each restart at frame 0. Playback starts inside each constructor, so a listener set afterwards
 * still sees events from the first callback that fires after setListener.
 */
package com.xiaomi.router.client;

import android.widget.ImageView;

public class FrameAnimator {

    public interface FrameListener {
        void onCycleStart();

        void onFinish();

        void onCycleEnd();
    }

    private ImageView imageView;

    private int[] frameResIds;

    private int frameDuration;   // ms

    /**
     * Indexed by frame, so it must be at least as long as frameResIds.
     */
    private int[] frameDurations;

    /**
     * Delay used before frame 0 of every cycle after the first, when positive; zero or less falls
     * back to the normal delay.
     */
    private int firstDuration;

    /**
     * Set after the last frame so that the next post of frame 0 uses firstDuration, then cleared
     * when that frame is shown.
     */
    private boolean firstRound;

    private boolean paused;

    private boolean loop;

    private int lastIndex;

    private FrameListener listener;

    /**
     * Which of the four play methods to restart on resume; 0 means no callback was caught while
     * paused.
     */
    private int pendingMode;

    private static final int MODE_DURATIONS_FIRST = 1;

    private static final int MODE_DELAY_FIRST = 2;

    private static final int MODE_DURATIONS = 3;

    private static final int MODE_DELAY = 4;

    /**
     * Frame whose callback fired while paused; resume posts that same frame again, so none is
     * skipped.
     */
    private int pendingFrame;


    public FrameAnimator(ImageView imageView, int[] frameResIds, int[] frameDurations, boolean loop) {
        this.imageView = imageView;
        this.frameResIds = frameResIds;
        this.frameDurations = frameDurations;
        lastIndex = frameResIds.length - 1;
        this.loop = loop;
        playDurationsLoop(0);
    }

    public FrameAnimator(ImageView imageView, int[] frameResIds, int frameDuration, boolean loop) {
        this.imageView = imageView;
        this.frameResIds = frameResIds;
        this.frameDuration = frameDuration;
        lastIndex = frameResIds.length - 1;
        this.loop = loop;
        playDelayLoop(0);
    }

    public FrameAnimator(ImageView imageView, int[] frameResIds, int[] frameDurations, int firstDuration) {
        this.imageView = imageView;
        this.frameResIds = frameResIds;
        this.frameDurations = frameDurations;
        this.firstDuration = firstDuration;
        lastIndex = frameResIds.length - 1;
        playDurationsFrame(0);
    }

    public FrameAnimator(ImageView imageView, int[] frameResIds, int frameDuration, int firstDuration) {
        this.imageView = imageView;
        this.frameResIds = frameResIds;
        this.frameDuration = frameDuration;
        this.firstDuration = firstDuration;
        lastIndex = frameResIds.length - 1;
        playDelayFrame(0);
    }


    /**
     * Example: durations {100, 200, 300} and firstDuration 1000 show frames 0, 1 and 2 after 100,
     * 200 and 300 ms. Frame 0 then returns after 1000 ms, and the cycle repeats.
     */
    private void playDurationsFrame(final int frame) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    pendingMode = MODE_DURATIONS_FIRST;
                    pendingFrame = frame;
                } else {
                    firstRound = false;
                    if (frame == 0 && listener != null) {
                        listener.onCycleStart();
                    }
                    imageView.setBackgroundResource(frameResIds[frame]);
                    if (frame == lastIndex) {
                        if (listener != null) {
                            listener.onCycleEnd();
                        }
                        firstRound = true;
                        playDurationsFrame(0);
                    } else {
                        playDurationsFrame(frame + 1);
                    }
                }
            }
        }, firstRound && firstDuration > 0 ? firstDuration : frameDurations[frame]);
    }

    /**
     * Same cycle as playDurationsFrame, but every frame waits frameDuration, except the restart at
     * frame 0, which waits firstDuration when positive.
     */
    private void playDelayFrame(final int frame) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    if (paused) {
                        pendingMode = MODE_DELAY_FIRST;
                        pendingFrame = frame;
                    }
                } else {
                    firstRound = false;
                    if (frame == 0 && listener != null) {
                        listener.onCycleStart();
                    }
                    imageView.setBackgroundResource(frameResIds[frame]);
                    if (frame == lastIndex) {
                        if (listener != null) {
                            listener.onCycleEnd();
                        }
                        firstRound = true;
                        playDelayFrame(0);
                    } else {
                        playDelayFrame(frame + 1);
                    }
                }
            }
        }, firstRound && firstDuration > 0 ? firstDuration : frameDuration);
    }

    /**
     * Shows each frame after its own duration. At the last frame it either restarts with
     * onCycleEnd or stops with onFinish and posts nothing further.
     */
    private void playDurationsLoop(final int frame) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    if (paused) {
                        pendingMode = MODE_DURATIONS;
                        pendingFrame = frame;
                    }
                } else {
                    if (frame == 0 && listener != null) {
                        listener.onCycleStart();
                    }
                    imageView.setBackgroundResource(frameResIds[frame]);
                    if (frame == lastIndex) {
                        if (loop) {
                            if (listener != null) {
                                listener.onCycleEnd();
                            }
                            playDurationsLoop(0);
                        } else {
                            if (listener != null) {
                                listener.onFinish();
                            }
                        }
                    } else {
                        playDurationsLoop(frame + 1);
                    }
                }
            }
        }, frameDurations[frame]);
    }

    /**
     * Same as playDurationsLoop, but every frame waits the single frameDuration.
     */
    private void playDelayLoop(final int frame) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    if (paused) {
                        pendingMode = MODE_DELAY;
                        pendingFrame = frame;
                    }
                } else {
                    if (frame == 0 && listener != null) {
                        listener.onCycleStart();
                    }
                    imageView.setBackgroundResource(frameResIds[frame]);
                    if (frame == lastIndex) {
                        if (loop) {
                            if (listener != null) {
                                listener.onCycleEnd();
                            }
                            playDelayLoop(0);
                        } else {
                            if (listener != null) {
                                listener.onFinish();
                            }
                        }
                    } else {
                        playDelayLoop(frame + 1);
                    }
                }
            }
        }, frameDuration);
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    public void pause() {
        setPaused();
    }

    /**
     * Pausing does not cancel the posted Runnable. It records where it stopped when it fires, and
     * nothing more is posted until resume.
     */
    public void setPaused() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * If resume comes before the pending callback fires, pendingMode is still 0 and nothing is
     * reposted. The already posted callback then runs normally because paused is false.
     */
    public void resume() {
        if (paused) {
            paused = false;
            switch (pendingMode) {
                case MODE_DURATIONS_FIRST: playDurationsFrame(pendingFrame); break;
                case MODE_DELAY_FIRST: playDelayFrame(pendingFrame); break;
                case MODE_DURATIONS: playDurationsLoop(pendingFrame); break;
                case MODE_DELAY: playDelayLoop(pendingFrame); break;
            }
            // Cleared so that a later pause and resume cannot restart a stale frame a second time.
            pendingMode = 0;
        }
    }
}
