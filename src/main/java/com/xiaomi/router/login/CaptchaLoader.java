/*
 * Downloads a captcha image on a pool thread and shows it in an ImageView, giving the caller the
 * value, domain and path of the ick cookie set by that response. The fetch builds a CaptchaResult
 * off the UI thread; onPostExecute then sets the bitmap and calls the handler on the UI thread.
 */
package com.xiaomi.router.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.AsyncTaskUtils;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class CaptchaLoader {
	public static void loadCaptcha(final ImageView view, final String url, final AsyncResponseHandler<String[]> handler) {
		AsyncTaskUtils.executeOnThreadPool(new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... objects) {
				return fetchCaptcha(objects);
			}

			@Override
			protected void onPostExecute(Object result) {
				showCaptcha((CaptchaResult) result);
			}

			protected CaptchaResult fetchCaptcha(Object... params) {
				CaptchaResult captchaResult = null;
				// A new client and cookie store for each call means only cookies from this one
				// request are searched. The finally block shuts the connection manager down on
				// every path.
				HttpClient httpclient = new DefaultHttpClient();
				CookieStore cookieStore = new BasicCookieStore();
				HttpContext httpContext = new BasicHttpContext();
				httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
				HttpGet httpget = new HttpGet(url);
				try {
					HttpResponse response = httpclient.execute(httpget, httpContext);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							// decodeStream returns null for data it cannot decode, so a result can
							// carry a null bitmap, which still replaces the view's image.
							Bitmap bitmap = BitmapFactory.decodeStream(entity.getContent());
							captchaResult = new CaptchaResult();
							captchaResult.bitmap = bitmap;
							List<Cookie> cookies = cookieStore.getCookies();
							// If no cookie named ick exists, the three cookie fields stay null and
							// the handler receives an array of nulls.
							for (Cookie cookie : cookies) {
								if ("ick".equals(cookie.getName())) {
									captchaResult.cookieValue = cookie.getValue();
									captchaResult.cookieDomain = cookie.getDomain();
									captchaResult.cookiePath = cookie.getPath();
									break;
								}
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
				return captchaResult;
			}

			protected void showCaptcha(CaptchaResult result) {
				// A null result (non-200 status, no entity, or an IOException) leaves the view
				// unchanged and never calls the handler.
				if (result != null) {
					view.setImageBitmap(result.bitmap);
					if (handler != null) {
						handler.onSuccess(new String[] { result.cookieValue, result.cookieDomain, result.cookiePath });
					}
				}
			}
		});
	}

	static class CaptchaResult {
		public Bitmap bitmap;
		public String cookieValue;
		public String cookieDomain;
		public String cookiePath;
	}
}
