/*
 * Fetches a user's nickname and avatar URL from an account web service and caches the results in
 * memory by the ids string. load answers a cache hit at once. Otherwise it runs an AsyncTask
 * through AsyncTaskExecutor. Its background step makes an HTTP GET and parses the JSON reply, and
 * its post-execute step on the main thread caches the result and calls back. A non-200 status, an
 * absent body or any exception leaves the result null, which is reported through onFailure.
 */
package com.xiaomi.router.common.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterConstants;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoLoader {
    public static class UserInfo {
        public String id;
        public String nick;
        public String icon;
    }

    public interface UserInfoCallback {
        void onSuccess(UserInfo userInfo);

        void onFailure();
    }

    /**
     * Static, and only ever added to in the code here. Keys are the exact ids string, so
     * differently spelled lists of the same ids are separate entries.
     */
    private static Map<String, UserInfo> cache = new HashMap<String, UserInfo>();

    public static void load(final String ids, final UserInfoCallback callback) {
        // On a hit the callback runs synchronously, before load returns.
        if (cache.containsKey(ids)) {
            if (callback != null) {
                callback.onSuccess(cache.get(ids));
            }
        } else {
            AsyncTaskExecutor.executeTask(new AsyncTask<Object, Void, UserInfo>() {
                @Override
                protected UserInfo doInBackground(Object... params) {
                    return fetchUserInfo(params);
                }

                @Override
                protected void onPostExecute(UserInfo userInfo) {
                    deliverResult(userInfo);
                }

                protected UserInfo fetchUserInfo(Object... params) {
                    HttpClient client = new DefaultHttpClient();
                    HttpContext context = new BasicHttpContext();
                    // The base address comes from a system property with a built-in default, and
                    // ids goes into the query unchanged.
                    HttpGet get = new HttpGet(String.format(System.getProperty(RouterConstants.PROP_ACCOUNT_BASE_URL, "https://api.account.example") + "/pass/usersCard?ids=%s", ids));
                    UserInfo info = null;
                    try {
                        HttpResponse response = client.execute(get, context);
                        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                            HttpEntity entity = response.getEntity();
                            if (entity != null) {
                                HttpEntity httpEntity =  new BufferedHttpEntity(entity);
                                String responseString = EntityUtils.toString(httpEntity, "UTF-8");
                                JSONObject json = new JSONObject(responseString);
                                JSONObject jsonData = json.getJSONObject("data");
                                JSONArray listArray = jsonData.getJSONArray("list");
                                // Only the first element of data.list is read. A missing key or an
                                // empty list throws, and the catch turns that into a null result.
                                JSONObject data = listArray.getJSONObject(0);
                                String nick = data.optString("miliaoNick");
                                if (TextUtils.isEmpty(nick)) {
                                    nick = data.optString("aliasNick");
                                }
                                String icon = data.optString("miliaoIcon");
                                if (!TextUtils.isEmpty(icon)) {
                                    // Inserts a size suffix before the last dot, e.g. avatar.jpg
                                    // becomes avatar_320.jpg. An icon with no dot makes substring
                                    // throw, which fails the whole load.
                                    int pos = icon.lastIndexOf(".");
                                    icon = icon.substring(0, pos) + "_"
                                            + 320 + icon.substring(pos);
                                }
                                info = new UserInfo();
                                info.id = ids;
                                info.nick = nick;
                                info.icon = icon;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on every path, closing the per-call client's connections.
                        client.getConnectionManager().shutdown();
                    }
                    return info;
                }

                // With no callback the result is dropped and nothing is cached.
                protected void deliverResult(UserInfo userInfo) {
                    if (callback != null) {
                        if (userInfo != null) {
                            cache.put(userInfo.id, userInfo);
                            callback.onSuccess(userInfo);
                        } else {
                            callback.onFailure();
                        }
                    }
                }
            });
        }
    }
}
