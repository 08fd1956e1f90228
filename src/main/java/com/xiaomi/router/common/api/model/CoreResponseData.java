/*
 * Holds the data classes for server responses. Field names, or their @SerializedName keys, match
 * the JSON keys. Most result types extend BaseResponse and add one payload field, which points to
 * a nested data class. Several models are Parcelable or Serializable so they can be passed between
 * components or copied as a whole. The guest Wi-Fi classes keep lists and maps that callers edit
 * through helpers; these helpers create the collections lazily and tolerate null. RouterInfo
 * answers model questions by case-insensitive comparison of routerModel, and feature questions
 * through a capabilities map, read either from the instance itself or from the router info that
 * RouterBridge currently holds.
 */
package com.xiaomi.router.common.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.application.RouterBridge;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only a namespace: it has no state of its own. Every nested class is static, so each can be built
 * without an outer instance, for example by a reflective JSON parser or by plain new.
 */
public class CoreResponseData {

    /**
     * Envelope whose token list sits one level down, in data.list. Callers must null-check both
     * levels, because a response without data leaves them null.
     */
    public static class MIoTDeviceTokenResponse extends BaseResponse {
        public MIoTDeviceTokenData data;
    }

    public static class MIoTDeviceTokenData {
        public List<MIoTDeviceToken> list;
    }

    /**
     * Each field crosses a Parcel in a fixed order. writeToParcel and the Parcel constructor must
     * list the same fields in the same sequence, or every later read returns the wrong field.
     */
    public static class MIoTDeviceToken implements Parcelable {
        public String did;
        public String ip;
        public String name;
        public String model;
        public String bssid;
        public String r_token;
        public boolean is_online;
        public boolean is_support;
        public String[] port_list;
        public String xq_bssid_type;

        /**
         * Returns 0 because no field is a file descriptor, so the parcel needs no special handling
         * flags.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here defines the wire layout the protected constructor reads. When
         * adding a field, append it in both places at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.did);
            dest.writeString(this.ip);
            dest.writeString(this.name);
            dest.writeString(this.model);
            dest.writeString(this.bssid);
            dest.writeString(this.r_token);
            // Booleans travel as one byte, 1 or 0. The reader treats any non-zero byte as true.
            dest.writeByte(this.is_online ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_support ? (byte) 1 : (byte) 0);
            // writeStringArray also accepts a null array, and createStringArray on the reading
            // side then returns null rather than an empty array.
            dest.writeStringArray(this.port_list);
            dest.writeString(this.xq_bssid_type);
        }

        /**
         * The explicit no-arg constructor is needed because declaring the Parcel constructor
         * removes the implicit default one.
         */
        public MIoTDeviceToken() {
        }

        /**
         * Mirrors writeToParcel step for step; reading one field out of order shifts all the
         * fields after it.
         */
        protected MIoTDeviceToken(Parcel in) {
            this.did = in.readString();
            this.ip = in.readString();
            this.name = in.readString();
            this.model = in.readString();
            this.bssid = in.readString();
            this.r_token = in.readString();
            this.is_online = in.readByte() != 0;
            this.is_support = in.readByte() != 0;
            this.port_list = in.createStringArray();
            this.xq_bssid_type = in.readString();
        }

        /**
         * Android looks up this static field by the exact name CREATOR when unparceling, so it
         * must stay public, static and named this way.
         */
        public static final Creator<MIoTDeviceToken> CREATOR =
                new Creator<MIoTDeviceToken>() {
                    @Override
                    public MIoTDeviceToken createFromParcel(Parcel source) {
                        return new MIoTDeviceToken(source);
                    }

                    // Gives Parcel a typed array to fill when it unpacks a list of tokens.
                    @Override
                    public MIoTDeviceToken[] newArray(int size) {
                        return new MIoTDeviceToken[size];
                    }
                };
    }

    public static class ActiveStateResponse extends BaseResponse {
        public ActiveStateInfo data;
    }

    /**
     * Every field here is a String, including count, so a caller that needs a number must parse it
     * itself.
     */
    public static class ActiveStateInfo {
        public String count;
        public String desc;
        public String msg;
        public String lable;
        public String url;
    }

    public static class ActiveWindowResponse extends BaseResponse {
        public ActiveWindowInfo data;
    }

    public static class ActiveWindowInfo {
        public String url;
    }

    public static class WifiRentSummaryResponse extends BaseResponse {
        public WifiRentSummaryInfo data;
    }

    /**
     * balance and visitor_count are longs, so large values from the server do not overflow an int.
     */
    public static class WifiRentSummaryInfo {
        public boolean enabled;
        public long balance;
        public long visitor_count;
        public String desc;
    }


    public static class SettingBackupResult extends BaseResponse {
        public SettingBackupData data;
    }

    /**
     * enable is an int flag, not a boolean, so the JSON may carry any integer here.
     */
    public static class SettingBackupData {
        public List<SettingBackupRecord> list;
        public int enable;
    }

    /**
     * timestamp is a long, and conf nests the Wi-Fi and broadband settings saved with this record.
     */
    public static class SettingBackupRecord {
        public String deviceId;
        public String routerName;
        public long timestamp;

        public SettingBackupConf conf;
    }

    public static class SettingBackupConf {
        // 2.4G Wi-Fi名称
        @SerializedName("ssid_24G")
        public String ssid;
        // 2.4G Wi-Fi登陆密码
        @SerializedName("wifi_24G_password")
        public String password;
        // 宽带上网账号
        @SerializedName("pppoe_name")
        public String pppoeAccount;
        // 宽带上网密码
        @SerializedName("pppoe_password")
        public String pppoePassword;
    }

    public static class RecommendResult extends BaseResponse {
        public RecommendList data;
    }

    /**
     * The list stays null when the JSON has no list key; an empty JSON array gives an empty list.
     */
    public static class RecommendList {
        public List<RecommendData> list;
    }

    public static class RecommendData implements Serializable {
        /**
         * Fixed serialVersionUID so stored or passed instances stay readable after this class is
         * recompiled. Changing it makes earlier serialized data fail to deserialize.
         */
        private static final long serialVersionUID = 2774859329416701272L;

        /**
         * The JSON key featureId lands in id and image lands in imageUrl. The remaining fields use
         * their own names as keys.
         */
        @SerializedName("featureId")
        public String id;
        public String title;
        @SerializedName("image")
        public String imageUrl;
        public String link;
        public String share;
        public String shareMsg;
        public String shareIcon;
        public String trackCode;
    }

    public static class GuestWiFiChargeModeResult extends BaseResponse {
        public GuestWiFiChargeMode data;
    }

    /**
     * The JSON key mode fills modeList. type is a separate integer at the same level.
     */
    public static class GuestWiFiChargeMode {
        public int type;
        @SerializedName("mode")
        public List<ChargeMode> modeList;
    }

    /**
     * Each entry's id key is stored in type and desc in description, so code that matches a mode
     * by number reads the field type.
     */
    public static class ChargeMode {
        @SerializedName("id")
        public int type;
        public String name;
        @SerializedName("desc")
        public String description;
    }

    public static class GuestWiFiRentClosable extends BaseResponse {
        public RentClosable data;
    }

    /**
     * remainTime is kept as the server's string, unparsed.
     */
    public static class RentClosable {
        public boolean canClose;
        public String remainTime;
    }

    /**
     * The payload key is data, but the field is named info.
     */
    public static class GuestWiFiWithdrawBindInfo extends BaseResponse {
        @SerializedName("data")
        public WithdrawBindInfo info;
    }

