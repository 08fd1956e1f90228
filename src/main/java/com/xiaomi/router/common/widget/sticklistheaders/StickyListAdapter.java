package com.xiaomi.router.common.widget.sticklistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter that also supplies, for each position, a header id and a header view.
 */
public interface StickyListAdapter extends ListAdapter {

	/**
	 * 获取该位置条目关联的标题id
	 * @param position 条目的位置
	 * @return 返回该位置条目关联的标题id
	 */
	long getHeaderId(int position);

	/**
	 * 构建当前位置条目的标题
	 * @param position 条目的位置
	 * @param convertView 标题复用，注意判断
	 * @param parent 标题父View
	 * @return 返回构建好的标题View
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);
}
