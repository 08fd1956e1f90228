/*
 * Base for WAN setting screens that read a WAN detail from the fragment arguments and save
 * settings through the router API. A subclass supplies the request parameters via buildParams.
 * saveDetail shows a progress indicator and sends them. On error it hides the progress and shows a
 * failure toast; on success it passes control to the caller's callback.
 */
package com.xiaomi.router.setting.wan;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class WanSaveFragment extends WanSettingFragment {

    /**
     * Null until onActivityCreated runs, and stays null when there are no arguments or no
     * "key_detail" entry.
     */
    protected SystemResponseData.WanInfo.Detail detail;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The cast assumes the stored value is a Detail; any other serializable type throws
            // ClassCastException.
            detail = (SystemResponseData.WanInfo.Detail) args.getSerializable("key_detail");
        }
    }

    public interface SaveCallback {
        void onSuccess();
    }

    protected final void saveDetail(final SaveCallback callback) {
        showProgress(getString(R.string.common_save));
        RouterApi3.setWanWithList(null, buildParams(), new ApiRequest.ResponseCallback<BaseResponse>() {
            @Override
            public void onError(RouterError error) {
                hideProgress();
                Toast.makeText(activity, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                callback.onSuccess();
            }
        });
    }

    /**
     * Called once per saveDetail call, before the request is sent.
     */
    protected abstract List<NameValuePair> buildParams();
}
