/*
 * Base for WAN setting form screens. It loads a serialized WAN detail from the fragment arguments
 * into a field subclasses share, and its save method shows progress, sends the subclass-built
 * parameters to the router, then either runs the callback or reports failure.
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

/**
 * wan设置fragment基类
 */
public abstract class WanFormFragment extends WanSettingFragment {

    protected SystemResponseData.WanInfo.Detail detail;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // The detail field stays null when arguments are absent or lack this key, so
            // subclasses must handle null.
            detail = (SystemResponseData.WanInfo.Detail) args.getSerializable("key_detail");
        }
    }

    /** 由子类构建参数 */
    protected abstract List<NameValuePair> buildRequestParams();


    protected final void saveAndThen(final SaveCallback callback) {
        showProgress(getString(R.string.common_save));
        // Parameters are rebuilt on every save, reflecting current form input.
        RouterApi3.setWanWithList(null, buildRequestParams(), new ApiRequest.ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse ret) {
                // Progress is not hidden here, so it stays visible unless the callback hides it.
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
        public void onSaved();
    }

}
