/*
 * Carries an HttpMessage, a type and three timing values across a Parcel. writeToParcel writes the
 * type and the start, end and duration longs first. It then writes an int flag: 1 followed by the
 * message's code, url, body bytes, content type and success value, or 0 with nothing after it. The
 * protected Parcel constructor reads the same items in the same order, so adding or moving a field
 * means changing both methods together.
 */
package com.baidu.bair.impl.svc.userknrl.httpnetwork;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.bair.ext.svc.http.HttpMessage;

public class HttpMessageParcelable implements Parcelable {

    public static final Creator<HttpMessageParcelable> CREATOR = new HttpMessageCreator();

    protected HttpMessageParcelable(Parcel in) {
        type = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        duration = in.readLong();

        int hasBody = in.readInt();
        // Any flag other than 1 leaves body null, so getBody returns null for a message that was
        // written without one.
        if (1 == hasBody) {
            body = new HttpMessage();
            body.code = in.readInt();
            body.url = in.readString();
            body.body = in.createByteArray();
            body.contentType = in.readString();
            body.success = (Boolean) in.readValue(boolean.class.getClassLoader());
        }
    }

    public HttpMessage getBody() {
        return body;
    }

    private HttpMessage body;

    public HttpMessageParcelable(HttpMessage body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(duration);

        if (null != body) {
            dest.writeInt(1);
            dest.writeInt(body.code);
            dest.writeString(body.url);
            dest.writeByteArray(body.body);
            dest.writeString(body.contentType);
            dest.writeValue(body.success);
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * The type and the three timing fields are set only through the setters below or restored by
     * the Parcel constructor.
     */
    private int type;

    private long startTime;
    private long endTime;
    private long duration;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }
}
