/*
 * Looks up a user's nickname and avatar URL from an account web service and hands the result to a
 * callback, keeping successful lookups in an in-memory map per user id. An id already in the map
 * is answered at once on the caller's thread. Otherwise an AsyncTask sends the HTTP request and
 * parses the JSON in the background, returning a filled AccountInfo2 or null. Its completion step
 * stores a non-null result in the map and calls onSuccess, or calls onError on null. Exceptions
 * raised while requesting or parsing are caught, so they also end in the onError path.
 */
package com.xiaomi.router.common.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterConstants;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccountInfoLoader {

    public static class AccountInfo2 {
        public String userId;
        public String nickname;
        public String avatarUrl;
    }

    public interface AccountInfoCallback {
        void onSuccess(AccountInfo2 accountInfo);

        void onError();
    }

    /**
     * Keyed by user id and filled only in onPostExecute; nothing removes entries, so a loaded id
     * is served from memory while the class stays loaded.
     */
    private static Map<String, AccountInfo2> accountCache = new HashMap<>();

    public static void loadAccountInfo(final String userId, final AccountInfoCallback callback) {

        if (accountCache.containsKey(userId)) {
            if (callback != null)
                callback.onSuccess(accountCache.get(userId));

        } else {
            AsyncTaskUtils.executeParallel(new AsyncTask<Object, Object, AccountInfo2>() {
                @Override
                protected AccountInfo2 doInBackground(Object... params) {
                    HttpClient httpclient = new DefaultHttpClient();
                    BasicHttpContext localContext = new BasicHttpContext();
                    // A system property can replace the base URL; the %s placeholder is filled
                    // with the user id on the next line.
                    String url = System.getProperty(RouterConstants.PROP_ACCOUNT_BASE_URL, "https://api.account.xiaomi.com") + "/pass/usersCard?ids=%s";
                    HttpGet httpGet = new HttpGet(String.format(url, userId));
                    HttpResponse imgResponse;
                    HttpEntity imgHttpEntity;
                    AccountInfo2 accountInfo2 = null;
                    try {
                        imgResponse = httpclient.execute(httpGet, localContext);
                        if (imgResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                            imgHttpEntity = imgResponse.getEntity();
                            if (imgHttpEntity != null) {
                                // The whole body is buffered and decoded as UTF-8 before parsing.
                                String body = EntityUtils.toString(new BufferedHttpEntity(imgHttpEntity), "UTF-8");

                                // The response must have the shape {"data":{"list":[...]}} and
                                // only the first list entry is used; a missing key or an empty
                                // list throws JSONException, which the catch below turns into a
                                // null result.
                                JSONObject json = new JSONObject(body);
                                JSONObject data = json.getJSONObject("data");
                                JSONArray list = data.getJSONArray("list");
                                JSONObject user = list.getJSONObject(0);
                                String nickname = user.optString("miliaoNick");

                                // optString yields an empty string for an absent key, so an absent
                                // or empty primary nickname falls back to the alias nickname.
                                if (TextUtils.isEmpty(nickname)) {
                                    nickname = user.optString("aliasNick");
                                }

                                String iconUrl = user.optString("miliaoIcon");

                                if (!TextUtils.isEmpty(iconUrl)) {
                                    // insert "_320" before the file extension
                                    int index = iconUrl.lastIndexOf(".");
                                    iconUrl = iconUrl.substring(0, index) + "_320" + iconUrl.substring(index);
                                }

                                accountInfo2 = new AccountInfo2();
                                accountInfo2.userId = userId;
                                accountInfo2.nickname = nickname;
                                accountInfo2.avatarUrl = iconUrl;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Each call builds its own client, so its connections are released here
                        // after both success and failure.
                        httpclient.getConnectionManager().shutdown();
                    }

                    return accountInfo2;
                }

                // Runs on the UI thread after doInBackground, so the callback is never invoked
                // from the worker thread.
                @Override
                protected void onPostExecute(AccountInfo2 accountInfo2) {
                    if (callback != null) {
                        if (accountInfo2 != null) {
                            accountCache.put(accountInfo2.userId, accountInfo2);

                            callback.onSuccess(accountInfo2);
                        } else
                            callback.onError();
                    }
                }
            });
        }
    }
}
