/*
 * Holds one BPC request and moves it between processes as a Parcelable: metadata fields, an opaque
 * Parcel payload sent as a byte array, a tag and a priority. writeToParcel and readFromParcel
 * share one fixed field order. That order is used by the Parcel constructor and by the copy
 * constructor, which clones a request by writing it to a temporary Parcel and reading it back. The
 * listener is never serialized, so only the object it was set on keeps it.
 */
package com.baidu.bair.impl.svc.bpc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * BPC请求数据结构.
 */
public class BpcRequest implements Parcelable {
    public static final Parcelable.Creator<BpcRequest> CREATOR = new BpcRequestCreator();

    // 版本
    private String version = "1.0";
    // 请求ID
    private String requestId = UUID.randomUUID().toString();
    // 时间戳
    private long   timestamp = System.currentTimeMillis();
    // 标签
    private String tag;
    // 请求类型
    private int type;
    // 传输模式
    private int mode;
    // 请求数据
    private Parcel payload;
    // 调用监听器
    private BpcListener listener;
    // 请求重试次数
    private int retries;
    // 请求有效期
    private long ttl;
    // 请求状态
    private int state = 0;
    // 请求优先级
    private int priority = 1;
    // 请求发送时间
    private long sendTime;
    // 请求接收时间
    private long receiveTime;

    /**
     * The default works out as 24 × 60 × 60 × 1000 = 86400000 milliseconds; the other constructors
     * replace it with the value read from the source.
     */
    public BpcRequest() {
        // 默认有效期为一天
        ttl = 86400000L;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so changing either method
     * alone shifts every later read onto the wrong bytes. Field initializers, such as the random
     * requestId and the current timestamp, have already run and are overwritten here.
     */
    private void readFromParcel(Parcel in) {
        version = in.readString();
        requestId = in.readString();
        type = in.readInt();
        mode = in.readInt();
        retries = in.readInt();
        timestamp = in.readLong();
        sendTime = in.readLong();
        receiveTime = in.readLong();
        ttl = in.readLong();
        state = in.readInt();

        // The payload becomes a new Parcel owned by this request; a zero-length array, which is
        // written for a null payload, yields an empty but non-null payload.
        payload = Parcel.obtain();
        byte[] bytes = in.createByteArray();
        payload.unmarshall(bytes, 0, bytes.length);
        // Rewinding lets whoever reads the payload start at its first value.
        payload.setDataPosition(0);
        tag = in.readString();
        priority = in.readInt();
    }

    /**
     * 通过序列化复制一个请求.
     */
    public BpcRequest(BpcRequest req) {
        // The copy gets its own payload Parcel and a null listener, because the listener is not
        // part of the serialized form.
        Parcel p = Parcel.obtain();
        req.writeToParcel(p, 0);
        p.setDataPosition(0);
        readFromParcel(p);
        // The temporary Parcel is returned to the pool once every field has been read from it.
        p.recycle();
    }

    protected BpcRequest(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(requestId);
        dest.writeInt(type);
        dest.writeInt(mode);
        dest.writeInt(retries);
        dest.writeLong(timestamp);
        dest.writeLong(sendTime);
        dest.writeLong(receiveTime);
        dest.writeLong(ttl);
        dest.writeInt(state);
        // A null payload is written as an empty array so the reader always finds a byte array at
        // this position.
        dest.writeByteArray(payload != null ? payload.marshall() : new byte[0]);
        dest.writeString(tag);
        dest.writeInt(priority);
    }

    /**
     * 设置请求ID.
     *
     * @param requestId
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * 设置请求类型.
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置请求重试次数.
     *
     * @param retries
     */
    public void setRetries(int retries) {
        this.retries = retries;
    }

    /**
     * 设置请求数据.
     *
     * @param payload
     */
    public void setPayload(Parcel payload) {
        // Keeps the caller's Parcel itself rather than a copy; writeToParcel marshalls its full
        // contents regardless of its data position.
        this.payload = payload;
    }

    /**
     * 获取请求ID.
     *
     * @return
     */
    public String getRequestId() {
        return this.requestId;
    }

    /**
     * 获取请求重试次数.
     *
     * @return
     */
    public int getRetries() {
        return this.retries;
    }

    /**
     * 获取请求数据.
     *
     * @return
     */
    public Parcel getPayload() {
        // Returns the live Parcel, so reading from it moves the data position that later readers
        // see.
        return this.payload;
    }

    /**
     * 设置调用监听器.
     *
     * @param listener
     */
    public void setListener(BpcListener listener) {
        this.listener = listener;
    }

    /**
     * 获取调用监听器.
     *
     * @return
     */
    public BpcListener getListener() {
        return this.listener;
    }

    /**
     * 设置请求状态.
     *
     * @param state
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 获取请求状态.
     *
     * @return
     */
    public int getState() {
        return this.state;
    }

    /**
     * 设置标签.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 获取标签.
     *
     * @return
     */
    public String getTag() {
        return this.tag;
    }

    /**
     * 获取此请求的时间戳.
     *
     * @return
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 设置请求优先级
     *
     * @param priority
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 获取请求优先级
     *
     * @return
     */
    public int getPriority() {
        return this.priority;
    }

    /**
     * 设置请求有效期.
     *
     * @param ttl
     */
    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    /**
     * 获取请求有效期.
     *
     * @return
     */
    public long getTtl() {
        return this.ttl;
    }

    /**
     * 获取发送时间
     *
     * @return
     */
    public long getSendTime() {
        return sendTime;
    }

    /**
     * 设置发送时间
     *
     * @param sendTime
     */
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * 获取接收时间
     * @return
     */
    public long getReceiveTime() {
        return receiveTime;
    }

    /**
     * 设置接收时间
     *
     * @param receiveTime
     */
    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }
}
