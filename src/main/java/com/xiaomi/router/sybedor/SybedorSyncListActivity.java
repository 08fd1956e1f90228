/*
 * Base activity for the sync list screens: onCreate sets the shared layout, wires the back button
 * and the list, adds a non-selectable footer TextView, then calls loadData. Subclasses override
 * loadData to supply an adapter through setListAdapter, and may override onItemClick and
 * setHintText, whose base versions do nothing.
 */
package com.xiaomi.router.sybedor;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;

/**
 * 快盘同步相关界面的基类
 */
public abstract class SybedorSyncListActivity extends FragmentActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	private String accountUid;

	private ListView listView;
	private TextView footerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, which looks up views in it. initViews must run
		// before loadData, because setListAdapter uses the ListView it stores.
		setContentView(R.layout.sybedor_sync_list);
		initViews();
		loadData();
	}

	protected ListView getListView() {
		return listView;
	}

	// 默认为空实现, 子类可覆盖
	public void setHintText(String hintText) {
	}

	/**
	 * Must be called only after onCreate has run; before that, footerView is null.
	 */
	public void setFooterText(String footerText) {
		footerView.setText(footerText);
	}

	public void setTitleText(String titleText) {
		TextView titleTextView = (TextView)findViewById(R.id.title_text);
		titleTextView.setText(titleText);
	}

	// 默认为空实现, 子类可覆盖
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private void initViews() {
		// Read from the launching intent; null when the extra is absent.
		accountUid = getIntent().getStringExtra("account_uid");
		findViewById(R.id.button_back).setOnClickListener(this);
		listView = (ListView) findViewById(android.R.id.list);
		footerView = new TextView(this);
		footerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dimens_12dp), 0, 0);
		footerView.setGravity(Gravity.CENTER_HORIZONTAL);
		// The footer is added with no data object and as not selectable, so tapping it is not
		// reported as an item click.
		listView.addFooterView(footerView,null,false);
		listView.setDivider(null);
		listView.setSelector(R.drawable.bg_navigation_start);
		listView.setOnItemClickListener(this);

	}

	protected void setListAdapter(BaseAdapter adapter) {
		listView.setAdapter(adapter);
	}

	//数据加载的接口
	public void loadData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
