package com.xiaomi.router.account.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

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

final class CaptchaLoader$1 extends AsyncTask {

	final String url;
	final CaptchaLoader$Listener listener;

	CaptchaLoader$1(String url, CaptchaLoader$Listener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchCaptcha(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((CaptchaLoader$CaptchaResult) result);
	}

	/**
	 * Uses a new client and cookie store on each call, so only cookies set by this one response
	 * are searched. Returns null when the status is not 200, when there is no body, or when any
	 * exception occurs.
	 */
	protected CaptchaLoader$CaptchaResult fetchCaptcha(Object... params) {
		CaptchaLoader$CaptchaResult result = null;
		HttpClient httpClient = new DefaultHttpClient();
		CookieStore cookieStore = new BasicCookieStore();
		HttpContext httpContext = new BasicHttpContext();
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpGet httpGet = new HttpGet(url);

		try {
			HttpResponse response = httpClient.execute(httpGet, httpContext);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = response.getEntity();
				if (httpEntity != null) {
					// decodeStream gives null for data it cannot decode; the result is still built
					// and reported as a success.
					Bitmap bitmap = BitmapFactory.decodeStream(httpEntity.getContent());
					result = new CaptchaLoader$CaptchaResult();
					result.bitmap = bitmap;

					List<Cookie> cookies = cookieStore.getCookies();
					for (Cookie c : cookies) {
						// Keeps only the first cookie named "ick". Without one, the cookie fields
						// stay null.
						if ("ick".equals(c.getName())) {
							result.cookieValue = c.getValue();
							result.cookieDomain = c.getDomain();
							result.cookiePath = c.getPath();
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * Runs after the fetch. A null result goes to onFailure, and a null listener drops the
	 * outcome.
	 */
	protected void deliverResult(CaptchaLoader$CaptchaResult result) {
		if (listener != null) {
			if (result != null) {
				listener.onSuccess(result);
			} else {
				listener.onFailure();
			}
		}
	}

}
