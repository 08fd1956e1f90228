/*
 * Holds everything needed to build and queue one notification, and can travel inside a Parcel.
 * NotificationBuilder reads the display fields, while NotificationHelper copies the id,
 * wrapperType and when into a NotificationWrapper. The Parcel constructor and writeToParcel must
 * keep the same field order, since Parcel values are read back by position.
 */
package com.baidu.mobileguardian.common.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class NotificationInfo implements Parcelable {
    private int notificationId;
    /**
     * 0 selects no named layout, so NotificationBuilder uses the basic one.
     */
    private int style = 0;
    private int smallIcon;
    private Bitmap largeIcon;
    private String contentText;
    private String contentTitle;
    private String contentInfo;
    private String ticker;
    private boolean autoCancel = false;
    /**
     * Read by NotificationHelper as the wrapper's cancelAfter delay, not as the displayed
     * timestamp; 0 leaves the notification up.
     */
    private long when = 0;
    /**
     * No setter exists, so outside a Parcel round trip the progress bar maximum stays 100.
     */
    private int progressMax = 100;
    private int progress = 0;
    /**
     * Also without a setter; it only changes when read from a Parcel, and it decides whether
     * NotificationQueue applies its timing rules.
     */
    private int wrapperType = NotificationWrapper.TYPE_DEFAULT;
    private PendingIntent contentIntent = null;

    /**
     * Only the id is required; every other field keeps its default until set.
     */
    public NotificationInfo(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(String contentInfo) {
        this.contentInfo = contentInfo;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public long getWhen() {
        return when;
    }

    public void setWhen(long when) {
        this.when = when;
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public void setContentIntent(PendingIntent pIntent) {
        this.contentIntent = pIntent;
    }

    public int getProgressMax() {
        return progressMax;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getWrapperType() {
        return wrapperType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, style, small icon, large
     * icon, text, title, ticker, content info, auto-cancel byte, when, progress max, progress,
     * wrapper type, content intent.
     */
    protected NotificationInfo(Parcel in) {
        notificationId = in.readInt();
        style = in.readInt();
        smallIcon = in.readInt();
        largeIcon = in.readParcelable(Bitmap.class.getClassLoader());
        contentText = in.readString();
        contentTitle = in.readString();
        ticker = in.readString();
        contentInfo = in.readString();
        // autoCancel travels as one byte, written as 1 or 0; any non-zero byte reads back as true.
        autoCancel = in.readByte() != 0;
        when = in.readLong();
        progressMax = in.readInt();
        progress = in.readInt();
        wrapperType = in.readInt();
        contentIntent = in.readParcelable(PendingIntent.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR field; the creator calls the Parcel constructor.
     */
    public static final Creator<NotificationInfo> CREATOR = new NotificationInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notificationId);
        dest.writeInt(style);
        dest.writeInt(smallIcon);
        dest.writeParcelable(largeIcon, flags);
        dest.writeString(contentText);
        dest.writeString(contentTitle);
        dest.writeString(ticker);
        dest.writeString(contentInfo);
        dest.writeByte((byte) (autoCancel ? 1 : 0));
        dest.writeLong(when);
        dest.writeInt(progressMax);
        dest.writeInt(progress);
        dest.writeInt(wrapperType);
        dest.writeParcelable(contentIntent, flags);
    }
}
