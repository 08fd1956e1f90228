/*
 * Shows the router's value-added feature switches in a list and lets the user turn each one on or
 * off. onCreate builds the shared row listener and the loading dialog. loadFeatureConfig then
 * fetches the per-locale feature descriptions into featureConfig, and only on success does
 * loadSwitchStates fetch the router's current on/off values and join them with that config to fill
 * featureItems. FeatureItemAdapter renders featureItems, and each toggle goes through
 * itemStateListener to saveFeatureSwitch, which sends that single change and reports the result in
 * a toast. Any failed load hides the list and shows the empty view.
 */
package com.xiaomi.router.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.guideview.NewFeatureItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BusinessFeatureSettingActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.listview)
    ListView listview;
    private CombinedProgressDialog loadingDialog;
    private NewFeatureItemView.StateChangeListener itemStateListener;
    private SystemResponseData.NewFeatureConfigResponse featureConfig;
    /**
     * Rows shown by the adapter. This list is rebuilt on each successful loadSwitchStates and
     * holds only keys that are present both in the switch response and in featureConfig.
     */
    private List<SystemResponseData.NewFeatureItemConfig> featureItems;
    private static final String INVALID_PAGE = "invalid_page";
    private static final String AUTO_UPGRADE = "auto_upgrade";
    private static final String SECURITY_PAGE = "security_page";
    @BindView(R.id.empty_view)
    View mEmptyView;

    private BusinessFeatureSettingActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_feature_activity);
        // Fields must be bound before mTitleBar and listview are used below.
        ButterKnife.bind(this);
        this.activity = this;

        mTitleBar.setTitle(getString(R.string.setting_business_feature));
        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One listener is shared by every row. The item it receives carries its own key, so no
        // position lookup is needed.
        itemStateListener = new NewFeatureItemView.StateChangeListener() {
            @Override
            public void onStateChanged(SystemResponseData.NewFeatureItemConfig item) {
                saveFeatureSwitch(item.key, item.checked);
            }
        };
        // Created before loading starts, because every load callback cancels it.
        loadingDialog = CombinedProgressDialog.createDialog(activity, null, getString(R.string.common_loading_settting), true, false);
        loadFeatureConfig();
    }

    private void loadFeatureConfig() {
        // Locale.toString gives forms such as zh_CN, which becomes the last path segment of the
        // config URL.
        String syslang = getResources().getConfiguration().locale.toString();
        RouterApi2.getNewFeatureConfig(String.format(RouterConstants.getApiBaseUrl() + "/data/new_feature_switch/%s", syslang), new GenericRequest.Callback2<SystemResponseData.NewFeatureConfigResponse>() {
            @Override
            public void onResponse(SystemResponseData.NewFeatureConfigResponse data) {
                featureConfig = data;
                Set<Map.Entry<String, SystemResponseData.NewFeatureItemConfig>> itemEntrys = data.entrySet();
                for (Map.Entry<String, SystemResponseData.NewFeatureItemConfig> itemEntry : itemEntrys) {
                    // Copies each map key into its item, so saveFeatureSwitch later has the key to
                    // send.
                    itemEntry.getValue().key = itemEntry.getKey();
                }
                // The switch request starts only after featureConfig is set, because its callback
                // looks items up there.
                loadSwitchStates();
            }

            @Override
            public void onError(RouterError routerError) {
                loadingDialog.cancel();
                showEmptyView();
            }
        });
    }

    private void loadSwitchStates() {
        RouterApi2.getNewFeatureSwitch("all", new ApiRequest.Callback2<SystemResponseData.NewFeatureSwitchResponse>() {
            @Override
            public void onResponse(SystemResponseData.NewFeatureSwitchResponse data) {
                loadingDialog.cancel();
                featureItems = new ArrayList<SystemResponseData.NewFeatureItemConfig>();

                // If vas is null, no adapter is set, featureItems stays empty, and the size check
                // below shows the empty view.
                if (data.vas != null) {
                    Set<Map.Entry<String, Integer>> itemEntrys = data.vas.entrySet();
                    for (Map.Entry<String, Integer> itemEntry : itemEntrys) {
                        // Skip auto upgrade, app security v2, and the security page when the router has a security center
                        if (itemEntry.getKey().equals(AUTO_UPGRADE) || itemEntry.getKey().equals(SECURITY_PAGE) && RouterBridge.getInstance().getRouterInfo().hasCapability("security_center")
                                || itemEntry.getKey().equals("app_security_v2")) {
                            // Because && binds tighter than ||, auto_upgrade and app_security_v2
                            // are always skipped. security_page is skipped only on routers that
                            // report the security_center capability.
                            continue;
                        }
                        // Keys with no matching config entry are dropped, so a switch the config
                        // does not describe never appears.
                        SystemResponseData.NewFeatureItemConfig item = featureConfig.get(itemEntry.getKey());
                        if (item != null) {
                            // A value of 1 means on; any other value, such as 0, shows the switch
                            // as off.
                            item.checked = data.vas.get(itemEntry.getKey()) == 1;
                            featureItems.add(item);
                        }
                    }
                    FeatureItemAdapter adapter = new FeatureItemAdapter();
                    listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                // Also reached when every key was skipped or had no config entry.
                if (featureItems.size() == 0) {
                    showEmptyView();
                }
            }

            @Override
            public void onError(RouterError routerError) {
                loadingDialog.cancel();
                showEmptyView();
            }
        });
    }

    private void saveFeatureSwitch(String key, boolean checked) {
        // Sends one switch as key=value. For example, security_page with checked false becomes
        // security_page=0.
        RouterApi2.setVasSwitch(String.format("%s=%d", key, (checked ? 1 : 0)), new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse data) {
                Toast.makeText(BusinessFeatureSettingActivity.this, R.string.common_save_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(RouterError error) {
                Toast.makeText(BusinessFeatureSettingActivity.this, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Used both for a failed request and for a result with no switches to display.
     */
    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
    }

    class FeatureItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads featureItems directly. The adapter is created only after that list is built,
            // so the list is not null here.
            return featureItems.size();
        }

        @Override
        public Object getItem(int position) {
            return featureItems.get(position);

        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewFeatureItemView itemView;
            // Reuses a recycled row only when it is already a NewFeatureItemView; otherwise it
            // inflates a new one without a parent.
            if (convertView != null && convertView instanceof NewFeatureItemView) {
                itemView = (NewFeatureItemView) convertView;
            } else {
                itemView = (NewFeatureItemView) LayoutInflater.from(activity).inflate(R.layout.new_feature_item_view, null);
            }
            SystemResponseData.NewFeatureItemConfig item = (SystemResponseData.NewFeatureItemConfig) getItem(position);

            itemView.setData(item);
            // Set on each bind, so both newly inflated and recycled rows report toggles to
            // saveFeatureSwitch.
            itemView.setOnStateChangeListener(itemStateListener);
            return itemView;
        }
    }
}
