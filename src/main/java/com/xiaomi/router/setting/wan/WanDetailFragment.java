/*
 * Base for WAN detail setting screens: it reads a serialized WAN detail from the fragment
 * arguments once the activity exists, then saves by sending the parameter list a subclass builds
 * to the router's WAN setting call. Progress is shown before the request. On failure it is hidden
 * and a short toast appears; on success everything is left to the caller's callback.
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
import com.xiaomi.router.common.api.util.api.RouterApi3;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class WanDetailFragment extends WanSettingFragment {

    /**
     * Null when the fragment has no arguments or nothing is stored under key_detail.
     */
    protected SystemResponseData.WanInfo.Detail detail;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            detail = (SystemResponseData.WanInfo.Detail) bundle.getSerializable("key_detail");
        }
    }

    /**
     * Called once per save, right after the progress indicator is shown.
     */
    protected abstract List<NameValuePair> buildParams();

    protected final void saveWithCallback(final SaveCallback callback) {
        showProgress(getString(R.string.common_save));
        RouterApi3.setWanWithList(null, buildParams(), new ApiRequest.ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // Progress is not hidden here, so the callback must handle what follows a
                // successful save.
                callback.onSaved();
            }

            @Override
            public void onFailure(RouterError error) {
                hideProgress();
                Toast.makeText(activity, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface SaveCallback {
        void onSaved();
    }
}
