/*
 * Holds the descriptive and card-related attributes of one app as plain fields and carries them
 * between processes as an Android Parcelable. Callers fill the fields through setters and read
 * them through getters. None of these methods check, copy or derive anything: each setter stores
 * its argument as given, null included, and each getter returns the stored reference.
 * writeToParcel flattens every field into a Parcel in a fixed sequence, and the Parcel constructor
 * reads them back in that same sequence, so the two methods together define one wire format.
 * toString joins every field into one bracketed string.
 */
package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.AppID;

public class AppDetail implements Parcelable {
    /**
     * Android finds this static field by the exact name CREATOR when it rebuilds an AppDetail from
     * a Parcel, so it must stay public and static and keep that name.
     */
    public static final Parcelable.Creator<AppDetail> CREATOR = new AppDetailCreator();
    /**
     * Starts null, unlike most String fields here. It is written as a nested Parcelable, so a null
     * value travels as a null marker and is read back as null.
     */
    private AppID mAppID;
    /**
     * Most String fields start as the empty string, so a new instance returns "" rather than null
     * from its getters. The Parcel constructor overwrites these defaults with whatever was
     * written, which is null if a setter stored null.
     */
    private String mAppName = "";
    private String mAppIcon = "";
    private String mAppDesc = "";
    private String mAppProviderLogo = "";
    private String mAppProviderName = "";
    private String mAppProviderAgreement = "";
    private String mUpAgreement = "";
    private String mApplyMode = "";
    private String mServicePhone = "";
    /**
     * The only numeric field. It goes through writeLong/readLong, so it cannot be null and a new
     * instance reports 0.
     */
    private long mDownloadTimes = 0;
    private String mPublishData = "";
    private String mPublishStatus = "";
    private String mRechargeMode = "";
    private String mRechargeLowerLimit = "";
    /**
     * Starts null and, like mAppID, is parcelled as a nested Parcelable rather than as a string.
     */
    private AppStatus mStatus;
    /**
     * Has no initializer, so it stays null until a setter or the Parcel constructor assigns it,
     * unlike the "" defaults around it.
     */
    private String mAppApplyId;
    private String mMpanId = "";
    private String mMpan = "";
    private String mCardType = "";
    private String mIssuerName = "";
    private String mLastDigits = "";
    private String mMpanStatus = "";
    private String mOpStatus = "";
    private String mQuota = "";
    private String mCallCenterNumber = "";
    private String mEmail = "";
    private String mWebsite = "";
    private String mApkIcon = "";
    private String mApkName = "";
    private String mApkPackageName = "";
    private String mApkDownloadUrl = "";
    private String mApkSign = "";

    /**
     * Leaves every field at its declared default, so an object built this way is filled only
     * through the setters.
     */
    public AppDetail() {
    }

    public String getEmail() {
        return mEmail;
    }

