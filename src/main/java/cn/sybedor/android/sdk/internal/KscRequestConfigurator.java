/*
 * Builds a fixed set of identifying HTTP headers from the context at construction and attaches a
 * copy of them to each request in configure. The headers are kept by name, so setUid replaces the
 * "-1" uid placeholder, and getUid parses whatever uid value is current. configure also adds the
 * client's user agent as "U-A" when one is set, then stores the whole set as a request parameter.
 */
package cn.sybedor.android.sdk.internal;

import android.content.Context;
import android.text.TextUtils;

import cn.sybedor.android.http.RequestConfigurator;
import cn.sybedor.android.utils.ConstInfo;
import cn.sybedor.android.utils.ConstInfo.ConstKey;

import java.util.HashMap;
import java.util.HashSet;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpProtocolParams;

public class KscRequestConfigurator implements RequestConfigurator {

	/**
	 * Keyed by header name, so adding a header whose name already exists replaces the old one;
	 * setUid relies on this.
	 */
	private final HashMap<String, Header> headers = new HashMap<String, Header>();
	public KscRequestConfigurator(Context ctx) {
		addHeader(new BasicHeader("kp-p", "2"));
		addHeader(new BasicHeader("kp-os", "3"));
		addHeader(new BasicHeader("kp-v", ConstInfo.get(ctx, ConstKey.APP_VERSION)));
		addHeader(new BasicHeader("kp-ov", ConstInfo.get(ctx, ConstKey.SDK_VERSION)));
		addHeader(new BasicHeader("kp-op", "0"));
		addHeader(new BasicHeader("kp-f", ConstInfo.get(ctx, ConstKey.CHANNEL)));
		addHeader(new BasicHeader("kp-did", ConstInfo.get(ctx, ConstKey.DEVICE_ID)));
		addHeader(new BasicHeader("kp-dname", ConstInfo.get(ctx, ConstKey.DEVICE_MODEL)));
		addHeader(new BasicHeader("kp-appkey", ConstInfo.get(ctx, ConstKey.APP_PACKAGE)));
		// Placeholder until setUid receives a non-empty id, so getUid returns -1 before that.
		addHeader(new BasicHeader("kp-uid", "-1"));
	}
	
	private void addHeader(Header header) {
		if (header != null)
			headers.put(header.getName(), header);
	}
	
	public void setUid(String uid) {
		// A null or empty uid is ignored and the previous value is kept.
		if (!TextUtils.isEmpty(uid))
			addHeader(new BasicHeader("kp-uid", uid));
	}
	
	@Override
	public void configure(HttpClient client, HttpUriRequest request) {
		// Copying into a new set keeps the per-call U-A header out of the shared map.
		HashSet<Header> headerValues = new HashSet<Header>(headers.values());
		String ua = HttpProtocolParams.getUserAgent(client.getParams());
		if (!TextUtils.isEmpty(ua)) {
			headerValues.add(new BasicHeader("U-A", ua));
		}
		// Headers are handed to the request as its default header set
		request.getParams().setParameter("ksc.default-headers", headerValues);
	}
	
	public long getUid() {
		String uid = headers.get("kp-uid").getValue();
		// Long.parseLong throws NumberFormatException if setUid stored a non-numeric id.
		return TextUtils.isEmpty(uid) ? 0 : Long.parseLong(uid);
	}

}
