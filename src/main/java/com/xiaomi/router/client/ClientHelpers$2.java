/*
 * Double-brace-initialised map from risk event id strings to message string resources, read by
 * ClientHelpers.getRiskEventMessage.
 */
package com.xiaomi.router.client;

import com.xiaomi.router.R;

import java.util.HashMap;

final class ClientHelpers$2 extends HashMap<String, Integer> {
	private static final long serialVersionUID = 5144876377134833954L;

	{
		put("1004", R.string.event_log_event_id_1004);
		put("1002", R.string.event_log_event_id_1002);
		put("1003", R.string.event_log_event_id_1003);
		put("1001", R.string.event_log_event_id_1001);
	}
}
