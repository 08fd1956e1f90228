/*
 * Video view that sets up its content in the constructor and relays the base class's progress and
 * load hooks to one optional ExoPlayerListener. With no listener set, both hooks do nothing.
 */
package com.xiaomi.youpin.youpin_common.ui;

import android.content.Context;

import com.xiaomi.youpin.youpin_common.player.BaseVideoView;

import java.util.List;

public class ExoPlayerView extends BaseVideoView {

    public ExoPlayerView(Context context) {
        super(context);
        constructView();
    }

    public interface ExoPlayerListener {

        /**
         * The shown caller treats these times as milliseconds.
         */
        void onProgressChanged(double currentTime, double bufferTime, double totalTime);

        void onLoad(double duration, double width, int videoHeight, int audioTracks, List videoTracks, List extra);
    }

    /**
     * May be null; each hook checks it before calling, and setting it again replaces the previous
     * listener.
     */
    ExoPlayerListener listener;

    public void setExoPlayerListener(ExoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void callProgressChanged(double currentTime, double bufferTime, double totalTime) {
        if (listener != null) {
            listener.onProgressChanged(currentTime, bufferTime, totalTime);
        }
    }

    @Override
    protected void callLoad(double duration, double width, int videoHeight, int audioTracks, List videoTracks, List extra) {
        if (listener != null) {
            listener.onLoad(duration, width, videoHeight, audioTracks, videoTracks, extra);
        }
    }
}
