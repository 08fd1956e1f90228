/*
 * Builds one log record as JSON for upload. Common device and app fields come from the context,
 * and the subclass's own fields from getValue go under "params". Subclasses must call setBasicAttr
 * in their constructor and implement getSendFlag and getValue. The flag bits tell callers whether
 * to store the report or send it directly. getSendStr serializes the record and can trim the
 * params detail so the string fits a single UDP-sized payload.
 */
package cn.sybedor.android.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.sybedor.android.utils.ConstInfo;
import cn.sybedor.android.utils.ConstInfo.ConstKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * report：设计用来上报日志，故在此处对string形式的json数据进行长度校验
 * </p>
 */
public abstract class AbsReport {

    public static final String KEY_SOURCE = "source";

    public static final String KEY_APP_VER = "appver";

    public static final String KEY_TYPE = "type";

    public static final String KEY_NAME = "name";

    public static final String KEY_DEVICEID = "deviceid";

    public static final String KEY_CHANNEL = "channel";

    public static final String KEY_TIME = "t";

    public static final String KEY_DETAIL = "detail";

    public static final String KEY_PACKAGE = "package";

    public static final String KEY_PARAMS = "params";

    public static final String KEY_UID = "uid";

    public static final String KEY_ACCOUNT = "account";

    public static final String KEY_EXTRA = "extra";

    public static final String KEY_NETWORK = "net";

    private static final String LOG_TAG = "AbsReport";

    public static final String PREF_USERID = "ksc_account";

    private static final int ANDROID_SOURCE = 2;

    /**
     * The three FLAG_ bits are independent and may be combined. isNeedStore, isUdpDirectSend and
     * isTcpDirectSend each test one bit of getSendFlag.
     */
    public static final int FLAG_UDP_DIRECT = 1 << 1;

    public static final int FLAG_TCP_DIRECT = 1 << 2;

    public static final int FLAG_TCP_PANDDING = 1 << 0;

    /**
     * The limit is compared against String.length(), so it counts UTF-16 chars, not encoded bytes.
     */
    private static final int MAX_UDP_SIZE = 1500;

    public final String type;

    private long time;

    private String name;

    private String extra;

    private String account;

    protected AbsReport(String type) {
        this.type = type;
        // The timestamp is fixed in seconds when the report is created, so a stored report keeps
        // its creation time however late it is sent.
        this.time = System.currentTimeMillis() / 1000;
    }

    protected abstract int getSendFlag();

    public boolean isTcpDirectSend() {
        return (getSendFlag() & FLAG_TCP_DIRECT) != 0;
    }

    public boolean isUdpDirectSend() {
        return (getSendFlag() & FLAG_UDP_DIRECT) != 0;
    }

    public boolean isNeedStore() {
        return (getSendFlag() & FLAG_TCP_PANDDING) != 0;
    }