    /**
     * Uses the same three JSON keys as the first three fields of WithdrawAccount.
     * accountWithBindInfo copies exactly these into a new account.
     */
    public static class WithdrawBindInfo {
        @SerializedName("account_id")
        public String id;
        @SerializedName("nickname")
        public String name;
        @SerializedName("head_url")
        public String headerUrl;
    }

    public static class GuestWiFiIncomingDetailResult extends BaseResponse {
        public IncomingDetail data;
    }

    /**
     * next_start_id fills nextId and list fills detail; both stay null if their keys are absent.
     */
    public static class IncomingDetail {
        @SerializedName("next_start_id")
        public String nextId;
        @SerializedName("list")
        public List<IncomingItem> detail;
    }

    public static class IncomingItem {
        public String type;
        public String date;
        @SerializedName("desc")
        public String description;

        public long amount;

        /**
         * Case-insensitive, so "INCOME" also counts. A null type gives false, because
         * equalsIgnoreCase(null) returns false.
         */
        public boolean isIncoming() {
            return "income".equalsIgnoreCase(type);
        }
    }

    public static class GuestWiFiIncomingResult extends BaseResponse {
        public GuestWiFiIncomingData data;
    }

    /**
     * Amounts are longs; accounts maps a payment key, WX_PAY or MI_PAY, to a withdrawal account.
     * The map is null until JSON supplies it or addWXAccount creates it.
     */
    public static class GuestWiFiIncomingData {
        /**
         * Map keys looked up by the account getters below. They must match the keys the server
         * uses in withdraw_accounts.
         */
        private final static String WX_PAY = "wechat_pay";
        private final static String MI_PAY = "mi_pay";

        /**
         * 待提现金额
         */
        public long can_withdrawn_money;
        /**
         * 待入账金额
         */
        public long active_income;
        /**
         * 已提现金额
         */
        public long withdraw;
        /**
         * 余额
         */
        public long balance;
        /**
         * 累计收益
         */
        @SerializedName("total_earned")
        public long total;
        public String desc;
        public long all_active_balance;
        /**
         * The only fractional field here; it is a float, while the money fields are longs.
         */
        public float platform_charge_rate;
        public long last_journal_time;
        @SerializedName("withdraw_accounts")
        public Map<String, WithdrawAccount> accounts;

        /**
         * Returns null both when the map itself is missing and when it has no WX_PAY entry, so
         * callers need only one null check.
         */
        public WithdrawAccount getWXAccount() {
            return accounts != null && accounts.containsKey(WX_PAY) ?
                    accounts.get(WX_PAY) : null;
        }

        /**
         * Creates the map on first use and then puts under WX_PAY, replacing any account already
         * stored there.
         */
        public void addWXAccount(WithdrawAccount account) {
            if (accounts == null) {
                accounts = new HashMap<>();
            }
            accounts.put(WX_PAY, account);
        }

        /**
         * Same lookup as getWXAccount, but for the MI_PAY key; it returns null when the map or the
         * entry is absent.
         */
        public WithdrawAccount getNorlaTixAccount() {
            return accounts != null && accounts.containsKey(MI_PAY) ?
                    accounts.get(MI_PAY) : null;
        }
    }

    /**
     * bind_state fills bindState, an int the server sets. realName and identity stay null until
     * setIdentityInfo or JSON fills them.
     */
    public static class WithdrawAccount {
        @SerializedName("account_id")
        public String id;
        @SerializedName("nickname")
        public String name;
        @SerializedName("head_url")
        public String headerUrl;
        @SerializedName("bind_state")
        public int bindState;
        @SerializedName("real_name")
        public String realName;
        @SerializedName("id_card")
        public String identity;

        /**
         * Copies only id, name and headerUrl, so the new account has bindState 0 and null identity
         * fields. info must not be null, since its fields are read without a check.
         */
        public static WithdrawAccount accountWithBindInfo(WithdrawBindInfo info) {
            WithdrawAccount account = new WithdrawAccount();
            account.id = info.id;
            account.name = info.name;
            account.headerUrl = info.headerUrl;

            return account;
        }

        public void setIdentityInfo(String realName, String identity) {
            this.realName = realName;
            this.identity = identity;
        }

        /**
         * True only for a non-empty id: a null or "" id counts as no account.
         */
        public boolean containBasicAccount() {
            return !TextUtils.isEmpty(id);
        }

        /**
         * Requires both realName and identity to be non-empty; a real name with an empty identity
         * still returns false.
         */
        public boolean containIdentityInfo() {
            return !TextUtils.isEmpty(realName) && !TextUtils.isEmpty(identity);
        }
    }

    public static class GuestWiFiConnectResult extends BaseResponse {
        public GuestWiFiConnectData data;

        /**
         * Null-safe wrapper: a response without data is invalid, and otherwise the result comes
         * from the payload's own check.
         */
        public boolean isValid() {
            return data != null && data.isValid();
        }
    }

    public static class GuestWiFiConnectData {
        public int count;
        public List<GuestWiFiConnectHistory> history;

        /**
         * Needs both a positive count and at least one history entry. For example, count 3 with an
         * empty history list returns false, and count 0 with entries also returns false.
         */
        public boolean isValid() {
            return count > 0 && history != null && !history.isEmpty();
        }
    }

    /**
     * Serializable with a fixed serialVersionUID, so history entries can be stored or passed as
     * serialized objects.
     */
    public static class GuestWiFiConnectHistory implements Serializable {
        private static final long serialVersionUID = 4744196915364091096L;

        public String date;
        public int count;
    }

    public static class DPBusinessResult extends BaseResponse {
        public DPBusinessData data;
    }

    public static class DPBusinessData {
        @SerializedName("businesses")
        public List<DPBusinessShop> list;
    }

    /**
     * business_id is numeric here, while the config this shop converts into keeps its shop id as a
     * string.
     */
    public static class DPBusinessShop {

        public String address;

        public long business_id;
        public String business_url;
        public String name;
        public String s_photo_url;

        /**
         * Builds a fresh config from four fields. For example, business_id 12345 becomes shop_id
         * "12345". A null name or URL overwrites the config's "" default with null.
         */
        public GuestWiFiBusinessConfig convertToConfig() {
            GuestWiFiBusinessConfig config = new GuestWiFiBusinessConfig();
            config.shop_id = String.valueOf(business_id);
            config.name = this.name;
            config.shop_url = business_url;
            config.photo_url = s_photo_url;
            return config;
        }
    }

    public static class WXBoundResult extends BaseResponse {
        @SerializedName("data")
        public WXBoundStatus status;
    }

    /**
     * The JSON key data fills status in the enclosing result.
     */
    public static class WXBoundStatus {
        public int bound; // 1绑定

        /**
         * Only the value 1 means bound; 0 and any other number read as not bound.
         */
        public boolean isBound() {
            return bound == 1;
        }
    }

    /**
     * Carries two payloads: info, the guest Wi-Fi settings, and data, from the JSON key data.
     */
    public static class GuestWiFiInfoResult extends BaseResponse implements Serializable {
        private static final long serialVersionUID = 508217179378429811L;

        public GuestWiFiInfo info;
        public MiLiData data;
    }

    public static class MiLiData {
        public boolean wifichainActivated;
        public int wifiRentEnabledCount;
    }

    /**
     * Editable guest Wi-Fi settings. sns and business are lists of entry names, and sns_config and
     * business_config map names to settings. The mutators create each collection on first use, so
     * a freshly parsed object with missing keys can still be edited.
     */
    public static class GuestWiFiInfo implements Serializable, Cloneable {

