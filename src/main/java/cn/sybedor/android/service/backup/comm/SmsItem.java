/*
 * A mutable parcelable bean for one SMS. Date and type are boxed so that null can mean a value
 * never set. They travel with writeValue/readValue, which tag each value's type and so keep a null
 * across the binder.
 */
package cn.sybedor.android.service.backup.comm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One SMS of a thread: its body, subject, address, date (ms) and type (1 inbox, 2 sent).
 */
public class SmsItem implements Parcelable {
    private String body = null;
    private String subject = null;
    private String address = null;
    private Long date = null;
    private Integer type = null;

    public SmsItem() {
    }

    /**
     * Reads in the order writeToParcel writes: three strings, then the tagged date and type.
     */
    protected SmsItem(Parcel in) {
        body = in.readString();
        subject = in.readString();
        address = in.readString();
        date = (Long) in.readValue(Long.class.getClassLoader());
        type = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Subject and address have no getters here; they are only carried through the parcel.
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(body);
        out.writeString(subject);
        out.writeString(address);
        // Uses writeValue rather than writeLong or writeInt, so a null date or type is written as
        // a null tag instead of failing on unboxing.
        out.writeValue(date);
        out.writeValue(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SmsItem> CREATOR = new Parcelable.Creator<SmsItem>() {
        @Override
        public SmsItem createFromParcel(Parcel in) {
            return new SmsItem(in);
        }

        @Override
        public SmsItem[] newArray(int size) {
            return new SmsItem[size];
        }
    };
}
