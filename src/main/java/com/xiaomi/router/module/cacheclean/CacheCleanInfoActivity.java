/*
 * Shows the router plugins whose computed disk usage is over 50 MiB and lets the user choose which
 * caches to clean. onCreate requests plugin disk usage, keeps the qualifying entries, marks each
 * one selected in selectedPlugins and lists them. It closes the page when there are none or when
 * the request fails. Each row's checkbox writes its state back into selectedPlugins by plugin id.
 * The clean button joins the selected ids into one string for CacheCleaningActivity.
 */
package com.xiaomi.router.module.cacheclean;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.application.AppConstants;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists plugins whose disk usage exceeds the clean threshold (50M)
 * and lets the user pick which caches to clean
 */
public class CacheCleanInfoActivity extends BaseActivity {
    /**
     * Holds this activity for use as a Context inside anonymous callbacks. It is set in onCreate
     * before any of them is created.
     */
    private CacheCleanInfoActivity self;
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, and a plugin must be strictly above this.
     */
    private static final long CLEAN_THRESHOLD_BYTES = 50 * 1024 * 1024; // 50M

    @BindView(R.id.module_a_3_return_transparent_title)
    TextView mTitle;
    @BindView(R.id.listview)
    ListView mListView;

    /**
     * Maps plugin id to checked state. Every qualifying plugin starts at true, and the map
     * outlives row recycling, so it is the only record of the user's choice.
     */
    HashMap<String, Boolean> selectedPlugins = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        setContentView(R.layout.cache_clean_info_activity);
        ButterKnife.bind(this);
        mTitle.setText(R.string.clean_cache);

        RouterApi2.getPluginDiskUsage(new ApiRequest.Callback2<SystemResponseData.RouterPluginDiskUsageResponse>() {
            @Override
            public void onResponse(SystemResponseData.RouterPluginDiskUsageResponse responseData) {
                // filter disk usage here, get plugins that is worth cleaning
                List<SystemResponseData.MpkPluginDiskUsage> filterList = new ArrayList<>();
                for (SystemResponseData.MpkPluginDiskUsage usage : responseData.data) {
                    // Entries whose size has not been computed are skipped, whatever usedSize
                    // holds.
                    if (usage.hasComputed && usage.usedSize > CLEAN_THRESHOLD_BYTES) {
                        selectedPlugins.put(usage.id, true);
                        filterList.add(usage);
                    }
                }

                if (filterList.size() == 0) {
                    Toast.makeText(self, R.string.disk_doctor_not_need_clean, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    mListView.setAdapter(new CacheListAdapter(filterList));
                }
            }

            @Override
            public void onError(RouterError error) {
                // If failed, just close the page
                finish();
            }
        });
    }

    @Override
    public int getStatusBarColor() {
        return Color.parseColor("#F35B5B");
    }

    class CacheListAdapter extends BaseAdapter {

        List<SystemResponseData.MpkPluginDiskUsage> usages;

        public CacheListAdapter (List<SystemResponseData.MpkPluginDiskUsage> l) {
            usages = l;
        }

        @Override
        public int getCount() {
            return usages.size();
        }

        @Override
        public Object getItem(int position) {
            return usages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and then recycled. Only new rows get a holder bound and
                // stored as the tag.
                convertView = LayoutInflater.from(self).inflate(R.layout.cache_clean_item_view, null);
                ViewHolder holder = new ViewHolder();
                ButterKnife.bind(holder, convertView);
                convertView.setTag(holder);
            }

            final SystemResponseData.MpkPluginDiskUsage usage = (SystemResponseData.MpkPluginDiskUsage) getItem(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            ImageLoader.getInstance().displayImage(AppConstants.buildPluginIconUrl(usage.id, 200, 200, usage.updateTime), holder.icon);
            holder.name.setText(usage.name);
            holder.size.setText(ByteUnitFormatter.formatBytes(usage.usedSize));
            // The listener is replaced before setChecked is called. On a recycled row the old
            // listener still points at the previous plugin, so setting the state first would write
            // this row's state under that plugin's id. With the new listener in place, setChecked
            // fires only on a change and writes the same value back.
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selectedPlugins.put(usage.id, isChecked);
                }
            });
            // Boolean.TRUE.equals treats a missing id as unchecked instead of unboxing null.
            holder.checkbox.setChecked(Boolean.TRUE.equals(selectedPlugins.get(usage.id)));

            return convertView;
        }
    }

    class ViewHolder {
        @BindView(R.id.item_view)
        View view;
        @BindView(R.id.checkbox)
        public CheckBox checkbox;
        @BindView(R.id.icon)
        public ImageView icon;
        @BindView(R.id.title)
        public TextView name;
        @BindView(R.id.cache_size)
        public TextView size;
    }

    @OnClick(R.id.module_a_3_return_transparent_btn)
    void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.do_action_btn)
    void onDoCleanBtnClick() {
        // pass selected id into clean activity
        String pluginIdList = "";
        // Values are never null, since they come only from put(true) or the checkbox state. Ids
        // are joined with a trailing separator in HashMap order, so selected a and b give "a;b;"
        // or "b;a;".
        for (Map.Entry<String, Boolean> e : selectedPlugins.entrySet()) {
            if (e.getValue()) {
                pluginIdList += e.getKey() + ";";
            }
        }

        // With nothing selected, the list stays open and a toast is shown. Otherwise this page is
        // replaced by the cleaning page.
        if (TextUtils.isEmpty(pluginIdList)){
            Toast.makeText(self, R.string.clean_cache_select_none_error, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(self, CacheCleaningActivity.class);
            intent.putExtra("plugins", pluginIdList);
            startActivity(intent);
            finish();
        }
    }
}
