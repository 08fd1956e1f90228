/*
 * Describes one virtual card by an AppID plus id, name, description, logo and state strings, and
 * carries them through a Parcel. The Parcel constructor and writeToParcel share one field order,
 * so they must be changed together.
 */
package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.AppID;

public class VirtualCardInfo implements Parcelable {
    public static final Parcelable.Creator<VirtualCardInfo> CREATOR = new VirtualCardInfoCreator();
    private AppID mAppId;
    /**
     * The strings start as "" so a new instance returns empty values. The Parcel constructor
     * replaces them with whatever was written, null included.
     */
    private String mCardDesc = "";
    private String mCardId = "";
    private String mCardLogo = "";
    private String mCardName = "";
    private String mCardState = "";

    public VirtualCardInfo() {
    }

    /**
     * Reads appId, cardId, cardName, cardDesc, cardLogo and cardState in that order, which differs
     * from the alphabetical declaration order. New fields must follow this sequence, not the field
     * list.
     */
    public VirtualCardInfo(Parcel source) {
        this.mAppId = (AppID) source.readParcelable(AppID.class.getClassLoader());
        this.mCardId = source.readString();
        this.mCardName = source.readString();
        this.mCardDesc = source.readString();
        this.mCardLogo = source.readString();
        this.mCardState = source.readString();
    }

    public AppID getAppId() {
        return this.mAppId;
    }

    public void setAppId(AppID appId) {
        this.mAppId = appId;
    }

    public void setCardId(String cardId) {
        this.mCardId = cardId;
    }

    public String getCardId() {
        return this.mCardId;
    }

    public void setCardName(String cardName) {
        this.mCardName = cardName;
    }

    public String getCardName() {
        return this.mCardName;
    }

    public void setCardDesc(String cardDesc) {
        this.mCardDesc = cardDesc;
    }

    public String getCardDesc() {
        return this.mCardDesc;
    }

    public void setCardLogo(String cardLogo) {
        this.mCardLogo = cardLogo;
    }

    public int describeContents() {
        return 0;
    }

    public String getCardLogo() {
        return this.mCardLogo;
    }

    public void setCardState(String cardState) {
        this.mCardState = cardState;
    }

    public String getCardState() {
        return this.mCardState;
    }

    /**
     * Writes the same sequence the Parcel constructor reads. A field moved here but not there
     * shifts every later value on the receiving side.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mAppId, flags);
        dest.writeString(this.mCardId);
        dest.writeString(this.mCardName);
        dest.writeString(this.mCardDesc);
        dest.writeString(this.mCardLogo);
        dest.writeString(this.mCardState);
    }
}
