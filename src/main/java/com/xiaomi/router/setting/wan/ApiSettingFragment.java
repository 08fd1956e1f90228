/*
 * Base for WAN settings screens that save by sending a list of name/value parameters through
 * RouterApi3.setWanWithList, with each subclass supplying that list from buildParams. The current
 * WAN detail is read from the fragment arguments once the activity is created. On success the
 * progress dialog is left open and the caller's ApiSaveCallback decides what follows; on failure
 * the dialog closes and a toast reports it.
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

public abstract class ApiSettingFragment extends WanSettingFragment {
    protected SystemResponseData.WanInfo.Detail detail;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // detail stays null when there are no arguments or no "key_detail" entry, so
            // subclasses must cope with a null detail.
            detail = (SystemResponseData.WanInfo.Detail) args.getSerializable("key_detail");
        }
    }

    /**
     * showProgress needs the dialog made in WanSettingFragment.onActivityCreated, so call this
     * only after that point.
     */
    protected final void save(final ApiSaveCallback callback) {
        showProgress(getString(R.string.common_save));
        RouterApi3.setWanWithList(null, buildParams(), new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // the progress dialog stays up; the callback decides what follows
                callback.onComplete();
            }

            @Override
            public void onFailure(RouterError e) {
                hideProgress();
                Toast.makeText(activity, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected abstract List<NameValuePair> buildParams();

    public interface ApiSaveCallback {
        void onComplete();
    }
}
