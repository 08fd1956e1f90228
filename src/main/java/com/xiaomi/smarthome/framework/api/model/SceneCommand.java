package com.xiaomi.smarthome.framework.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recorded key of an infrared remote, as a scene replays it: the device it goes to (did, ip,
 * mac, token), the sub-device, the message sent, the key's name and the delay (ms) before it.
 * Parcelable, so a recorded list can be handed back to the scene screen.
 */
public class SceneCommand implements Parcelable {
    public long did;
    public long subDeviceId;
    public String ip;
    public String mac;
    public String token;
    public String command;
    public long delay;
    public String keyName;

    public SceneCommand() {
    }

    protected SceneCommand(Parcel in) {
        did = in.readLong();
        subDeviceId = in.readLong();
        ip = in.readString();
        mac = in.readString();
        token = in.readString();
        command = in.readString();
        delay = in.readLong();
        keyName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(did);
        dest.writeLong(subDeviceId);
        dest.writeString(ip);
        dest.writeString(mac);
        dest.writeString(token);
        dest.writeString(command);
        dest.writeLong(delay);
        dest.writeString(keyName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SceneCommand> CREATOR = new Creator<SceneCommand>() {
        @Override
        public SceneCommand createFromParcel(Parcel in) {
            return new SceneCommand(in);
        }

        @Override
        public SceneCommand[] newArray(int size) {
            return new SceneCommand[size];
        }
    };
}
