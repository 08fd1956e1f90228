/*
 * Reply to a virus-scan toggle: status is an int, and the four STATUS_ constants name the values 0
 * to 3.
 */
package com.xiaomi.router.common.api.model.security;

import com.xiaomi.router.common.api.model.BaseResponse;

public class VirusScanToggleResponse extends BaseResponse {
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_ALREADY_SCANNING = 1;
	public static final int STATUS_NOT_EXIT = 2;
	public static final int STATUS_FAIL = 3;

	public int status;
}