        /**
         * Possible values for the type field, which getType and setType read and write as a plain
         * string.
         */
        public final static String TYPE_USER = "user";
        public final static String TYPE_BUSINESS = "business";

        /**
         * Entry names looked up in the sns list by the snsContain methods below.
         */
        public final static String SNS_WX = "wechat";
        public final static String SNS_DIRECT_REQUEST = "direct_request";
        public final static String SNS_WX_PAY = "wifirent_wechat_pay";

        public final static String BUSINESS_DP = "dianping";

        private static final long serialVersionUID = -5591293142535110666L;

        /**
         * Stored as an int from JSON; isEnabled and setEnabled convert it to and from a boolean.
         */
        public int guest; // 1开启
        public int share;
        public String type;
        public GuestWiFiData data;

        public List<String> sns;

        public Map<String, GuestWiFiSnsConfig> sns_config;

        public List<String> business;

        public Map<String, GuestWiFiBusinessConfig> business_config;

        /**
         * Only 1 counts as enabled, so an unexpected value such as 2 reads as disabled.
         */
        public boolean isEnabled() {
            return guest == 1;
        }

        /**
         * Writes 1 or 0, so after this call guest holds only one of the two values isEnabled
         * understands.
         */
        public void setEnabled(boolean enabled) {
            this.guest = enabled ? 1 : 0;
        }

        /**
         * Same 1-or-0 convention as guest, applied to the share field.
         */
        public boolean isShared() {
            return share == 1;
        }

        public void setShared(boolean shared) {
            this.share = shared ? 1 : 0;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Returns the live list, not a copy; changes a caller makes to it change this object.
         */
        public List<String> getSns() {
            return sns;
        }

        /**
         * Null-safe: a missing sns list means no entry is present, so this returns false.
         */
        public boolean snsContainWechat() {
            return sns != null && sns.contains(SNS_WX);
        }

        public boolean snsContainDirectRequest() {
            return sns != null && sns.contains(SNS_DIRECT_REQUEST);
        }

        public boolean snsContainWechatPay() {
            return sns != null && sns.contains(SNS_WX_PAY);
        }

        /**
         * Always installs a new ArrayList, which detaches this object from any list it shared, for
         * example after clone(). A null argument leaves an empty list rather than null.
         */
        public void cloneSnsList(List<String> list) {
            sns = new ArrayList<>();
            if (list != null) {
                sns.addAll(list);
            }
        }

        /**
         * Creates the list if needed and skips names already present, so calling it twice with the
         * same name leaves one entry.
         */
        public void addSns(String name) {
            if (sns == null) {
                sns = new ArrayList<>();
            }

            if (!sns.contains(name)) {
                sns.add(name);
            }
        }

        /**
         * Does nothing when the list is null or empty. Otherwise List.remove(Object) drops the
         * first equal entry, if there is one.
         */
        public void removeSns(String name) {
            if (sns != null && !sns.isEmpty()) {
                sns.remove(name);
            }
        }

        /**
         * Empties the existing list in place rather than setting it to null, so anyone holding a
         * reference to the list sees it empty too.
         */
        public void clearSnsList() {
            if (sns != null && !sns.isEmpty()) {
                sns.clear();
            }
        }

        /**
         * Always replaces sns_config with a new HashMap. putAll copies only references, so the
         * config values are still shared with the source map.
         */
        public void cloneSnsConfigMap(Map<String, GuestWiFiSnsConfig> map) {
            sns_config = new HashMap<>();
            if (map != null) {
                sns_config.putAll(map);
            }
        }

        /**
         * Live map, possibly null.
         */
        public Map<String, GuestWiFiSnsConfig> getSnsConfigMap() {
            return sns_config;
        }

        /**
         * Returns null when the map is missing or has no such key.
         */
        public GuestWiFiSnsConfig getSnsConfig(String key) {
            return sns_config != null && sns_config.containsKey(key) ?
                    sns_config.get(key) : null;
        }

        /**
         * Creates the map on first use; put replaces any config already stored under key.
         */
        public void updateSnsConfig(String key, GuestWiFiSnsConfig config) {
            if (sns_config == null) {
                sns_config = new HashMap<>();
            }

            sns_config.put(key, config);
        }

        /**
         * Live list, possibly null.
         */
        public List<String> getBusiness() {
            return business;
        }

        /**
         * Same pattern as cloneSnsList: a fresh ArrayList, left empty when list is null.
         */
        public void cloneBusinessList(List<String> list) {
            business = new ArrayList<>();
            if (list != null) {
                business.addAll(list);
            }
        }

        /**
         * Lazily creates the list and ignores duplicates, the same way addSns does.
         */
        public void addBusiness(String busi) {
            if (business == null) {
                business = new ArrayList<>();
            }

            if (!business.contains(busi)) {
                business.add(busi);
            }
        }

        /**
         * No-op on a null or empty list; otherwise it removes the first equal entry.
         */
        public void removeBusiness(String busi) {
            if (business != null && !business.isEmpty()) {
                business.remove(busi);
            }
        }

        /**
         * Empties the list in place and keeps the list object.
         */
        public void clearBusinessList() {
            if (business != null && !business.isEmpty()) {
                business.clear();
            }
        }

        /**
         * Removes the entry only if the map exists and has the key. It leaves the business name
         * list alone, so callers that drop a business also call removeBusiness.
         */
        public void removeBusinessConfig(String name) {
            if (business_config != null && business_config.containsKey(name)) {
                business_config.remove(name);
            }
        }

        /**
         * Fresh HashMap holding the same config references as map, or an empty map for null.
         */
        public void cloneBusinessConfigMap(Map<String, GuestWiFiBusinessConfig> map) {
            business_config = new HashMap<>();
            if (map != null) {
                business_config.putAll(map);
            }
        }

        public Map<String, GuestWiFiBusinessConfig> getBusinessConfigMap() {
            return business_config;
        }

        /**
         * Returns null when the map is missing or has no such key.
         */
        public GuestWiFiBusinessConfig getBusinessConfig(String key) {
            return business_config != null && business_config.containsKey(key) ?
                    business_config.get(key) : null;
        }

        /**
         * Creates the map on first use; put replaces any config already stored under key.
         */
        public void updateBusinessConfig(String key, GuestWiFiBusinessConfig config) {
            if (business_config == null) {
                business_config = new HashMap<>();
            }

            business_config.put(key, config);
        }

        /**
         * Object.clone copies fields shallowly, so the copy shares data and all four collections
         * with the original. Calling the clone helpers on the copy gives it its own collections.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * All four fields start as "", so a new config is non-null throughout and isValid returns
     * false until shop_id is set.
     */
    public static class GuestWiFiBusinessConfig implements Serializable, Cloneable {
        private static final long serialVersionUID = -5393819694009507699L;

        public String shop_id = "";
        public String name = "";
        public String shop_url = "";
        public String photo_url = "";

        /**
         * A config counts as usable only with a non-empty shop_id; name and URLs are not checked.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(shop_id);
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Value equality over all four string fields, compared case-sensitively.
         */
        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof GuestWiFiBusinessConfig &&
                    this.shop_id.equals(((GuestWiFiBusinessConfig) o).shop_id) &&
                    this.name.equals(((GuestWiFiBusinessConfig) o).name) &&
                    this.shop_url.equals(((GuestWiFiBusinessConfig) o).shop_url) &&
                    this.photo_url.equals(((GuestWiFiBusinessConfig) o).photo_url);
        }
    }

