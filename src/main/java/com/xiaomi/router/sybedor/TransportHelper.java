/*
 * Starts and changes transfers through the SDK's transfer content provider, using the
 * ContentResolver it is given. transport and bulkTransport build TransportParams from the account,
 * direction, sources and optional settings, then insert rows at the provider's content URI.
 * setState and setNetType update one column on the rows matched by the given uri and selection.
 */
package com.xiaomi.router.sybedor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import cn.sybedor.android.provider.TransProvider;
import cn.sybedor.android.service.impl.transport.ITransportServiceDef;
import cn.sybedor.android.service.impl.transport.TransportParams;

import java.util.Map;

public class TransportHelper implements ITransportServiceDef {

	private ContentResolver mResolver;
	/**
	 * Read once, when the class loads, from TransProvider.
	 */
	private static final Uri URI = TransProvider.getContentUri();

	public TransportHelper(ContentResolver resolver) {
		mResolver = resolver;
	}

	public Uri transport(String account, String source, String remote,
			boolean upload, int netType, int priority,
			Map<String, String> extraMap) {
		TransportParams params = new TransportParams(account, upload, source);
		// A value of -1 leaves netType at the TransportParams default; the same goes for priority
		// below.
		if (netType != -1) {
			params.setNetType(netType);
		}
		if (priority != -1) {
			params.setPriority(priority);
		}
		if (extraMap != null) {
			for (Map.Entry<String, String> e : extraMap.entrySet()) {
				params.addExtra(e.getKey(), e.getValue());
			}
		}
		// Returns the Uri of the inserted row, which callers can pass to setState or setNetType.
		return mResolver.insert(URI, params.build(remote));
	}

	public int bulkTransport(String account, String[] sources, String remote,
			boolean upload, int netType, int priority,
			Map<String, String> extraMap) {
		TransportParams params = new TransportParams(account, upload, sources);
		if (netType != -1) {
			params.setNetType(netType);
		}
		if (priority != -1) {
			params.setPriority(priority);
		}
		if (extraMap != null) {
			for (Map.Entry<String, String> e : extraMap.entrySet()) {
				params.addExtra(e.getKey(), e.getValue());
			}
		}

		// Returns the row count reported by bulkInsert for the values that buildByParent makes
		// from the sources and the remote parent.
		return mResolver.bulkInsert(URI, params.buildByParent(remote));
	}

	public void setState(Uri uri, int newState, String where, String[] args) {
		ContentValues values = new ContentValues();
		values.put("dest_state", newState);
		// The number of updated rows returned by update is not passed on to the caller.
		mResolver.update(uri, values, where, args);
	}
	
	public void setNetType(Uri uri, int netType, String where, String[] args) {
		ContentValues values = new ContentValues();
		values.put("net_type", netType);
		mResolver.update(uri, values, where, args);
	}

}
