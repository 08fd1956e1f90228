/*
 * Shows the router plugins available in one catalogue: the official one by default, or the
 * third-party one when the intent's "category" extra asks for it. onCreate sets the title and, for
 * the official catalogue only, adds a footer button to the list. Each onResume takes the manager's
 * cached list for the category, shows a progress dialog and refreshes when that list is empty,
 * then builds a fresh adapter over the same list. It then registers as the manager's listener so
 * onDataChanged can redraw the rows. Rows for installed plugins are merged with market data to
 * flag available updates.
 */
package com.xiaomi.router.pluginv2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialogSimple;

import java.util.List;

public class AvailablePluginActivity extends BaseActivity implements PluginManager.PluginDataChangeListener {

	/**
	 * Values matched against the "category" intent extra; the footer passes categoryThirdParty,
	 * and a missing extra falls back to categoryOfficial.
	 */
	public static String categoryOfficial = "official";
	public static String categoryThirdParty = "thirdparty";
	private PluginAvailableAdapter adapter;
    @InjectView(R.id.plugin_center_list_view)
    ListView mPluginCenterListView;

    @OnClick(R.id.common_return_btn)
    public void onReturnBtnClick() {
        finish();
    }

    /**
     * Set once in onCreate and used for every manager query in onResume.
     */
    String category;

    @InjectView(R.id.common_return_btn)
    View mReturnBtn;
    @InjectView(R.id.common_return_title)
    TextView mTitle;

    Context context;
    View footerButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_available_activity);
        context = this;
        ButterKnife.inject(this);
        category = getIntent().getStringExtra("category");
        if (category == null) {
            category = categoryOfficial;
        }
        // The list stays hidden until data is known: it is shown at once from a non-empty cache,
        // or after the first refresh succeeds; on a refresh error only a toast appears and the
        // list stays invisible.
        mPluginCenterListView.setVisibility(View.INVISIBLE);
        if (category.equals(categoryOfficial)) {
            mTitle.setText(R.string.plugin_official_catalogue);
            View view = LayoutInflater.from(this).inflate(R.layout.plugin_footer_area, null);
            mPluginCenterListView.addFooterView(view);
            footerButton = view.findViewById(R.id.button);
            // The footer opens the third-party catalogue in a new screen
            footerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AvailablePluginActivity.this, AvailablePluginActivity.class);
                    intent.putExtra("category", categoryThirdParty);
                    startActivity(intent);
                }
            });
        }else {
            mTitle.setText(R.string.plugin_thirdparty_catalogue);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter below keeps a reference to this same list, so later redraws read whatever it
        // holds at that time.
        List<RouterApi.PluginV2> plugins = PluginManager.getInstance().getAvailablePlugins(category);
        if (plugins == null || plugins.size() == 0) {
            final XQProgressDialogSimple simple = new XQProgressDialogSimple(this);
            simple.show();
            PluginManager.getInstance().refreshAvailablePlugins(category, new IPluginListener<Void>() {
                @Override
                public void onSuccess(Void result) {
                    simple.dismiss();
                    mPluginCenterListView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(RouterError error) {
                    simple.dismiss();
                    Toast.makeText(context, R.string.common_network_error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // With cached data on screen, the manager is still asked to refresh, but with no
            // listener, so nothing here reacts to that call directly.
            PluginManager.getInstance().refreshAvailablePlugins(category, null);
            mPluginCenterListView.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every resume, replacing the previous one.
        adapter = new PluginAvailableAdapter(
                this,
                plugins
        );
        mPluginCenterListView.setAdapter(adapter);
        // Registration comes after the adapter is assigned, because onDataChanged calls the
        // adapter directly.
        PluginManager.getInstance().setAvailableListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered here so the manager stops calling onDataChanged on a screen that is not in
        // front; onResume registers it again.
        PluginManager.getInstance().setAvailableListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views that ButterKnife injected in onCreate.
        ButterKnife.reset(this);
    }

    @Override
    public void onDataChanged() {
    	// Only called while this screen is registered, between onResume and onPause; rows are
    	// rebuilt from the adapter's list.
    	adapter.notifyDataSetChanged();
    }

    /**
     * Row IDs are simply positions, and every row view is a PluginAvailableItem.
     */
    public class PluginAvailableAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<RouterApi.PluginV2> items;

        public PluginAvailableAdapter(Context context, List<RouterApi.PluginV2> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PluginAvailableItem item;
            // A recycled row is reused as is; otherwise a new one is inflated without attaching it
            // to the parent, as ListView requires.
            if (convertView == null) {
                item = (PluginAvailableItem) inflater.inflate(
                        R.layout.plugin_listview_available_item, parent, false);
            } else {
                item = (PluginAvailableItem) convertView;
            }
            RouterApi.AvailablePluginV2 bean = (RouterApi.AvailablePluginV2) items.get(position);
            // For an installed plugin, the manager's installed record takes the market summary,
            // icon and package URL, so the row shows market details together with the installed
            // state.
            RouterApi.InstalledPluginV2 installed = PluginManager.getInstance().getInstalledPlugin(bean.appId);
            if (installed != null) {
                installed.summary = bean.summary;
                installed.marketIcon = bean.marketIcon;
                installed.mipkUrl = bean.mipkUrl;
                // An update exists when the market version is newer than the installed one
                long local = DisplayUtil.parseVersion(installed.version, 1000);
                // Both versions go through the same parseVersion call with the same second
                // argument, so the numbers compare directly; equal versions, or a newer local one,
                // leave hasUpdate false.
                long server = DisplayUtil.parseVersion(bean.version, 1000);
                installed.hasUpdate = server > local;
                item.bind(installed);
            } else {
                item.bind(bean);
            }
            return item;
        }
    }
}