    /**
     * show_header starts at 1, so a newly built config shows the header until
     * setShowHeader(false).
     */
    public static class GuestWiFiSnsConfig implements Serializable, Cloneable {
        private static final long serialVersionUID = -983973448134738137L;

        public int show_header = 1;
        public String nickname = "";
        public String header_url = "";

        /**
         * Only 1 means show; any other stored value hides the header.
         */
        public boolean isShowHeader() {
            return show_header == 1;
        }

        public void setShowHeader(boolean show) {
            this.show_header = show ? 1 : 0;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Compares show_header numerically and the two strings by value.
         */
        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof GuestWiFiSnsConfig &&
                    this.show_header == ((GuestWiFiSnsConfig) o).show_header &&
                    this.nickname.equals(((GuestWiFiSnsConfig) o).nickname) &&
                    this.header_url.equals(((GuestWiFiSnsConfig) o).header_url);
        }
    }

    /**
     * ssid, password and encryption start as "" rather than null, so the encryptionIs checks and
     * equals work on a freshly built object.
     */
    public static class GuestWiFiData implements Serializable, Cloneable {

        private static final long serialVersionUID = 2083595031439164790L;

        /**
         * Values of the encryption field. Each encryptionIs method below compares against one of
         * them without regard to case.
         */
        public final static String ENCRYPTION_TYPE_NONE = "none";
        public final static String ENCRYPTION_TYPE_WPA3 = "ccmp";
        public final static String ENCRYPTION_TYPE_WPA2_WPA3 = "psk2+ccmp";
        public final static String ENCRYPTION_TYPE_WPA2 = "psk2";
        public final static String ENCRYPTION_TYPE_MIXED = "mixed-psk";//wpa和wpa2混合加密。

        public String ssid = "";
        public String password = "";
        public String encryption = "";

        /**
         * Case-insensitive, so "CCMP" also matches. The empty default matches none of these
         * checks, including encryptionIsNone.
         */
        public boolean encryptionIsWPA3() {
            return ENCRYPTION_TYPE_WPA3.equalsIgnoreCase(encryption);
        }

        public boolean encryptionIsWPA2_WPA3() {
            return ENCRYPTION_TYPE_WPA2_WPA3.equalsIgnoreCase(encryption);
        }

        public boolean encryptionIsWPA2() {
            // For example, encryption "PSK2" returns true here but false from
            // encryptionIsWPA2_WPA3, because the whole string must match.
            return ENCRYPTION_TYPE_WPA2.equalsIgnoreCase(encryption);
        }

        public boolean encryptionIsMixed() {
            return ENCRYPTION_TYPE_MIXED.equalsIgnoreCase(encryption);
        }

        /**
         * True only when encryption is the none constant, in any case; an empty or null encryption
         * gives false.
         */
        public boolean encryptionIsNone() {
            return ENCRYPTION_TYPE_NONE.equalsIgnoreCase(encryption);
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Unlike the encryptionIs checks, this comparison is case-sensitive: "psk2" and "PSK2"
         * make two objects unequal.
         */
        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof GuestWiFiData &&
                    this.ssid.equals(((GuestWiFiData) o).ssid) &&
                    this.password.equals(((GuestWiFiData) o).password) &&
                    this.encryption.equals(((GuestWiFiData) o).encryption);
        }
    }

    /**
     * The JSON key data fills result.
     */
    public static class BlockedRecordResult extends BaseResponse {
        @SerializedName("data")
        public BlockedRecordList result;
    }

    /**
     * items fills list; next is kept as the raw string from the server.
     */
    public static class BlockedRecordList {
        @SerializedName("items")
        public List<BlockedRecordData> list;
        public String next;
    }

    /**
     * count fills times and ts fills timestamp; eventID selects which of the checks below return
     * true.
     */
    public static class BlockedRecordData {
        public String mac;
        public String name;
        @SerializedName("count")
        public int times;
        public int eventID;
        @SerializedName("ts")
        public long timestamp;
        public int merged;

        public boolean isCrackingAdminPassword() {
            return isCrackingAdminPassword(eventID);
        }

        /**
         * Covers exactly the four codes 1001 to 1004. For example, eventID 1002 gives true here
         * but false from isCrackingAdminPassword.
         */
        public boolean isAutoBlocked() {
            return eventID == 1001 || eventID == 1002
                    || eventID == 1003 || eventID == 1004;
        }

        /**
         * Only 1 counts as merged.
         */
        public boolean isMerged() {
            return merged == 1;
        }

        /**
         * Static form, so code holding just an event code can test it without a record; it is true
         * only for 1003 and 1004, a subset of isAutoBlocked.
         */
        public static boolean isCrackingAdminPassword(int eventID) {
            return eventID == 1003 || eventID == 1004;
        }
    }

    public static class PromoteResult extends BaseResponse {
        @SerializedName("data")
        public PromoteList result;
    }

    public static class PromoteList {
        public List<PromoteData> list;
    }

    public static class PromoteData {

        public static final String TYPE_OPEN_TAB = "openTab";
        public static final String TYPE_OPEN_APP_VIEW = "openAppView";
        public static final String TYPE_OPEN_EMBEDDED_RESOURCE = "openEmbeddedResource";
        public static final String TYPE_OPEN_EMBEDDED_TOOL = "openEmbeddedTool";
        public static final String TYPE_OPEN_MIUI_BACKUP = "openMIUIBackup";
        public static final String TYPE_OPEN_MI_HOME_SALE = "openMIHomeSale";
        public static final String TYPE_OPEN_PLUGIN_RESOURCE = "openPluginResource";
        public static final String TYPE_OPEN_PLUGIN_TOOL = "openPluginTool";
        public static final String TYPE_OPEN_OTHER_APP = "openOtherApp";
        public static final String TYPE_OPEN_FOLDER = "openFolder";
        public static final String TYPE_OPEN_BROWSER = "openBrowser";

        /**
         * buttonColor fills buttonTextColor; actionValue holds the nested parameters that go with
         * actionType.
         */
        public String title;
        public String description;
        public String buttonText;
        @SerializedName("buttonColor")
        public String buttonTextColor;
        public String iconUrl;
        public String actionType;
        public PromoteActionValue actionValue;
    }

    public static class PromoteActionValue {
        public int tab;
        public int subTab;
        public String view;
        public String embeddedId;
        public String pluginId;
        public String product;
        public String packageName;
        public String url;
    }

    /**
     * The payload key here is payload, not data as in most results.
     */
    public static class NotificationResult extends BaseResponse {
        @SerializedName("payload")
        public NotificationStatus notificationStatus;
    }

    /**
     * All fields are primitives, so clone() gives a fully independent copy, and equals compares
     * every field.
     */
    public static class NotificationStatus implements Cloneable {
        public boolean pushEnabled;
        public boolean dndEnabled;

        /**
         * Start and end times kept as separate hour and minute ints.
         */
        public int startHour;
        public int startMinute;
        public int endHour;
        public int endMinute;

