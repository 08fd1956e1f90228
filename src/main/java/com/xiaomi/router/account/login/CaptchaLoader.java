/*
 * Downloads a captcha image over HTTP on a background task and returns it to a callback on the UI
 * thread, along with the "ick" cookie the server set. The request gets its own client and cookie
 * store, so cookies from separate loads are not shared. Any failure, including a non-200 status,
 * an empty body or an exception, ends in onFailure.
 */
package com.xiaomi.router.account.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.xiaomi.router.common.util.AsyncTaskExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

@Deprecated
public class CaptchaLoader {

    /**
     * Holds the decoded image and the parts of the "ick" cookie; the cookie fields stay null when
     * the response set no such cookie.
     */
    public static class CaptchaResult {
        public Bitmap image;

        public String cookieValue;
        public String cookieDomain;
        public String cookiePath;
    }

    public interface CaptchaCallback {
        void onFailure();
        void onSuccess(CaptchaResult result);
    }

    /**
     * fetchCaptcha runs in doInBackground, and its result reaches deliver through onPostExecute,
     * so the callback runs on the thread that handles AsyncTask post-execution.
     */
    public static void load(final String url, final CaptchaCallback callback) {
        AsyncTaskExecutor.executeTask(new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return fetchCaptcha(objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                deliver((CaptchaResult) o);
            }

            protected CaptchaResult fetchCaptcha(Object... params) {
                HttpClient httpClient = new DefaultHttpClient();

                CookieStore cookieStore = new BasicCookieStore();
                HttpContext localContext = new BasicHttpContext();
                // Attaching the store under the context's cookie-store key makes the client record
                // response cookies into cookieStore, which the loop below reads.
                localContext.setAttribute("http.cookie-store", cookieStore);

                HttpGet httpGet = new HttpGet(url);

                // Stays null on every failure path, and deliver maps null to onFailure.
                CaptchaResult result = null;
                try {
                    HttpResponse response =httpClient.execute(httpGet, localContext);
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            // BitmapFactory returns null for undecodable data, but the result is
                            // still built, so onSuccess can receive a null image.
                            Bitmap image = BitmapFactory.decodeStream(entity.getContent());
                            result = new CaptchaResult();
                            result.image = image;

                            // Only the first cookie named "ick" is copied; the others are ignored.
                            for (Cookie cookie : cookieStore.getCookies()) {
                                if ("ick".equals(cookie.getName())) {
                                    result.cookieValue = cookie.getValue();
                                    result.cookieDomain = cookie.getDomain();
                                    result.cookiePath = cookie.getPath();
                                    break;
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and failure alike, so the client's connections are released
                    // before returning.
                    httpClient.getConnectionManager().shutdown();
                }
                return result;
            }

            protected void deliver(CaptchaResult result) {
                // With a null callback the result is dropped silently.
                if (callback != null) {
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure();
                    }
                }
            }
        });
    }
}
