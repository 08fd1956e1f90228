/*
 * Parcelable request record carried through the send queue: an id, state, action, priority, result
 * code, mode, timestamps, a timeout, extra text and a nested payload Parcel. writeToParcel and
 * readFromParcel must list the fields in the same order, since the wire form has no tags. The
 * listener is never written, so a copied or unparcelled request has none. The copy constructor
 * reuses that round trip to give a separate object with the same request id and create time.
 */
package com.baidu.bair.impl.svc.cachechannel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * The data structure of RequestQueue to send to server.
 */
public class BpcRequest implements Parcelable {

    /**
     * Used by Android to rebuild requests from a Parcel, through BpcRequestCreator and the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<BpcRequest> CREATOR = new BpcRequestCreator();

    private String protocolVersion;
    private String requestId;
    /**
     * Set to 1 by RequestQueue when the request is enqueued or sent.
     */
    private int state;
    private int action;
    private int priority;
    private int resultCode;
    private int mode;
    private Parcel parcel;
    private String extra;
    /**
     * Not part of the parcel form; it lives only on the in-process object.
     */
    private RequestCallback listener;
    private long createTime;
    private long sentTime;
    private long replyTime;
    private long timeout;

    /**
     * Each new request gets a random UUID id and the current wall-clock time as its create time,
     * which RequestTimeComparator later sorts by. State, priority, action and the sent and reply
     * times start at zero.
     */
    public BpcRequest() {
        protocolVersion = "1.0";
        requestId = UUID.randomUUID().toString();
        createTime = System.currentTimeMillis();
        resultCode = 0;
        mode = 1;
        timeout = 86400000L; //one day for default
    }

    public BpcRequest(BpcRequest request) {
        // The temporary Parcel is rewound to position 0 before reading, because writing leaves the
        // position at the end. It is recycled once its contents have been copied into fields.
        Parcel element = Parcel.obtain();
        request.writeToParcel(element, 0);
        element.setDataPosition(0);
        readFromParcel(element);
        element.recycle();
    }

    protected BpcRequest(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Moving or adding a field on one side only
     * would shift every later read.
     */
    private void readFromParcel(Parcel parcel) {
        this.protocolVersion = parcel.readString();
        this.requestId = parcel.readString();
        this.state = parcel.readInt();
        this.priority = parcel.readInt();
        this.action = parcel.readInt();
        this.createTime = parcel.readLong();
        this.sentTime = parcel.readLong();
        this.replyTime = parcel.readLong();
        this.timeout = parcel.readLong();
        this.resultCode = parcel.readInt();
        // The payload arrives as a byte array and is unmarshalled into a fresh Parcel held by this
        // request, then rewound so readers start at its beginning. The empty array written for a
        // null payload yields an empty Parcel, not null.
        this.parcel = Parcel.obtain();
        byte[] byteArray = parcel.createByteArray();
        this.parcel.unmarshall(byteArray, 0, byteArray.length);
        this.parcel.setDataPosition(0);
        this.extra = parcel.readString();
        this.mode = parcel.readInt();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.protocolVersion);
        parcel.writeString(this.requestId);
        parcel.writeInt(this.state);
        parcel.writeInt(this.priority);
        parcel.writeInt(this.action);
        parcel.writeLong(this.createTime);
        parcel.writeLong(this.sentTime);
        parcel.writeLong(this.replyTime);
        parcel.writeLong(this.timeout);
        parcel.writeInt(this.resultCode);
        // A null payload is written as an empty array, so the reader always finds a byte array at
        // this position.
        parcel.writeByteArray(this.parcel != null ? this.parcel.marshall() : new byte[0]);
        parcel.writeString(this.extra);
        parcel.writeInt(this.mode);
    }

    /**
     * Set request id
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Set request state
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Set request action
     */
    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Set request parcel
     */
    public void setParcel(Parcel parcel) {
        this.parcel = parcel;
    }

    /**
     * Get request id
     */
    public String getRequestId() {
        return this.requestId;
    }

    /**
     * Get request action
     */
    public int getAction() {
        return this.action;
    }

    /**
     * Get request parcel
     */
    public Parcel getParcel() {
        return this.parcel;
    }

    /**
     * Set callback notified with the response.
     */
    public void setListener(RequestCallback listener) {
        this.listener = listener;
    }

    /**
     * Get function callback
     */
    public RequestCallback getListener() {
        return this.listener;
    }

    /**
     * Set request result code
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Get request result code
     */
    public int getResultCode() {
        return this.resultCode;
    }

    /**
     * Set extra info
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Get extra info
     */
    public String getExtra() {
        return this.extra;
    }

    /**
     * Get creating time
     */
    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * Set mode; with mode 2 the request is also stored after a short delay.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Get mode
     */
    public int getMode() {
        return this.mode;
    }

    /**
     * Set timeout for request
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Get timeout
     */
    public long getTimeout() {
        return this.timeout;
    }

    /**
     * Get sent time
     */
    public long getSentTime() {
        return this.sentTime;
    }

    /**
     * Set sent time
     */
    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    /**
     * Get reply time
     */
    public long getReplyTime() {
        return this.replyTime;
    }

    /**
     * Set reply time
     */
    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }
}
