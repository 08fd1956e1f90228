/*
 * Runs one OkHttp call for a GenericRequest and reports the outcome back to that request. prepare
 * copies the URL and params, and buildRequest builds the HTTP request from them. The onFailure and
 * onResponse callbacks record the outcome, then parseResponse decodes any successful body with
 * Gson and passes this object to the ResultDelivery2. deliver hands the request either the parsed
 * result or a RouterError.
 */
package com.xiaomi.router.common.api.internal.call;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.util.UrlUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;

public class ApiCall2<T> implements Callback {
	private final Gson gson = new Gson();

	/**
	 * These are written in the OkHttp callbacks and read by deliver, which may run on another
	 * thread, so volatile keeps the writes visible there.
	 */
	private volatile Request request;
	private volatile Response response;
	private volatile IOException exception;

	private String url;
	private List<NameValuePair> params;

	private GenericRequest<T> commonRequest;
	private T result;
	private ResultDelivery2 resultDelivery;

	private RouterError routerError;

	public ApiCall2(GenericRequest<T> commonRequest, ResultDelivery2 resultDelivery) {
		this.commonRequest = commonRequest;
		this.resultDelivery = resultDelivery;
	}

	public static <T> Request buildRequest(ApiCall2<T> commonCall) {
		String url = commonCall.getUrl();
		List<NameValuePair> params = commonCall.getParams();

		// Only an exact "POST" sends a form body; any other value, null included, becomes a GET
		// with params appended as a query.
		if ("POST".equals(commonCall.getMethod())) {
			return new Request.Builder().url(url)
					.post(UrlUtils.buildFormBody(params))
					.build();
		} else {
			return new Request.Builder().url(UrlUtils.appendQuery(url, params))
					.build();
		}
	}

	/**
	 * A Gson supplied by the request takes priority over the shared default instance.
	 */
	private Gson resolveGson() {
		Gson customGson = commonRequest.getGson();
		return customGson != null ? customGson : this.gson;
	}

	/**
	 * Must run before buildRequest, because getUrl and getParams return null until it does.
	 */
	public boolean prepare() {
		this.url = commonRequest.getUrl();
		this.params = commonRequest.getParams();
		return true;
	}

	public void deliver() {
		// An error set through setError wins even when a successful response arrived.
		if (this.routerError != null) {
			this.commonRequest.deliverError(this.routerError);
			return;
		}

		if (this.response != null) {
			if (this.response.isSuccessful()) {
				this.commonRequest.deliverResponse(this.result);
			} else {
				this.commonRequest.deliverError(RouterError.ROUTER_MANAGER_UNEXPECTED_RESPONSE);
			}
		} else {
			// Reached after a transport failure, or after a parse failure that cleared the
			// response.
			this.commonRequest.deliverError(RouterError.ROUTER_MANAGER_ENGINE_EXCEPTION);
		}
	}

	public String getMethod() {
		return this.commonRequest.getMethod();
	}

	public List<NameValuePair> getParams() {
		return this.params;
	}

	public String getUrl() {
		return this.url;
	}

	public void parseResponse() {
		if (this.response != null) {
			if (this.response.isSuccessful()) {
				try {
					String responseStr = this.response.body().string();
					MyLog.debug("{}", responseStr);
					this.result = resolveGson().fromJson(responseStr, this.commonRequest.getResponseClass());
				} catch (JsonIOException e) {
					// Clearing response makes deliver report an engine exception instead of a
					// success with a null result.
					this.exception = new IOException("Gson fromJson error");
					this.response = null;
					MyLog.error(e);
				} catch (Exception e) {
					this.exception = new IOException("Gson error");
					this.response = null;
					MyLog.error(e);
				}
				// Every branch posts exactly once, so delivery happens whatever the outcome.
				this.resultDelivery.postResult(this);
			} else {
				// The body of an unsuccessful response is never read, so it is closed here.
				this.response.close();
				this.resultDelivery.postResult(this);
			}
		} else {
			MyLog.error(exception);
			this.resultDelivery.postResult(this);
		}
	}

	public void setError(RouterError error){
		this.routerError = error;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		this.request = call.request();
		this.exception = e;
		this.response = null;

		parseResponse();
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		this.request = null;
		this.exception = null;
		this.response = response;

		parseResponse();
	}
}
