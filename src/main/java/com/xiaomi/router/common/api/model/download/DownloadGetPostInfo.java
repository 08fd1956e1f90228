/*
 * Carries a movie name, a poster URL and the poster image as a Bitmap.
 */
package com.xiaomi.router.common.api.model.download;

import android.graphics.Bitmap;

import com.xiaomi.router.common.api.model.BaseResponse;

public class DownloadGetPostInfo extends BaseResponse{
	public Bitmap postIcon;
	public String movieName;
	public String posterUrl;
}