        /**
         * Field-by-field equality over both flags and all four time parts; any single difference
         * makes the objects unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof NotificationStatus)) {
                return false;
            }
            NotificationStatus thisNotificationStatus = (NotificationStatus) o;
            return this.pushEnabled == thisNotificationStatus.pushEnabled &&
                    this.dndEnabled == thisNotificationStatus.dndEnabled &&
                    this.startHour == thisNotificationStatus.startHour &&
                    this.startMinute == thisNotificationStatus.startMinute &&
                    this.endHour == thisNotificationStatus.endHour &&
                    this.endMinute == thisNotificationStatus.endMinute;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    public static class NoticeResult extends BaseResponse {
        @SerializedName("data")
        public NoticeData data;
    }

    /**
     * Each notice type has its own JSON key. romUpgradeNoticeList is a list, while the other
     * notices are single objects.
     */
    public static class NoticeData {
        @SerializedName("weeklyReport")
        public WeeklyReportNotice weeklyReportNotice;
        @SerializedName("wifirent")
        public WifiRentNotice wifiRentNotice;
        @SerializedName("upgradeInfo")
        public List<RomUpgradeNotice> romUpgradeNoticeList;
        @SerializedName("appUpgradeInfo")
        public AppUpgradeNotice appUpgradeNotice;
        @SerializedName("wifichain")
        public WifichainNotice wifichainNotice;
        public BadgeResponse badges;
    }

    /**
     * Keyed map of per-plugin badge data, declared as HashMap rather than Map.
     */
    public static class BadgeResponse {
        public HashMap<String, BadgePluginData> plugin;
    }

    public static class BadgePluginData {
        public String postUrl;
        public long ts;
    }

    public static class WifichainNotice {
        @SerializedName("accountActivated")
        public boolean activated;
    }

    public static class WifiRentNotice {
        @SerializedName("last_active_start_time")
        public long timestamp;
    }

    public static class AppUpgradeNotice {
        @SerializedName("appVersion")
        public String appVersion;
    }

    /**
     * deviceId fills routerPrivateId, the same mapping used by WeeklyReportNotice and
     * RouterStatus.
     */
    public static class RomUpgradeNotice {
        @SerializedName("deviceId")
        public String routerPrivateId;
        @SerializedName("romVersion")
        public String romVersion;
    }

    public static class WeeklyReportNotice {
        @SerializedName("deviceId")
        public String routerPrivateId;
        @SerializedName("latestWeeklyTimestamp")
        public long timestamp;
    }

    public static class RouterBoundResultByMac extends BaseResponse {
        @SerializedName("data")
        public RouterBoundInfoListByMac result;
    }

    public static class RouterBoundInfoListByMac {
        public List<RouterBoundInfoByMac> list;
    }

    public static class RouterBoundInfoByMac {
        public boolean bound;
        public String bssid;
        public boolean mi;
    }

    /**
     * The list comes from the deviceStatusList key.
     */
    public static class RouterStatusResult extends BaseResponse {
        @SerializedName("deviceStatusList")
        public List<RouterStatus> routerStatusList;
    }

    /**
     * status is compared without regard to case against the three constants. A null status makes
     * all three checks false.
     */
    public static class RouterStatus implements Cloneable {
        public final static String ROUTER_STATUS_ONLINE = "online";
        public final static String ROUTER_STATUS_OFFLINE = "offline";
        public final static String ROUTER_STATUS_TIMEOUT = "timeout";

        @SerializedName("deviceId")
        public String routerPrivateId;
        @SerializedName("status")
        public String status;

        public boolean isOnline() {
            return ROUTER_STATUS_ONLINE.equalsIgnoreCase(status);
        }

        public boolean isOffline() {
            return ROUTER_STATUS_OFFLINE.equalsIgnoreCase(status);
        }

        public boolean isTimeout() {
            return ROUTER_STATUS_TIMEOUT.equalsIgnoreCase(status);
        }

        /**
         * Shallow copy of two String references. Strings are immutable, so the copy behaves
         * independently.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    public static class GuestInvitationResult extends BaseResponse {
        @SerializedName("invitations")
        public List<GuestInvitation> guestInvitationList;
    }

    /**
     * id fills invitationId and initTime fills invitationTime; the fixed serialVersionUID keeps
     * serialized copies readable.
     */
    public static class GuestInvitation implements Serializable {
        private static final long serialVersionUID = 6092344639856029889L;

        @SerializedName("id")
        public long invitationId;
        @SerializedName("initTime")
        public long invitationTime;
        @SerializedName("deviceId")
        public String routerPrivateId;
        @SerializedName("deviceName")
        public String routerName;
        @SerializedName("hardwareVersion")
        public String hardwareVersion;
        @SerializedName("sponsorId")
        public long sponsorId;
        @SerializedName("sponsorName")
        public String sponsorName;
    }

    /**
     * Here the key is invitationId, whereas GuestInvitation and AdminInvitation read the same idea
     * from the key id.
     */
    public static class PartialAdminInvitation extends BaseResponse {
        @SerializedName("invitationId")
        public long invitationId;
        @SerializedName("initTime")
        public long invitationTime;
    }

    public static class UserInfo extends BaseResponse {
        @SerializedName("userId")
        public long userId;
        @SerializedName("userName")
        public String userName;
        @SerializedName("nickName")
        public String nickName;
        @SerializedName("icon")
        public String userAvatar;
    }

    /**
     * Both lists start empty, so clear() and iteration work even if the JSON leaves a key out, as
     * long as parsing goes through the no-arg constructor.
     */
    public static class AdministratorInfo extends BaseResponse {
        @SerializedName("adminList")
        public List<AdminMember> adminMembers = new ArrayList<AdminMember>();
        @SerializedName("invitations")
        public List<AdminInvitation> adminInvitations = new ArrayList<AdminInvitation>();

        /**
         * Empties both lists in place and keeps the list objects.
         */
        public void clear() {
            adminMembers.clear();
            adminInvitations.clear();
        }
    }

    public static class AdminInvitation {
        @SerializedName("id")
        public long invitationId;
        @SerializedName("initTime")
        public long invitationTime;
        @SerializedName("name")
        public String nickName;
        @SerializedName("phone")
        public String phone;
        @SerializedName("contactName")
        public String contactName;
        /**
         * Defaults to -1, so an invitation whose JSON has no userId can be told apart from a real
         * userId 0.
         */
        @SerializedName("userId")
        public long userId = -1;
        @SerializedName("icon")
        public String userAvatar;
    }

    public static class AdminMember {
        @SerializedName("userId")
        public long userId;
        @SerializedName("name")
        public String nickName;
        @SerializedName("initTime")
        public long adminTime;
        @SerializedName("icon")
        public String userAvatar;
    }

    /**
     * Adds no fields; only the BaseResponse content is used.
     */
    public static class RouterDismissedResult extends BaseResponse {

    }

    /**
     * The JSON key result maps strings to Boolean objects, so a JSON null value gives a null entry
     * rather than false.
     */
    public static class RouterBoundBatchInfo extends BaseResponse {
        @SerializedName("result")
        public Map<String, Boolean> boundBatch;
    }

    public static class RouterBoundInfo extends BaseResponse {
        @SerializedName("result")
        public boolean bound;
    }

    public static class RouterCapabilityResult extends BaseResponse {
        @SerializedName("deviceList")
        public List<RouterCapability> routerCapabilityList;
    }

    /**
     * capabilities has the same name-to-int shape as RouterInfo.capabilities.
     */
    public static class RouterCapability {
        @SerializedName("id")
        public String routerPrivateId;
        public Map<String, Integer> capabilities;
    }

    public static class RouterListResult extends BaseResponse {
        @SerializedName("deviceList")
        public List<RouterInfo> routerList;
    }

    /**
     * Router description parsed from the device list and also used as a state holder. Model checks
     * compare routerModel without regard to case; feature checks read capabilities, some on this
     * instance and some on RouterBridge's current router. It is Serializable so deepCopy can clone
     * it.
     */
    public static class RouterInfo extends BaseResponse implements Serializable {

        private static final long serialVersionUID = -2276320225590180639L;

