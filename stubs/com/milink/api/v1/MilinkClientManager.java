// Stand-in for the TV-casting SDK (com.milink.api.v1, served by no registry): the casting session.
// It keeps its open/connected/playing state; no TV is found on this machine's network, so a
// connect to any id fails with NotFound and play/stop without a connection answer NotConnected.
package com.milink.api.v1;

import android.content.Context;

import com.milink.api.v1.type.ErrorCode;
import com.milink.api.v1.type.MediaType;
import com.milink.api.v1.type.ReturnCode;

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
        if (deviceId == null || deviceId.length() == 0 || timeoutMs < 0) {
            return ReturnCode.InvalidParams;
        }
        if (delegate != null) {
            delegate.onConnectedFailed(ErrorCode.NotFound);
        }
        return ReturnCode.OK;
    }

    public ReturnCode disconnect() {
        if (connectedId == null) {
            return ReturnCode.NotConnected;
        }
        connectedId = null;
        playing = false;
        if (delegate != null) {
            delegate.onDisconnected();
        }
        return ReturnCode.OK;
    }

    public ReturnCode startPlay(String url, String title, int startPosition, double startPercent, MediaType type) {
        if (connectedId == null) {
            return ReturnCode.NotConnected;
        }
        if (url == null) {
            return ReturnCode.InvalidParams;
        }
        playing = true;
        return ReturnCode.OK;
    }

    public ReturnCode stopPlay() {
        if (connectedId == null) {
            return ReturnCode.NotConnected;
        }
        playing = false;
        if (delegate != null) {
            delegate.onStopped();
        }
        return ReturnCode.OK;
    }
}
