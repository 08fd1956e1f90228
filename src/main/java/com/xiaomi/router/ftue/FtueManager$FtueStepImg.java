/*
 * Parses one step image from JSON with defaults: an empty id, a null source, the top_left
 * coordinate, and zero x and y offsets, which FtueManager converts from dp to pixels.
 */
package com.xiaomi.router.ftue;

import org.json.JSONObject;

class FtueManager$FtueStepImg {
	String id;
	String source;
	String coord;
	long x;
	long y;
	
	public static FtueManager$FtueStepImg fromJson(JSONObject jsonObject) {
		FtueManager$FtueStepImg img;
		img = new FtueManager$FtueStepImg();
		img.id = jsonObject.optString("id");
		img.source = jsonObject.optString("source", null);
		img.coord = jsonObject.optString("coord", FtueManager$FtueLayoutCoord.topLeft);
		img.x = jsonObject.optLong("x", 0);
		img.y = jsonObject.optLong("y", 0);
		return img;
	}
}
