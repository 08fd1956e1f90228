/*
 * Runs rate-limited diagnostics of the router file tunnel and reports the results as statistics
 * events. runTunnelTest reads a remote on/off switch for the router model, cached locally for two
 * hours. It allows a run only if the current network type, Wi-Fi or mobile, is under its run count
 * and its last run is older than a minimum delay. runAllTests then starts three background tasks:
 * a direct tunnel download, a STUN probe and a relay download. Both downloads hash the received
 * file with SHA-1 and report whether it matched an expected digest, along with the elapsed time.
 */
package com.xiaomi.router.tunnel;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.AsyncTaskUtils;
import com.xiaomi.router.common.PreferenceUtils;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.statistics.RouterStatistics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class TunnelTest {

    public static void runTunnelTest() {
        final RouterApi.RouterModel model = XMRouterApplication.routerManager.getRouterModel();
        // The tag names the model, e.g. "tunnel-test-R1D", and any other model gives
        // "tunnel-test-unknown"; it serves as the switch config id and inside the cache keys.
        final String tag = String.format("tunnel-test-%s", model == RouterApi.RouterModel.R1D ? "R1D" : model == RouterApi.RouterModel.R1CM ? "R1CM" : "unknown");
        fetchRemoteSwitchConfig(tag, XMRouterApplication.routerManager.getRouterInfo().routerPrivateId, new AsyncResponseHandler() {
            @Override
            public void onSuccess(Object obj) {
                onRemoteSwitchConfig((JSONObject) obj);
            }

            public void onRemoteSwitchConfig(JSONObject json) {
                MyLog.d("getRemoteSwitchConfig<onSuccess>: %s", String.valueOf(json));
                // A null config ends the check without running anything or logging a reason.
                if (json != null) {
                    RemoteSwitchConfig config = new RemoteSwitchConfig(json);
                    if (!config.isActive()) {
                        MyLog.d("remote switch is disabled: %s", tag);
                        return;
                    }
                    // These are the limits for this network type, with 10 and 86400000 ms (24
                    // hours) passed as defaults.
                    int maxCount = config.getMaxCount(10);
                    long minDelay = config.getMinDelay(86400000);
                    long now = System.currentTimeMillis();
                    // Wi-Fi and mobile keep separate counters and timestamps, so each has its own
                    // quota; other connection types, or no connection, run nothing.
                    if (NetworkUtils.isConnected(GlobalData.getApp())) {
                        if (NetworkUtils.isWifi(GlobalData.getApp())) {
                            // Both conditions must hold. With maxCount 10 and a 24 h delay, a
                            // count of 3 and a last run 25 h ago allow a run, while a count of 10
                            // or a last run 23 h ago do not. The first run always passes the time
                            // check because the stored timestamp defaults to 0.
                            if (PreferenceUtils.getInt2(GlobalData.getApp(), "wifi_count", 0) < maxCount &&
                                    PreferenceUtils.getLong2(GlobalData.getApp(), "wifi_last_timestamp", 0L) + minDelay < now) {
                                // The counter and timestamp are updated before the tests start, so
                                // a run counts against the quota even if the tests fail; nothing
                                // in this file resets the counter.
                                PreferenceUtils.incrementPrefCounter(GlobalData.getApp(), "wifi_count");
                                PreferenceUtils.putLong2(GlobalData.getApp(), "wifi_last_timestamp", now);
                                runAllTests("WIFI");
                            }
                        } else if (NetworkUtils.isMobile(GlobalData.getApp())) {
                            if (PreferenceUtils.getInt2(GlobalData.getApp(), "g3_count", 0) < maxCount &&
                                    PreferenceUtils.getLong2(GlobalData.getApp(), "g3_last_timestamp", 0L) + minDelay < now) {
                                PreferenceUtils.incrementPrefCounter(GlobalData.getApp(), "g3_count");
                                PreferenceUtils.putLong2(GlobalData.getApp(), "g3_last_timestamp", now);
                                runAllTests("3G");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(RouterError error) {
                MyLog.e("getRemoteSwitchConfig<onFailure>: %s", error);
            }
        });
    }

    /**
     * Delivers the switch config to the handler either from the preference cache, when the cached
     * copy is younger than two hours, or from the router manager, which also refreshes the cache.
     */
    private static void fetchRemoteSwitchConfig(String appId, String deviceId, final AsyncResponseHandler<JSONObject> handler) {
        final String cacheKey = String.format("remote-switch-%s", appId);
        final String cacheTimeKey = String.format("remote-switch-%s-cache-time", appId);
        long now = System.currentTimeMillis();
        if (PreferenceUtils.contains2(GlobalData.getApp(), cacheTimeKey)) {
            // The fallback of now matters only if the key vanished between the two reads; in that
            // case the cache counts as fresh.
            long cacheTime = PreferenceUtils.getLong2(GlobalData.getApp(), cacheTimeKey, now);
            String switchConfig = PreferenceUtils.getAppString(cacheKey, null);
            // 7200000 ms is two hours; an expired or empty cached value falls through to a network
            // fetch.
            if (cacheTime + 7200000 > now && !TextUtils.isEmpty(switchConfig)) {
                try {
                    MyLog.d("getRemoteSwitchConfig, using cached config: %s", switchConfig);
                    handler.onSuccess(new JSONObject(switchConfig));
                    return;
                } catch (JSONException e) {
                    // A cached value that cannot be parsed is logged, and the method goes on to
                    // fetch a fresh config instead of failing.
                    MyLog.e("Unable to parse local switchConfig: %s", switchConfig);
                }
            }
        }
        XMRouterApplication.routerManager.getRemoteSwitchConfig(appId, deviceId, new AsyncResponseHandler() {
            @Override
            public void onSuccess(Object obj) {
                cacheAndDispatch((JSONObject) obj);
            }

            public void cacheAndDispatch(JSONObject json) {
                // Only a non-null config is cached, but the handler still gets null, which
                // runTunnelTest ignores.
                if (json != null) {
                    PreferenceUtils.putString2(GlobalData.getApp(), cacheKey, json.toString());
                    PreferenceUtils.putLong2(GlobalData.getApp(), cacheTimeKey, System.currentTimeMillis());
                }
                handler.onSuccess(json);
            }

            @Override
            public void onFailure(RouterError error) {
                // Failures are not cached, so the next call tries the network again.
                handler.onFailure(error);
            }
        });

    }

    /**
     * Starts three independent background tests; each reports its own statistics event, tagged
     * with the network type, e.g. "WIFI".
     */
    public static void runAllTests(final String tag) {
        try {
            // Every reported elapsed time counts from this shared start, including any time a task
            // waits in the thread pool.
            final long timeBegin = System.currentTimeMillis();
            // This subclass receives the downloaded file chunk by chunk. Its digest field is
            // created during construction, so a missing SHA-1 algorithm throws here, before any
            // task is queued, and is caught at the end.
            final TunnelJNI jni = new TunnelJNI() {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                protected final char[] hexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

                public String toHex(byte[] raw) {
                    char[] hex = new char[2 * raw.length];
                    for (int i = 0; i < raw.length; i++) {
                        int value = raw[i] & 255;
                        // Writes the high half of the byte, then the low half, e.g. byte 0x3C
                        // becomes '3' then 'C'.
                        hex[i * 2] = this.hexChars[value >>> 4];
                        hex[(i * 2) + 1] = this.hexChars[value & 15];
                    }
                    return new String(hex);
                }

                @Override
                protected void onChunk(long offset, byte[] chunk, boolean isLastChunk) {
                    // Chunks must arrive in file order for the running hash to match; digest()
                    // resets the hash after the last chunk.
                    digest.update(chunk);
                    if (isLastChunk) {
                        String sum = toHex(digest.digest()).toLowerCase();
                        StringBuffer detailBuffer = new StringBuffer(tag).append(",");
                        // The report reads "tag,0,ms" when the file hashes to the expected value
                        // and "tag,1,ms" otherwise, e.g. "WIFI,0,1520".
                        if (sum.equalsIgnoreCase("2672275fe0c456fb671e4f417fb2f9892c7573ba")) {
                            detailBuffer.append("0,");
                        } else {
                            detailBuffer.append("1,");
                        }
                        detailBuffer.append(System.currentTimeMillis() - timeBegin);
                        RouterStatistics.reportEvent(true, "tunnel_test", detailBuffer.toString());
                    }
                }

                @Override
                protected void onError(int status, String description) {
                    // Errors report the native status where a success would put 0 or 1, e.g.
                    // status 5 gives "3G,5,800".
                    RouterStatistics.reportEvent(true, "tunnel_test", new StringBuffer(tag).append(",")
                            .append(status).append(",").append(System.currentTimeMillis() - timeBegin).toString());
                }
            };
            AsyncTaskUtils.executeOnThreadPool(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // The account argument is the same user id, fetched a second time.
                    String account = XMRouterApplication.routerManager.getUserId();
                    String serviceToken = XMRouterApplication.routerManager.getServiceToken();
                    String securityToken = XMRouterApplication.routerManager.getSecurityKey();
                    String userId = XMRouterApplication.routerManager.getUserId();
                    String deviceId = XMRouterApplication.routerManager.getRouterInfo().routerPrivateId;
                    // All credentials must be non-empty. Otherwise only a log line is written,
                    // with the tokens masked as <empty> or <hidden>, and this test reports no
                    // event.
                    if (!TextUtils.isEmpty(serviceToken) && !TextUtils.isEmpty(securityToken) && !TextUtils.isEmpty(userId) &&
                            !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty("stun.tunnel.example")) {
                        // Downloads the test file from offset 0 through the named host; results
                        // arrive through this listener's onChunk or onError.
                        jni.downloadFile(true, "stun.tunnel.example", 3478, "",
                                account, userId, serviceToken, securityToken, deviceId, "/opt/filetunnel/test_file_1", 0);
                    } else {
                        MyLog.e(String.format("Insufficient data (service token: %s, ssecurity: %s, user id: %s, device id: %s)",
                                TextUtils.isEmpty(serviceToken) ? "<empty>" : "<hidden>",
                                TextUtils.isEmpty(securityToken) ? "<empty>" : "<hidden>", userId, deviceId));
                    }
                    return null;
                }
            }, new Void[0]);
            AsyncTaskUtils.executeOnThreadPool(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // The STUN probe is a static call and reports its result's toString as the
                    // event detail, with no tag or timing.
                    RouterStatistics.reportEvent(true, "tunnel_stun_test", TunnelJNI.stunTest("stun.tunnel.example", 3478).toString());
                    return null;
                }
            }, new Void[0]);
            // Same hashing listener as above, but it reports under tunnel_relay_test so direct and
            // relay results stay apart. It is built after the first two tasks are queued, so a
            // SHA-1 failure here leaves those tasks running.
            final TunnelJNI relayJni = new TunnelJNI() {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                protected final char[] hexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

                public String toHex(byte[] raw) {
                    char[] hex = new char[2 * raw.length];
                    for (int i = 0; i < raw.length; i++) {
                        int value = raw[i] & 255;
                        hex[i * 2] = this.hexChars[value >>> 4];
                        hex[(i * 2) + 1] = this.hexChars[value & 15];
                    }
                    return new String(hex);
                }

                @Override
                protected void onChunk(long offset, byte[] chunk, boolean isLastChunk) {
                    digest.update(chunk);
                    if (isLastChunk) {
                        String sum = toHex(digest.digest()).toLowerCase();
                        StringBuffer detailBuffer = new StringBuffer(tag).append(",");
                        if (sum.equalsIgnoreCase("2672275fe0c456fb671e4f417fb2f9892c7573ba")) {
                            detailBuffer.append("0,");
                        } else {
                            detailBuffer.append("1,");
                        }
                        detailBuffer.append(System.currentTimeMillis() - timeBegin);
                        RouterStatistics.reportEvent(true, "tunnel_relay_test", detailBuffer.toString());
                    }
                }

                @Override
                protected void onError(int status, String description) {
                    RouterStatistics.reportEvent(true, "tunnel_relay_test", new StringBuffer(tag).append(",")
                            .append(status).append(",").append(System.currentTimeMillis() - timeBegin).toString());
                }
            };
            AsyncTaskUtils.executeOnThreadPool(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    String serviceToken = XMRouterApplication.routerManager.getServiceToken();
                    String securityToken = XMRouterApplication.routerManager.getSecurityKey();
                    String userId = XMRouterApplication.routerManager.getUserId();
                    String deviceId = XMRouterApplication.routerManager.getRouterInfo().routerPrivateId;
                    // The relay path needs no account or host, only these four values.
                    if (!TextUtils.isEmpty(serviceToken) && !TextUtils.isEmpty(securityToken) && !TextUtils.isEmpty(userId) &&
                            !TextUtils.isEmpty(deviceId)) {
                        relayJni.downloadFileRelay(userId, serviceToken, securityToken,
                                deviceId, "/opt/filetunnel/test_file_1", 0);
                    } else {
                        MyLog.e(String.format("Insufficient data (service token: %s, ssecurity: %s, user id: %s, device id: %s)",
                                TextUtils.isEmpty(serviceToken) ? "<empty>" : "<hidden>",
                                TextUtils.isEmpty(securityToken) ? "<empty>" : "<hidden>", userId, deviceId));
                    }
                    return null;
                }
            }, new Void[0]);
        } catch (NoSuchAlgorithmException nsae) {
            // Only the listener constructions above can throw this exception.
            MyLog.logException("NoSuchAlgorithmException", nsae);
        }
    }

}
