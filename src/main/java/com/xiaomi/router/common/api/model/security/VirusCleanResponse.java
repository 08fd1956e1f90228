/*
 * Virus-clean reply: a status plus two name arrays bound to JSON keys unable and unknown, both
 * starting as empty arrays.
 */
package com.xiaomi.router.common.api.model.security;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

public class VirusCleanResponse extends BaseResponse {

	public int status;

	@SerializedName("unable")
	public String[] deleteFailed = new String[0];

	@SerializedName("unknown")
	public String[] notExists = new String[0];

}
