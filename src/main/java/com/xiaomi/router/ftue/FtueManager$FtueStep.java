/*
 * Holds one guide step parsed from JSON: its id, how many times it may be shown, and its list of
 * placed images.
 */
package com.xiaomi.router.ftue;

import com.xiaomi.router.common.log.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FtueManager$FtueStep {
	int maxShowTime;
	
	String id;
	ArrayList<FtueManager$FtueStepImg> images;

	/**
	 * A missing id becomes an empty string, maxShowTime defaults to 1, and a missing images array
	 * leaves an empty list. If any images entry is not an object, the JSONException is logged and
	 * null is returned.
	 */
	public static FtueManager$FtueStep fromJson(JSONObject jsonObject) {
		FtueManager$FtueStep step;
		try {
			step = new FtueManager$FtueStep();
			step.id = jsonObject.optString("id");
			step.maxShowTime = jsonObject.optInt("maxShowTime", 1);
			step.images = new ArrayList<FtueManager$FtueStepImg>();
			JSONArray imgs = jsonObject.optJSONArray("images");
			if (imgs != null) {
				for (int i = 0; i < imgs.length(); i++) {
					JSONObject objImgs = imgs.getJSONObject(i);
					FtueManager$FtueStepImg ftueimgs = FtueManager$FtueStepImg.fromJson(objImgs);
					step.images.add(ftueimgs);
				}
			}
		} catch (JSONException e) {
			MyLog.e(e.getLocalizedMessage());
			step = null;
		}
		return step;
	}
}
