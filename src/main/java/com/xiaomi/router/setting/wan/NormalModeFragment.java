/*
 * Base for WAN setting screens that read an existing WAN detail from the fragment arguments and
 * submit parameters built by a subclass. onActivityCreated loads the detail first, and
 * applySettings later shows progress and sends getRequestParams through SystemApi. On success it
 * calls the listener; on failure it hides progress and shows a toast.
 */
package com.xiaomi.router.setting.wan;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SystemApi;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class NormalModeFragment extends WanSettingFragment {
    protected SystemResponseData.WanInfo.Detail detail;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Stays null when there are no arguments, so subclasses must cope with a missing
            // detail.
            this.detail = (SystemResponseData.WanInfo.Detail) args.getSerializable("key_detail");
        }
    }

    protected final void applySettings(final NormalModeFragment$Listener listener) {
        showProgress(getString(R.string.common_processing));
        SystemApi.setWanWithParams(null, getRequestParams(),
                new ApiRequest.Listener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Progress is left showing on success, so whatever the listener does next
                        // runs with the indicator still up.
                        listener.onComplete();
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        hideProgress();
                        Toast.makeText(activity, R.string.wan_setting_requset_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds the form fields for the WAN request; called on each applySettings call.
     */
    protected abstract List<NameValuePair> getRequestParams();
}