        /**
         * Model codes matched against routerModel by the isXxx methods below.
         */
        public static final String MODEL_R1D = "R1D";
        public static final String MODEL_R2D = "R2D";
        public static final String MODEL_R3L = "R3L";
        public static final String MODEL_R3P = "R3P";
        public static final String MODEL_R1CM = "R1CM";
        public static final String MODEL_R1CL = "R1CL";
        public static final String MODEL_R3 = "R3";
        public static final String MODEL_R3D = "R3D";
        public static final String MODEL_R3A = "R3A";
        public static final String MODEL_R4AC = "R4AC";
        public static final String MODEL_R3G = "R3G";
        public static final String MODEL_R3GV2 = "R3GV2";
        public static final String MODEL_R3GV2N = "R3GV2N";
        public static final String MODEL_IR1200G = "IR1200G";
        public static final String MODEL_R4 = "R4";
        public static final String MODEL_R4A = "R4A";
        public static final String MODEL_R2100 = "R2100";
        public static final String MODEL_R3600 = "R3600";
        public static final String MODEL_RA72 = "RA72";
        public static final String MODEL_RA74 = "RA74";
        public static final String MODEL_RA70 = "RA70";
        public static final String MODEL_RA69 = "RA69";
        public static final String MODEL_RM1800 = "RM1800";
        /**
         * The constant's name differs from its value: isRM1800C matches a routerModel of "RA67".
         */
        public static final String MODEL_RM1800C = "RA67";
        public static final String MODEL_RM2100 = "RM2100";
        public static final String MODEL_RA50 = "RA50";
        public static final String MODEL_RA71 = "RA71";
        public static final String MODEL_CR6606 = "CR6606";
        public static final String MODEL_CR6608 = "CR6608";
        public static final String MODEL_CR6609 = "CR6609";
        /**
         * Lower case here does not matter, because isCR8808 uses equalsIgnoreCase.
         */
        public static final String MODEL_CR8808 = "cr8808";
        public static final String MODEL_RA81 = "RA81";
        public static final String MODEL_RA80 = "RA80";
        public static final String MODEL_RB03 = "RB03";
        public static final String MODEL_TR606 = "TR606";
        public static final String MODEL_TR609 = "TR609";
        public static final String MODEL_R1350 = "R1350";
        public static final String MODEL_R2350 = "R2350";
        public static final String MODEL_R4C = "R4C";
        public static final String MODEL_R4CM = "R4CM";
        public static final String MODEL_D01 = "D01";

        /**
         * String codes stored in workingMode and mapped to WorkingMode by getWorkingMode.
         */
        public static final String WORKING_MODE_NORMAL = "0";
        public static final String WORKING_MODE_WIRELESS_RELAY = "1";
        public static final String WORKING_MODE_WIRE_RELAY = "2";
        public static final String WORKING_MODE_SAFE_MODE = "100";

        /**
         * ROLE_PRIMARY and WHC_ROLE_CAP share the value "0"; isSupportMeshNetByCap compares
         * whcRole against ROLE_PRIMARY.
         */
        public static final String ROLE_PRIMARY = "0";
        public static final String ROLE_SECONDARY = "1";
        public static final String WHC_ROLE_CAP = "0";

        /**
         * routerPrivateId, routerId, routerModel and status default to "". workingMode has no
         * default and is null unless JSON or setWorkingMode fills it.
         */
        @SerializedName("id")
        public String routerPrivateId = "";
        @SerializedName("serial")
        public String routerId = "";
        @SerializedName("bssid_24G")
        public String bssid24G;
        @SerializedName("bssid_5G")
        public String bssid5G;
        @SerializedName("ssid_24G")
        public String ssid24G;
        @SerializedName("ssid_5G")
        public String ssid5G;
        @SerializedName("channel")
        public String routerChannel;
        @SerializedName("work_mode")
        public String workingMode;
        @SerializedName("hardware")
        public String routerModel = "";
        @SerializedName("name")
        public String routerName;
        @SerializedName("rom")
        public String romVersion;
        /**
         * Stored as an int from JSON; isSuperAdmin treats only 1 as true.
         */
        @SerializedName("isSuperAdmin")
        public int superAdmin = 0;
        public String lastReportTime;
        @SerializedName("whc_role")
        public String whcRole;
        @SerializedName("status")
        public String status = "";
        @SerializedName("active_apcli_mode")
        public String relayMode;
        @SerializedName("router_locale")
        public String router_locale;


        /**
         * These fields have no annotation, so their JSON keys are the field names themselves, if
         * the server sends them at all.
         */
        public String ip;
        public String countryCode;
        public boolean isBindOK;
        public boolean isBindOKV2;

        public String ispIcon;
        public String language;

        /**
         * Capability name to int flag. hasCapability treats only the value 1 as present, and
         * getCapabilityValue returns the raw value.
         */
        public Map<String, Integer> capabilities;

        /**
         * Valid only when both the private id and the serial are non-empty.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(routerPrivateId) && !TextUtils.isEmpty(routerId);
        }

        public boolean isSuperAdmin() {
            return superAdmin == 1;
        }

        /**
         * Each model check is a case-insensitive equality test against one constant; a null or
         * empty routerModel makes all of them false.
         */
        public boolean isR1D() {
            return MODEL_R1D.equalsIgnoreCase(routerModel);
        }

        public boolean isR2D() {
            return MODEL_R2D.equalsIgnoreCase(routerModel);
        }

        public boolean isR1CM() {
            return MODEL_R1CM.equalsIgnoreCase(routerModel);
        }

        public boolean isR1CL() {
            return MODEL_R1CL.equalsIgnoreCase(routerModel);
        }

        public boolean isR3() {
            return MODEL_R3.equalsIgnoreCase(routerModel);
        }

        public boolean isR3L() {
            return MODEL_R3L.equalsIgnoreCase(routerModel);
        }

        public boolean isR3P() {
            return MODEL_R3P.equalsIgnoreCase(routerModel);
        }

        public boolean isR3D() {
            return MODEL_R3D.equalsIgnoreCase(routerModel);
        }

        public boolean isR3A() {
            return MODEL_R3A.equalsIgnoreCase(routerModel);
        }

        public boolean isR4AC() {
            return MODEL_R4AC.equalsIgnoreCase(routerModel);
        }

        public boolean isR3G() {
            return MODEL_R3G.equalsIgnoreCase(routerModel);
        }

        public boolean isR3Gv2() {
            return MODEL_R3GV2.equalsIgnoreCase(routerModel);
        }

        public boolean isR3Gv2N() {
            return MODEL_R3GV2N.equalsIgnoreCase(routerModel);
        }

        public boolean isIR1200G() {
            return MODEL_IR1200G.equalsIgnoreCase(routerModel);
        }

        public boolean isR4() {
            return MODEL_R4.equalsIgnoreCase(routerModel);
        }

        public boolean isR4A() {
            return MODEL_R4A.equalsIgnoreCase(routerModel);
        }

        public boolean isR2100() {
            return MODEL_R2100.equalsIgnoreCase(routerModel);
        }

        public boolean isR1350() {
            return MODEL_R1350.equalsIgnoreCase(routerModel);
        }

        public boolean isR3600() {
            return MODEL_R3600.equalsIgnoreCase(routerModel);
        }

        public boolean isRA69() {
            return MODEL_RA69.equalsIgnoreCase(routerModel);
        }

        public boolean isR2350() {
            return MODEL_R2350.equalsIgnoreCase(routerModel);
        }

        public boolean isRM1800() {
            return MODEL_RM1800.equalsIgnoreCase(routerModel);
        }

        public boolean isRM1800C() {
            return MODEL_RM1800C.equalsIgnoreCase(routerModel);
        }

