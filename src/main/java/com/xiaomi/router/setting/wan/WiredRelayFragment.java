/*
 * Settings screen for wired relay mode, which has no fields to edit: validate always passes and
 * hasChanges always reports no change. Confirm therefore always ends in handleUnchangedExit, which
 * submits only when the "key_change" argument is true (true when absent) and the user is logged
 * in. submit asks the router through RouterApi3.setLanAp to switch, records the new working mode
 * and returned IP, and finishes with the mode but no detail.
 */
package com.xiaomi.router.setting.wan;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;

public class WiredRelayFragment extends WanSettingFragment {
    @BindView(R.id.feature3)
    View mFeature3;

    private Unbinder butterknifeUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wan_wired_relay_fragment, container, false);
        // Binding here fills mConfirm and mFeature3; the unbinder is kept so onDestroyView can
        // release them.
        butterknifeUnbinder = ButterKnife.bind(this, v);
        String countryCode = RouterBridge.getInstance().getRouterInfo().countryCode;
        // feature3 is hidden only for the country code "EU"; any other code, including null, shows
        // it.
        mFeature3.setVisibility("EU".equals(countryCode) ? View.GONE : View.VISIBLE);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws, so this depends on one onDestroyView per onCreateView.
        butterknifeUnbinder.unbind();
    }

    @Override
    protected void submit() {
        showProgress(getString(R.string.common_save));
        RouterApi3.setLanAp(null, new ApiRequest.Callback2<SystemResponseData.ApResult>() {
            @Override
            public void onSuccess(SystemResponseData.ApResult result) {
                hideProgress();
                RouterBridge.getInstance().updateWorkingModeAndIp(CoreResponseData.RouterInfo.WorkingMode.WIRE_RELAY, result.ip);
                finishWithDetail(null);
            }

            @Override
            public void onFailure(RouterError error) {
                hideProgress();
                Toast.makeText(activity, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected boolean validate() {
        return true;
    }

    @Override
    protected boolean hasChanges() {
        return false;
    }

    @Override
    protected boolean handleUnchangedExit() {
        boolean change = getArguments().getBoolean("key_change", true);
        if (change) {
            if (!RouterBridge.getInstance().isLoggedIn()) {
                Toast.makeText(activity, R.string.wan_info_update_condition, Toast.LENGTH_SHORT).show();
            } else {
                submit();
            }
            // Returning true stops onConfirm from finishing the activity, even when the login
            // check failed and only a toast was shown.
            return true;
        } else {
            return false;
        }
    }
}
