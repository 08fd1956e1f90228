/*
 * Butter Knife binding for WeixinActivity: inject stores the view found under the given id into
 * listView as a ListView, and reset sets that field back to null.
 */
package com.xiaomi.router.toolbox.tools.weixin;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class WeixinActivity$$ViewInjector<T extends WeixinActivity> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, 2131689697, "field 'listView'"), 2131689697, "field 'listView'");
	}

	@Override public void reset(T target) {
		target.listView = null;
	}
}