    /**
     * Reports with equal type, name and extra get the same key. A null name or extra is appended
     * as the text "null", so it still hashes consistently.
     */
    public String getKey() {
        return String.valueOf(new StringBuilder(String.valueOf(type)).append(getName())
                .append(this.getExtra()).toString().hashCode());
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getExtra() {
        return extra;
    }

    protected int getSource() {
        return ANDROID_SOURCE;
    }

    /**
     * The extra values are joined with ", ", so ("a", "b") gives "a, b". No values leaves extra
     * null, and putOpt then omits the "extra" key.
     */
    protected void setBasicAttr(String account, String name, String... extra) {
        this.account = account;
        this.name = name;

        if (extra != null && extra.length > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(extra[0]);
            for (int i = 1; i < extra.length; i++) {
                sb.append(", ");
                sb.append(extra[i]);
            }
            this.extra = sb.toString();
        } else {
            this.extra = null;
        }
    }

    protected abstract JSONObject getValue() throws JSONException;

    protected JSONObject getStoreData(Context context) {
        return getBasicData(context);
    }

    /**
     * res is assigned before trimming, so if a JSONException occurs later the untrimmed string is
     * still returned.
     */
    public String getSendStr(Context context, boolean needCutOff) {
        String res = null;
        try {
            JSONObject basicInfo = getBasicData(context);
            res = basicInfo.toString();

            int resSize = res == null ? 0 : res.length();
            if (needCutOff && resSize > MAX_UDP_SIZE) {
                // getJSONObject throws when "params" is absent, for example when getValue failed
                // in getBasicData. The catch below then returns the untrimmed string.
                JSONObject params = basicInfo.getJSONObject(KEY_PARAMS);
                String detail = params.optString(KEY_DETAIL, null);
                int detailSize = detail != null ? detail.length() : 0;
                // Shrinks detail by the overflow. For a 1700-char record with a 400-char detail:
                // 400 + 1500 - 1700 = 200 chars kept. With a 150-char detail the sum is -50, which
                // is clamped to 0, so the key is removed.
                detailSize += MAX_UDP_SIZE - resSize;
                detailSize = Math.max(detailSize, 0);

                detail = detail != null ? detail.substring(0, detailSize) : null;
                if (TextUtils.isEmpty(detail)) {
                    params.remove(KEY_DETAIL);
                } else {
                    params.put(KEY_DETAIL, detail);
                }
                basicInfo.put(KEY_PARAMS, params);

                res = basicInfo.toString();
            }
        } catch (JSONException e) {
            Log.d(LOG_TAG, "Failed create send string for type:" + this.type);
        }
        return res;
    }

    /**
     * Looks up the uid stored under the account name in the "ksc_account" preferences. It returns
     * null when none is stored.
     */
    public String getUid(Context context, String account) {
        SharedPreferences localSp = context.getSharedPreferences(PREF_USERID,
                Context.MODE_MULTI_PROCESS);
        return localSp.getString(account, null);
    }

    /**
     * On a JSONException the error is logged and the partly filled object is returned. Keys put
     * before the failure remain.
     */
    private JSONObject getBasicData(Context context) {
        JSONObject res = new JSONObject();
        try {
            res.put(KEY_SOURCE, getSource());
            String value = ConstInfo.get(context, ConstKey.APP_VERSION);
            res.put(KEY_APP_VER, value);
            res.put(KEY_TYPE, type);
            res.put(KEY_NAME, getName());
            value = ConstInfo.get(context, ConstKey.DEVICE_ID);
            res.put(KEY_DEVICEID, value);
            value = getUid(context, account);
            // "-1" marks a report whose account has no stored uid.
            res.putOpt(KEY_UID, value != null ? value : "-1");
            value = getAccount();
            res.put(KEY_ACCOUNT, value != null ? value : "");
            value = ConstInfo.get(context, ConstKey.CHANNEL);
            res.put(KEY_CHANNEL, value != null ? value : "");
            res.put(KEY_TIME, time);
            res.put(KEY_NETWORK, getNetType(context));
            value = ConstInfo.get(context, ConstKey.APP_PACKAGE);
            res.put(KEY_PACKAGE, value);
            JSONObject params = getValue();
            params.putOpt(KEY_EXTRA, extra);
            res.put(KEY_PARAMS, params);
        } catch (JSONException e) {
            android.util.Log.e(LOG_TAG, "generate basic data failed", e);
        }
        return res;
    }

    /**
     * Returns "none" without an active network. Mobile networks report only the subtype name, and
     * other types report "TYPE_subtype". With no subtype, only the type name is returned.
     */
    public static String getNetType(Context context) {
        ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connect != null) {
            networkInfo = connect.getActiveNetworkInfo();
        }

        String typeName = "none";
        String extraInfo;
        int type;
        if (networkInfo != null) {
            typeName = networkInfo.getTypeName();
            type = networkInfo.getType();
            extraInfo = networkInfo.getSubtypeName();
            if (!TextUtils.isEmpty(extraInfo)) {
                if (type == ConnectivityManager.TYPE_MOBILE)
                    typeName = extraInfo;
                else
                    typeName += "_" + extraInfo;
            }
        }
        return typeName;
    }
}
