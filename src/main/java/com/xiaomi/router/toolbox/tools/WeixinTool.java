/*
 * Toolbox entry that opens WeixinActivity. It uses fixed test strings for its title and
 * description and passes its icon as a resource id in string form.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.toolbox.tools.weixin.WeixinActivity;

public class WeixinTool extends EmbededTool {
	/**
	 * Uses the fully qualified class name as the tool id.
	 */
	public static final String toolId = WeixinTool.class.getCanonicalName();

	@Override
	public String getId() {
		return toolId;
	}

	@Override
	public String getIcon(int w, int h) {
		return String.valueOf(2130838377);
	}

	@Override
	public String getTitle() {
		return "Weixin Test";
	}

	@Override
	public String getDescription() {
		return "Weixin Test";
	}

	@Override
	public void launch(Context context) {
		context.startActivity(new Intent(context, WeixinActivity.class));
	}
}
