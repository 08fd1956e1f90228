/*
 * Shows the main settings list. onCreateView inflates the layout, binds its views, sets up the
 * title bar, and shows or hides the storage and shutdown entries based on the current router's
 * info. Each entry's click handler opens the matching settings screen through the activity
 * captured in onAttach, and some log an analytics entry click first. The fragment listens on the
 * default EventBus from view creation to view destruction, and re-evaluates entry visibility
 * whenever an error model event is posted.
 */
package com.xiaomi.router.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.ApiModels;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.StatusBarUtil;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.module.feedback.FeedbackInputActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends LazyPermissionFragment {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.setting_storage)
    View mStorage;
    @BindView(R.id.setting_shutdown)
    View mShutdown;

    private Unbinder mUnbinder;

    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Click handlers use this field instead of calling getActivity; it is set before
        // onCreateView, so it is ready by the time any entry can be clicked.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment, container, false);
        // Binding must come before the title bar and entry calls below, which read the bound
        // fields.
        mUnbinder = ButterKnife.bind(this, view);
        StatusBarUtil.applyStatusBar(getActivity(), mTitleBar);
        mTitleBar.setTitle(getString(R.string.main_setting));
        updateEntries();
        // Registration comes after the views are bound and updateEntries has run once, so a later
        // event handler call finds mStorage and mShutdown set.
        EventBus.getDefault().register(this);
        return view;
    }


    @Override
    protected void onActivate() {
        super.onActivate();
        AnalyticsUtils.onFragmentResumed(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbinding keeps onEventMainThread from reaching updateEntries once
        // mStorage and mShutdown are nulled.
        EventBus.getDefault().unregister(this);
        if (mUnbinder != null) {
            // mUnbinder is nulled after unbind because a second unbind on the same holder throws.
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    // Storage entry is hidden on tri-band routers; shutdown entry needs the router capability.
    private void updateEntries() {

        // Example: a router that supports storage but is tri-band gives support true and bdLoop
        // true, so the storage entry is GONE.
        boolean bdLoop = RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter();
        boolean support = RouterBridge.getInstance().getRouterInfo().isSupportStorage();
        mStorage.setVisibility(support && !bdLoop ? View.VISIBLE : View.GONE);
        boolean shutdownFlag = RouterBridge.getInstance().getRouterInfo().hasCapability("software_shutdown");
        mShutdown.setVisibility(shutdownFlag ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.setting_wifi)
    void onWiFiSet() {
        AnalyticsUtils.trackEntryClick(activity, "setting_wifi");
        activity.startActivity(new Intent(activity, WiFiSettingActivity.class));
    }

    @OnClick(R.id.setting_network)
    void onNetworkSet() {
        activity.startActivity(new Intent(activity, NetworkSettingActivity.class));
    }

    @OnClick(R.id.setting_storage)
    void onStorageSet() {
        activity.startActivity(new Intent(activity, StorageSettingActivity.class));
    }

    @OnClick(R.id.setting_hardware)
    void onHardwareSet() {
        activity.startActivity(new Intent(activity, HardwareSettingActivity.class));
    }

    @OnClick(R.id.setting_reboot)
    void onRebootSet() {
        AnalyticsUtils.trackEntryClick(activity, "setting_reboot");
        activity.startActivity(new Intent(activity, RebootSettingActivity.class));
    }

    @OnClick(R.id.setting_shutdown)
    void onShutdownSet() {
        AnalyticsUtils.trackEntryClick(activity, "setting_shutdown");
        activity.startActivity(new Intent(activity, ShutdownSettingActivity.class));
    }


    @OnClick(R.id.setting_feedback)
    void onFeedbackSet() {
        activity.startActivity(new Intent(activity, FeedbackInputActivity.class));
    }

    @OnClick(R.id.setting_more)
    void onMoreSet() {
        // Started for a result with request code 502 on the activity, not the fragment, so the
        // result goes to the hosting activity's onActivityResult.
        activity.startActivityForResult(new Intent(activity, MoreSettingActivity.class), 502);
    }

    /**
     * Any error model posted to the bus triggers a fresh visibility check; the event's contents
     * are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiModels.ErrorModel errorModel) {
        updateEntries();
    }
}