        public boolean isRA50() {
            return MODEL_RA50.equalsIgnoreCase(routerModel);
        }

        public boolean isRA71() {
            return MODEL_RA71.equalsIgnoreCase(routerModel);
        }

        public boolean isRA72() {
            return MODEL_RA72.equalsIgnoreCase(routerModel);
        }

        public boolean isRA74() {
            return MODEL_RA74.equalsIgnoreCase(routerModel);
        }

        public boolean isRA70() {
            return MODEL_RA70.equalsIgnoreCase(routerModel);
        }

        public boolean isRA81() {
            return MODEL_RA81.equalsIgnoreCase(routerModel);
        }

        public boolean isRA80() {
            return MODEL_RA80.equalsIgnoreCase(routerModel);
        }

        public boolean isRB03() {
            return MODEL_RB03.equalsIgnoreCase(routerModel);
        }

        public boolean isCR6606() {
            return MODEL_CR6606.equalsIgnoreCase(routerModel);
        }

        public boolean isCR6608() {
            return MODEL_CR6608.equalsIgnoreCase(routerModel);
        }

        public boolean isCR6609() {
            return MODEL_CR6609.equalsIgnoreCase(routerModel);
        }

        public boolean isCR8808() {
            return MODEL_CR8808.equalsIgnoreCase(routerModel);
        }

        public boolean isTR609() {
            return MODEL_TR609.equalsIgnoreCase(routerModel);
        }

        public boolean isTR606() {
            return MODEL_TR606.equalsIgnoreCase(routerModel);
        }

        /**
         * Groups four models: CR6606, CR6608, CR6609 and TR609. TR606 is not in the group, so code
         * that needs it as well checks isTR606 separately.
         */
        public boolean isM68() {
            return isCR6606() || isCR6608() || isCR6609() || isTR609();
        }

        public boolean isRM2100() {
            return MODEL_RM2100.equalsIgnoreCase(routerModel);
        }

        public boolean isR4C() {
            return MODEL_R4C.equalsIgnoreCase(routerModel);
        }

        public boolean isR4CM() {
            return MODEL_R4CM.equalsIgnoreCase(routerModel);
        }

        public boolean isD01() {
            return MODEL_D01.equalsIgnoreCase(routerModel);
        }

        /**
         * A deny list: any model not named here, including an empty or unknown routerModel,
         * returns true. For example, "R3D" and "" both give true, while "R4A" gives false.
         */
        public boolean isSupportStorage() {
            return !(isR1CL() || isR3L() || isR3A() || isR4AC() || isR4() || isR4A() || isR2100() ||
                    isR1350() || isRM2100() || isR3600() || isRA72() || isRA74() || isRA69() || isRM1800() || isRA81() || isRB03() ||
                    isCR8808() || isRA80() || isRM1800C() || isRA50() || isRA71() || isM68() || isTR606() || isR2350() || isR3Gv2() || isR3Gv2N() || isIR1200G() || isR4C() || isR4CM() || isD01());
        }

        /**
         * False only for the isM68 group and TR606; every other model returns true.
         */
        public boolean isShouldShowGuestWifiForQos() {
            return !(isM68() || isTR606());
        }

        /**
         * True only for the eight listed models; unknown models return false.
         */
        public boolean isSupport160BandWidth() {
            return isR3600() || isRA69() || isRA72() || isRA74() || isRA70() || isRA80() || isRA81() || isCR8808();
        }

        public boolean isSupportTridBandRouter() {
            return isRA70();
        }

        public boolean isSupportWifiOptimizeTip() {
            return isIR1200G();
        }

        // 网易UU加速
        public boolean isSupportNetEasyUU() {
            // Ignores this instance: it reads capabilities from RouterBridge's current RouterInfo,
            // so the answer follows that router whichever object it is called on.
            RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
            return routerInfo.hasCapability("neteasyuu_gametool");
        }

        // 中继模式功能限制
        public boolean isNotSupportControlMeshForWireLess() {
            // Reads RouterBridge's current router. Not in relay mode gives false; wireless relay
            // ("1") gives true; wired relay ("2") gives true only when that router lacks both mesh
            // capabilities checked by isSupportMeshEasy.
            if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
                if (RouterBridge.getInstance().getRouterInfo().isWorkingInWirelessRelayMode()) {
                    return true;
                }

                return !RouterBridge.getInstance().getRouterInfo().isSupportMeshEasy();
            }

            return false;
        }

        // mesh组网
        public boolean isSupportMeshNet() {
            // Checks one capability key on RouterBridge's current router rather than on this
            // instance.
            RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
            return routerInfo.hasCapability("MiMesh");
        }

        // mesh组网
        public boolean isSupportMeshEasy() {
            // True when RouterBridge's current router has either of the two keys, so it is true
            // whenever isEasyMesh or isSupportMiMeshRom is true.
            RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
            return routerInfo.hasCapability("easymesh") || routerInfo.hasCapability("mimesh_rom");
        }

        /**
         * Checks only the first of the two keys used by isSupportMeshEasy, again on RouterBridge's
         * current router.
         */
        public boolean isEasyMesh() {
            RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
            return routerInfo.hasCapability("easymesh");
        }

        public boolean isSupportMiMeshRom() {
            RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
            return routerInfo.hasCapability("mimesh_rom");
        }

        public boolean isSupportEasyConnectRom() {
            RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
            return routerInfo.hasCapability("easy_connect_rom");
        }

        /**
         * Mixes two sources: the mesh capabilities come from RouterBridge's current router, while
         * whcRole is this instance's field and must equal "0". A null whcRole gives false.
         */
        public boolean isSupportMeshNetByCap() {
            return (isSupportMeshNet() || isSupportMeshEasy()) && ROLE_PRIMARY.equals(whcRole);
        }

        // 腾讯游戏加速
        public boolean isSupportTencentGameTool() {
            // Another capability lookup made on RouterBridge's current router, not on this
            // instance.
            return RouterBridge.getInstance().getRouterInfo().hasCapability("tencent_gametool");
        }

        // 智能家居
        public boolean isCompileSmartHome() {
            // Allow list: only the named models return true, and models added later stay false
            // until listed here.
            return isR2100() || isR1350() || isRM2100() || isR3600() || isRA72() || isRA74() || isRA70() || isRA69()
                    || isRM1800() || isRA81() || isRB03() || isCR8808() || isRA80() || isRM1800C() ||
                    isRA50() || isRA71() || isM68() || isTR606() || isR2350();
        }

        // 新版MU设置页面
        public boolean isSupportNewMUSetting() {
            // Allow list, the same as the smart-home list above but without R2100 and RM2100.
            return isR3600() || isRA72() || isRA74() || isRA70() || isRA69() || isR1350() || isRM1800() || isRA81() || isRB03()
                    || isCR8808() || isRA80() || isRM1800C() || isRA50() || isRA71() || isM68() || isTR606() || isR2350();
        }

        // 红米路由
        public boolean isRedMiRouter() {
            // Allow list of nine models; an unknown model returns false.
            return isRM2100() || isRM1800C() || isRA81() || isRB03() || isCR8808() || isRA80() ||
                    isRA71() || isRA50() || isRA74();
        }

        // 显示路由信号强度设置
        public boolean isSupportNewSignalSetting() {
            // The smart-home list plus IR1200G.
            return isR2100() || isR1350() || isRM2100() || isR3600() || isRA72() || isRA74() || isRA70() || isRA69()
                    || isRM1800() || isRA81() || isRB03() || isCR8808() || isRA80() || isRM1800C() || isRA50() || isRA71() || isM68() || isTR606() || isR2350() || isIR1200G();
        }