    public void setApkName(String apkName) {
        this.mApkName = apkName;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public void setApkPackageName(String apkPackageName) {
        this.mApkPackageName = apkPackageName;
    }

    public String getApkIcon() {
        return mApkIcon;
    }

    public void setApkDownloadUrl(String apkDownloadUrl) {
        this.mApkDownloadUrl = apkDownloadUrl;
    }

    public String getApkName() {
        return mApkName;
    }

    public void setApkSign(String apkSign) {
        this.mApkSign = apkSign;
    }

    public String getApkPackageName() {
        return mApkPackageName;
    }

    public String getApkDownloadUrl() {
        return mApkDownloadUrl;
    }

    public String getApkSign() {
        return mApkSign;
    }

    public AppID getAppId() {
        return mAppID;
    }

    public void setDownloadTimes(long downloadTimes) {
        this.mDownloadTimes = downloadTimes;
    }

    public void setAppId(AppID appID) {
        this.mAppID = appID;
    }

    public void setStatus(AppStatus status) {
        this.mStatus = status;
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppIcon(String appIcon) {
        this.mAppIcon = appIcon;
    }

    public String getAppIcon() {
        return mAppIcon;
    }

    public void setAppDesc(String appDesc) {
        this.mAppDesc = appDesc;
    }

    public String getAppDesc() {
        return mAppDesc;
    }

    /**
     * The provider accessors use shorter names than their fields: setProviderLogo and
     * getProviderLogo work on mAppProviderLogo, and the Name and Agreement pairs work on
     * mAppProviderName and mAppProviderAgreement.
     */
    public void setProviderLogo(String providerLogo) {
        this.mAppProviderLogo = providerLogo;
    }

    /**
     * Returns 0, which tells the Parcelable framework that this object declares no special
     * contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getProviderLogo() {
        return mAppProviderLogo;
    }

    public void setProviderName(String providerName) {
        this.mAppProviderName = providerName;
    }

    public String getProviderName() {
        return mAppProviderName;
    }

    public void setProviderAgreement(String providerAgreement) {
        this.mAppProviderAgreement = providerAgreement;
    }

    public String getProviderAgreement() {
        return mAppProviderAgreement;
    }

    public void setUpAgreement(String upAgreement) {
        this.mUpAgreement = upAgreement;
    }

    public String getUpAgreement() {
        return mUpAgreement;
    }

    public void setApplyMode(String applyMode) {
        this.mApplyMode = applyMode;
    }

    public String getApplyMode() {
        return mApplyMode;
    }

    public void setServicePhone(String servicePhone) {
        this.mServicePhone = servicePhone;
    }

    public String getServicePhone() {
        return mServicePhone;
    }

    public void setPublishData(String publishData) {
        this.mPublishData = publishData;
    }

    public long getDownloadTimes() {
        return mDownloadTimes;
    }

    public void setPublishStatus(String publishStatus) {
        this.mPublishStatus = publishStatus;
    }

    public String getPublishData() {
        return mPublishData;
    }

    public void setRechargeMode(String rechargeMode) {
        this.mRechargeMode = rechargeMode;
    }

    public String getPublishStatus() {
        return mPublishStatus;
    }

    public void setRechargeLowerLimit(String rechargeLowerLimit) {
        this.mRechargeLowerLimit = rechargeLowerLimit;
    }

    public String getRechargeMode() {
        return mRechargeMode;
    }

    public void setAppApplyId(String appApplyId) {
        this.mAppApplyId = appApplyId;
    }

    public String getRechargeLowerLimit() {
        return mRechargeLowerLimit;
    }

    public void setMpanId(String mpanId) {
        this.mMpanId = mpanId;
    }

    public String getAppApplyId() {
        return mAppApplyId;
    }

    public void setMpan(String mpan) {
        this.mMpan = mpan;
    }

    public AppStatus getStatus() {
        return mStatus;
    }

    public void setCardType(String cardType) {
        this.mCardType = cardType;
    }

    public String getMpanId() {
        return mMpanId;
    }

    public void setIssuerName(String issuerName) {
        this.mIssuerName = issuerName;
    }

    public String getMpan() {
        return mMpan;
    }

    public void setLastDigits(String lastDigits) {
        this.mLastDigits = lastDigits;
    }

    public String getCardType() {
        return mCardType;
    }

    public void setMpanStatus(String mpanStatus) {
        this.mMpanStatus = mpanStatus;
    }

    public String getIssuerName() {
        return mIssuerName;
    }

    public void setOpStatus(String opStatus) {
        this.mOpStatus = opStatus;
    }

    public String getLastDigits() {
        return mLastDigits;
    }

    public void setQuota(String quota) {
        this.mQuota = quota;
    }

    public String getMpanStatus() {
        return mMpanStatus;
    }

    public void setCallCenterNumber(String callCenterNumber) {
        this.mCallCenterNumber = callCenterNumber;
    }

    public String getOpStatus() {
        return mOpStatus;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getQuota() {
        return mQuota;
    }

    public void setWebsite(String website) {
        this.mWebsite = website;
    }

    public String getCallCenterNumber() {
        return mCallCenterNumber;
    }

    public void setApkIcon(String apkIcon) {
        this.mApkIcon = apkIcon;
    }

    /**
     * Lists the fields in declaration order, so mStatus comes before mAppApplyId here even though
     * the Parcel stream puts them the other way round. Null fields print as "null", and mAppID and
     * mStatus are rendered through their own toString.
     */
    public String toString() {
        return "AppDetail [mAppID=" + this.mAppID + ", mAppName=" + this.mAppName + ", mAppIcon=" + this.mAppIcon + ", mAppDesc=" + this.mAppDesc + ", mAppProviderLogo=" + this.mAppProviderLogo + ", mAppProviderName=" + this.mAppProviderName + ", mAppProviderAgreement=" + this.mAppProviderAgreement + ", mUpAgreement=" + this.mUpAgreement + ", mApplyMode=" + this.mApplyMode + ", mServicePhone=" + this.mServicePhone + ", mDownloadTimes=" + this.mDownloadTimes + ", mPublishData=" + this.mPublishData + ", mPublishStatus=" + this.mPublishStatus + ", mRechargeMode=" + this.mRechargeMode + ", mRechargeLowerLimit=" + this.mRechargeLowerLimit + ", mStatus=" + this.mStatus + ", mAppApplyId=" + this.mAppApplyId + ", mMpanId=" + this.mMpanId + ", mMpan=" + this.mMpan + ", mCardType=" + this.mCardType + ", mIssuerName=" + this.mIssuerName + ", mLastDigits=" + this.mLastDigits + ", mMpanStatus=" + this.mMpanStatus + ", mOpStatus=" + this.mOpStatus + ", mQuota=" + this.mQuota + ", mCallCenterNumber=" + this.mCallCenterNumber + ", mEmail=" + this.mEmail + ", mWebsite=" + this.mWebsite + ", mApkIcon=" + this.mApkIcon + ", mApkName=" + this.mApkName + ", mApkPackageName=" + this.mApkPackageName + ", mApkDownloadUrl=" + this.mApkDownloadUrl + ", mApkSign=" + this.mApkSign + "]";
    }

    /**
     * Reads each value in exactly the order writeToParcel writes it, because a Parcel is read
     * sequentially with no field names. If one read is moved, every later field receives its
     * neighbour's value. A long or Parcelable read at the wrong position misaligns the rest of the
     * stream.
     */
    public AppDetail(Parcel source) {
        // Passing AppID's class loader lets readParcelable resolve the nested object's class in
        // the receiving process.
        this.mAppID = (AppID) source.readParcelable(AppID.class.getClassLoader());
        this.mAppName = source.readString();
        this.mAppIcon = source.readString();
        this.mAppDesc = source.readString();
        this.mAppProviderLogo = source.readString();
        this.mAppProviderName = source.readString();
        this.mAppProviderAgreement = source.readString();
        this.mUpAgreement = source.readString();
        this.mApplyMode = source.readString();
        this.mServicePhone = source.readString();
        // The 8-byte long sits between mServicePhone and mPublishData in the stream, so it must be
        // read at exactly this point to keep the following strings aligned.
        this.mDownloadTimes = source.readLong();
        this.mPublishData = source.readString();
        this.mPublishStatus = source.readString();
        this.mRechargeMode = source.readString();
        this.mRechargeLowerLimit = source.readString();
        // Stream order differs from the field list here: mAppApplyId is read before mStatus,
        // matching writeToParcel. A new field has to be placed according to these two methods, not
        // the declarations.
        this.mAppApplyId = source.readString();
        this.mStatus = (AppStatus) source.readParcelable(AppStatus.class.getClassLoader());
        this.mMpanId = source.readString();
        this.mMpan = source.readString();
        this.mCardType = source.readString();
        this.mIssuerName = source.readString();
        this.mLastDigits = source.readString();
        this.mMpanStatus = source.readString();
        this.mOpStatus = source.readString();
        this.mQuota = source.readString();
        this.mCallCenterNumber = source.readString();
        this.mEmail = source.readString();
        this.mWebsite = source.readString();
        this.mApkIcon = source.readString();
        this.mApkName = source.readString();
        this.mApkPackageName = source.readString();
        this.mApkDownloadUrl = source.readString();
        this.mApkSign = source.readString();
    }

    /**
     * Must emit the same sequence the Parcel constructor consumes. Adding, removing or reordering
     * a field has to be done in both methods at once, or an AppDetail sent by one side is misread
     * by the other.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mAppID, flags);
        dest.writeString(this.mAppName);
        dest.writeString(this.mAppIcon);
        dest.writeString(this.mAppDesc);
        dest.writeString(this.mAppProviderLogo);
        dest.writeString(this.mAppProviderName);
        dest.writeString(this.mAppProviderAgreement);
        dest.writeString(this.mUpAgreement);
        dest.writeString(this.mApplyMode);
        dest.writeString(this.mServicePhone);
        dest.writeLong(this.mDownloadTimes);
        dest.writeString(this.mPublishData);
        dest.writeString(this.mPublishStatus);
        dest.writeString(this.mRechargeMode);
        dest.writeString(this.mRechargeLowerLimit);
        // Mirrors the constructor: mAppApplyId is written before mStatus even though mStatus is
        // declared first.
        dest.writeString(this.mAppApplyId);
        dest.writeParcelable(this.mStatus, flags);
        dest.writeString(this.mMpanId);
        dest.writeString(this.mMpan);
        dest.writeString(this.mCardType);
        dest.writeString(this.mIssuerName);
        dest.writeString(this.mLastDigits);
        dest.writeString(this.mMpanStatus);
        dest.writeString(this.mOpStatus);
        dest.writeString(this.mQuota);
        dest.writeString(this.mCallCenterNumber);
        dest.writeString(this.mEmail);
        dest.writeString(this.mWebsite);
        dest.writeString(this.mApkIcon);
        dest.writeString(this.mApkName);
        dest.writeString(this.mApkPackageName);
        dest.writeString(this.mApkDownloadUrl);
        dest.writeString(this.mApkSign);
    }
}
