/*
 * Carries a built Notification with its id and the values NotificationQueue uses to time it: type,
 * delay and cancelAfter. It is Parcelable, with writeToParcel and the Parcel constructor using the
 * same field order.
 */
package com.baidu.mobileguardian.common.notification;

import android.app.Notification;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个notification的封装对象，以便于让他们按照不同的类型进行一些队列操作
 */
public class NotificationWrapper implements Parcelable{
    public static final int TYPE_SILENT = 0;
    public static final int TYPE_DEFAULT = 1;
    
    /**
     * Default and silent types both get the queue's timing rules; any other value is shown at
     * once.
     */
    public int type = TYPE_DEFAULT;
    public Notification notification;
    /**
     * Set by NotificationQueue when it defers the notification.
     */
    public long delay;

    public int id;
    public long cancelAfter;

    public NotificationWrapper(int id, Notification n) {
        this.id = id;
        this.notification = n;
    }

    public static final Creator<NotificationWrapper> CREATOR = new NotificationWrapperCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(notification, flags);
        dest.writeLong(delay);
        dest.writeInt(id);
        dest.writeLong(cancelAfter);
    }

    protected NotificationWrapper(Parcel in) {
        type = in.readInt();
        notification = in.readParcelable(Notification.class.getClassLoader());
        delay = in.readLong();
        id = in.readInt();
        cancelAfter = in.readLong();
    }
}