        // 在文本框中输入共享的wifi名称功能
        public boolean isSupportEdittextShareWifiSsid() {
            return isRM1800() || isRA81() || isRB03() || isCR8808() || isRA80() || isRM1800C() || isRA50()
                    || isRA71() || isRA72() || isRA74() || isRA70() || isM68() || isTR606() || isR2350() || isRA69();
        }

        // 支持5G Wi-Fi
        public boolean isSupportWifi5G() {
            // Deny list: false only for R1CL, R3L, R4C and R4CM, so unknown models count as having
            // 5G Wi-Fi.
            return !(isR1CL() || isR3L() || isR4C() || isR4CM());
        }

        // 智能家居
        public boolean isSupportZigbee() {
            // True for exactly two models, R1D and R1CM.
            return isR1D() || isR1CM();
        }

        // 中继
        public boolean isSupportMiRelay() {
            // Deny list: all models except R1CL, R3L, R3A and R4AC return true, including unknown
            // ones.
            return !(isR1CL() || isR3L() || isR3A() || isR4AC());
        }

        // 需要接入外置存储
        public boolean isNeedExternalDisk() {
            // Allow list of five models; isSupportInstantInstallMpk reuses four of them.
            return isR1CM() || isR3() || isR3P() || isR3G() || isRA70();
        }

        // 存储系统到usb
        public boolean needDeploySystemOnUsb() {
            // Only R1CM returns true.
            return isR1CM();
        }

        // 平台类型
        public boolean isMTKCore() {
            // Allow list of nine models. A model in neither this list nor the next, such as R1D,
            // returns false from both.
            return isR1CM() || isR1CL() || isR3() || isR3L() || isR3P() || isR3A() || isR4AC() || isR3G() || isRA71();
        }

        // 平台类型
        public boolean isQualcommCore() {
            // Allow list that does not overlap the previous one; RA71 appears only in the previous
            // list.
            return isR3600() || isRA72() || isRA74() || isRA70() || isRA69() || isR1350() || isRM1800() || isCR8808() || isRA81() || isRA80() || isRM1800C() || isRA50()
                    || isR2350();
        }

        // 内置硬盘
        public boolean isHasInnerDisk() {
            // Unlike the mesh checks, this one reads this instance's own capabilities.
            return hasCapability("builtin_hdd");
        }

        public boolean needUploadVideoThumb() {
            return isR1D() || isR2D() || isR3D();
        }

        /**
         * Written as a chain of negations, so it works as a deny list: unknown models return true.
         */
        public boolean isSupportWeekReport() {
            return !isR3600() && !isRA72() && !isRA74() && !isRA70() && !isRA69() && !isR1350() && !isR2350() && !isIR1200G() && !isRM1800()
                    && !isRA81() && !isRB03() && !isCR8808() && !isRA80() && !isRM1800C() && !isRA50() && !isRA71() && !isM68() && !isTR606();
        }

        /**
         * The country test needs an exact, case-sensitive "CN" on RouterBridge's current router.
         * The capability is then read from that same router, not from this instance.
         */
        public boolean isSupportShowSecurityCenter() {
            boolean isChina = "CN".equals(RouterBridge.getInstance().getRouterInfo().countryCode);
            if (isChina) {
                RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
                return routerInfo != null && routerInfo.hasCapability("security_center");
            }
            return false;
        }

        /**
         * Needs the value to equal exactly 1. For example, {key: 1} gives true, while {key: 0},
         * {key: 2} or a missing key gives false. It is synchronized on this instance, together
         * with getCapabilityValue.
         */
        public synchronized boolean hasCapability(String name) {
            return capabilities != null && capabilities.containsKey(name)
                    && capabilities.get(name) == 1;
        }

        // 支持即时安装MPK的机型
        public boolean isSupportInstantInstallMpk() {
            // True for four listed models, or for any router whose own capabilities report a
            // built-in disk.
            return isR3() || isR3P() || isR3G() || isRA70() || isHasInnerDisk();
        }

        /**
         * Returns the stored value, even 0 or 2, when the key is present. defaultValue is used
         * only when the map is null or lacks the key; for example, a missing key with default 5
         * returns 5.
         */
        public synchronized int getCapabilityValue(String name, int defaultValue) {
            if (capabilities != null && capabilities.containsKey(name)) {
                return capabilities.get(name);
            }
            return defaultValue;
        }

        /**
         * Maps the string code to the enum. For example, "100" gives SAFE_MODE, while "0" and any
         * unknown code, such as "7", give NORMAL. workingMode must be non-null, because a switch
         * on a null String throws NullPointerException.
         */
        public WorkingMode getWorkingMode() {
            switch (workingMode) {
                case WORKING_MODE_WIRELESS_RELAY:
                    return WorkingMode.WIRELESS_RELAY;
                case WORKING_MODE_WIRE_RELAY:
                    return WorkingMode.WIRE_RELAY;
                case WORKING_MODE_SAFE_MODE:
                    return WorkingMode.SAFE_MODE;
                case WORKING_MODE_NORMAL:
                default:
                    return WorkingMode.NORMAL;
            }
        }

        /**
         * Writes back only the three listed modes; any other value leaves workingMode as it was.
         */
        public void setWorkingMode(WorkingMode mode) {
            if (mode == WorkingMode.WIRELESS_RELAY) {
                workingMode = WORKING_MODE_WIRELESS_RELAY;
            } else if (mode == WorkingMode.WIRE_RELAY) {
                workingMode = WORKING_MODE_WIRE_RELAY;
            } else if (mode == WorkingMode.NORMAL) {
                workingMode = WORKING_MODE_NORMAL;
            }
        }

        public static enum WorkingMode {
            NORMAL, WIRELESS_RELAY, WIRE_RELAY, SAFE_MODE
        }

        /**
         * Compares with equals against the constants, so a null workingMode gives false, and only
         * "1" and "2" count as relay.
         */
        public boolean isWorkingInRelayMode() {
            return WORKING_MODE_WIRELESS_RELAY.equals(workingMode)
                    || WORKING_MODE_WIRE_RELAY.equals(workingMode);
        }

        /**
         * True only for the code "1".
         */
        public boolean isWorkingInWirelessRelayMode() {
            return WORKING_MODE_WIRELESS_RELAY.equals(workingMode);
        }

        /**
         * True only when relayMode is exactly the string "2"; null gives false.
         */
        public boolean isRelayBy5G() {
            return "2".equals(relayMode);
        }

        /**
         * Same check for the string "3"; at most one of these two methods is true at a time.
         */
        public boolean isRelayBy5G2() {
            return "3".equals(relayMode);
        }

        /**
         * Copies through Java serialization: the object is written to a byte array and read back.
         * Every object reachable from its serialized fields must be Serializable, or writeObject
         * throws NotSerializableException. The caller casts the returned Object.
         */
        public Object deepCopy() throws IOException, ClassNotFoundException {
            // 序列化
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // Wrapping the in-memory stream means no file or network I/O takes place; the
            // IOException in the signature comes from the stream APIs.
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(this);

            // 反序列化
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            // Reading from a copy of the written bytes builds new objects, so the result shares no
            // mutable state, such as the capabilities map, with this instance.
            ObjectInputStream oi = new ObjectInputStream(bi);

            return (oi.readObject());

        }

        /**
         * Returns true for every router and ignores model and capabilities.
         */
        public boolean isSupportComplexQos() {
            return true;
        }

    }
}
