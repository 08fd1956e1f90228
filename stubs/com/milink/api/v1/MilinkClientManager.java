// Stand-in for the TV-casting SDK (com.milink.api.v1, served by no registry): the casting session.
// It keeps its open/connected/playing state; opened, it finds the TV stand-in when one is on
// (com.xiaomi.router.stub.TvStandIn), connects to it by its id and casts to it; a connect to any
// other id fails with NotFound, and play/stop without a connection answer NotConnected.
package com.milink.api.v1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.milink.api.v1.type.DeviceType;
import com.milink.api.v1.type.ErrorCode;
import com.milink.api.v1.type.MediaType;
import com.milink.api.v1.type.ReturnCode;
import com.xiaomi.router.stub.TvStandIn;

public class MilinkClientManager {
    private final Context context;
    private MilinkClientManagerDelegate delegate;
    private MilinkClientManagerDataSource dataSource;
    private String deviceName;
    private boolean opened;
    private String connectedId;
    private boolean playing;

    public MilinkClientManager(Context context) {
        this.context = context;
    }

    public void setDelegate(MilinkClientManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setDataSource(MilinkClientManagerDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setDeviceName(String name) {
        this.deviceName = name;
    }

    public void open() {
        opened = true;
        if (delegate != null) {
            delegate.onOpen();
            // The TV answers the search on the network later, on the main thread.
            final TvStandIn tv = TvStandIn.on();
            if (tv != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (opened && delegate != null) {
                            delegate.onDeviceFound(tv.id, tv.name, DeviceType.TV);
                        }
                    }
                });
            }
        }
    }

    public void close() {
        opened = false;
        connectedId = null;
        playing = false;
        if (delegate != null) {
            delegate.onClose();
        }
    }

    public ReturnCode connect(String deviceId, int timeoutMs) {
        if (!opened) {
            return ReturnCode.NotOpen;
        }
        // The timeout is only checked for being negative and is otherwise ignored; the result
        // reaches the delegate at once, before connect returns, not later from the network.
        if (deviceId == null || deviceId.length() == 0 || timeoutMs < 0) {
            return ReturnCode.InvalidParams;
        }
        TvStandIn tv = TvStandIn.on();
        if (tv == null || !tv.connect(deviceId, deviceName)) {
            if (delegate != null) {
                delegate.onConnectedFailed(ErrorCode.NotFound);
            }
            return ReturnCode.OK;
        }
        connectedId = deviceId;
        if (delegate != null) {
            delegate.onConnected();
        }
        return ReturnCode.OK;
    }

    public ReturnCode disconnect() {
        if (connectedId == null) {
            return ReturnCode.NotConnected;
        }
        connectedId = null;
        playing = false;
        TvStandIn tv = TvStandIn.on();
        if (tv != null) {
            tv.disconnect();
        }
        if (delegate != null) {
            delegate.onDisconnected();
        }
        return ReturnCode.OK;
    }

    /**
     * The startPosition and startPercent arguments are ignored here, so playback is never told
     * where to begin.
     */
    public ReturnCode startPlay(String url, String title, int startPosition, double startPercent, MediaType type) {
        if (connectedId == null) {
            return ReturnCode.NotConnected;
        }
        if (url == null) {
            return ReturnCode.InvalidParams;
        }
        TvStandIn tv = TvStandIn.on();
        if (tv == null || !tv.play(url, title, type.name())) {
            return ReturnCode.NotConnected;
        }
        playing = true;
        if (delegate != null) {
            delegate.onPlaying();
        }
        return ReturnCode.OK;
    }

    public ReturnCode stopPlay() {
        if (connectedId == null) {
            return ReturnCode.NotConnected;
        }
        playing = false;
        TvStandIn tv = TvStandIn.on();
        if (tv != null) {
            tv.stopPlaying();
        }
        if (delegate != null) {
            delegate.onStopped();
        }
        return ReturnCode.OK;
    }
}
