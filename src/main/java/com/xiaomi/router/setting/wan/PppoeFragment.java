/*
 * Edits PPPoE WAN credentials and then waits for the router to dial. After a successful save,
 * submit shows progress and queues a status check through the handler. pollPppoeStatus requeues
 * itself every two seconds while the link is not yet PPPoE or is still dialing. It ends either by
 * finishing with the stored detail or by flagging a failure. connectPending links that failure to
 * handleUnchangedExit, which restarts PPPoE and polls again without saving again. onDestroyView
 * drops queued checks before unbinding the views.
 */
package com.xiaomi.router.setting.wan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.SettingBackupManager;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.common.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PppoeFragment extends WanDetailFragment {

    @BindView(R.id.wan_pppoe_account_editor)
    EditText mAccountEditor;
    @BindView(R.id.wan_pppoe_password_editor)
    EditText mPasswordEditor;
    @BindView(R.id.wan_pppoe_password_toggle)
    ToggleButton mPasswordToggle;
    // The confirm button is WanSettingFragment.mConfirm, which the binding sets.

    private Unbinder unbinder;
    /**
     * Created with the fragment and shared by submit, polling and restart, so removing
     * CHECK_PPPOE_STATUS in onDestroyView cancels every queued check.
     */
    private PppoeHandler handler = new PppoeHandler(this);
    /**
     * Set after a failed dial. The next handleUnchangedExit then restarts PPPoE instead of saving
     * again.
     */
    private boolean connectPending;

    private static class PppoeHandler extends Handler {

        private static final int CHECK_PPPOE_STATUS = 1;

        /**
         * Held weakly so a queued check does not keep the fragment reachable; once the fragment is
         * collected, the message is ignored.
         */
        private WeakReference<PppoeFragment> fragmentRef;

        public PppoeHandler(PppoeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_PPPOE_STATUS:
                    PppoeFragment fragment = fragmentRef.get();
                    if (fragment != null) {
                        fragment.pollPppoeStatus();
                    }
                    break;
            }
        }
    }

    private void pollPppoeStatus() {
        // Outcomes: a link that is not yet PPPoE, or is still dialing, retries in 2000 ms. Success
        // clears connectPending and finishes. Any other state, or a request error, shows the
        // failure and sets connectPending.
        SystemApi.getPppoeStatus(null, new ApiRequest.Listener<SystemResponseData.PppoeStatus>() {
            @Override
            public void onSuccess(SystemResponseData.PppoeStatus response) {
                if (response.isPppoe()) {
                    if (response.pppoeSuccess()) {
                        hideProgress();
                        connectPending = false;
                        finishWithDetail(detail);
                        // The backup gets trimmed credentials, while detail and the request carry
                        // the text as typed.
                        SettingBackupManager.getInstance().updatePppoeCredentials(mAccountEditor.getText().toString().trim(), mPasswordEditor.getText().toString().trim());
                    } else if (response.pppoeRunning()) {
                        handler.sendEmptyMessageDelayed(PppoeHandler.CHECK_PPPOE_STATUS, 2000L);
                    } else {
                        showFailure();
                    }
                } else {
                    handler.sendEmptyMessageDelayed(PppoeHandler.CHECK_PPPOE_STATUS, 2000L);
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                showFailure();
            }

            // Shared by the stopped state and request errors, so both paths leave the fragment
            // ready for a restart through handleUnchangedExit.
            private void showFailure() {
                hideProgress();
                Toast.makeText(activity, R.string.bootstrap_pppoe_failed, Toast.LENGTH_SHORT).show();
                connectPending = true;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wan_pppoe_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Prefill needs a stored non-empty username; the password is copied with it, and the
        // cursor goes to the end of the account.
        if (detail != null && !TextUtils.isEmpty(detail.username)) {
            mAccountEditor.setText(detail.username);
            mPasswordEditor.setText(detail.password);
            mAccountEditor.setSelection(detail.username.length());
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmState();
            }
        };
        mAccountEditor.addTextChangedListener(textWatcher);
        ViewUtils.bindPasswordToggle(mPasswordEditor, this.mPasswordToggle, textWatcher);
        // The fields were filled before the watcher was attached, so this call sets the button for
        // the prefilled text.
        updateConfirmState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops queued status checks before the views are unbound; pollPppoeStatus reads the
        // editors on success.
        handler.removeMessages(PppoeHandler.CHECK_PPPOE_STATUS);
        unbinder.unbind();
    }

    @Override
    protected void submit() {
        saveWithCallback(new SaveCallback() {
            @Override
            public void onSaved() {
                showProgress(getString(R.string.bootstrap_pppoe_loading));
                // The first check comes 3000 ms after saving. detail gets the typed credentials
                // below, so finishWithDetail in the poll returns them.
                handler.sendEmptyMessageDelayed(PppoeHandler.CHECK_PPPOE_STATUS, 3000L);
                if (detail == null) {
                    detail = new SystemResponseData.WanInfo.Detail();
                    detail.wanType = "pppoe";
                }
                detail.username = mAccountEditor.getText().toString();
                detail.password = mPasswordEditor.getText().toString();
            }
        });
    }

    @Override
    protected boolean validate() {
        // Both fields must be non-empty after trimming. Whitespace-only text passes
        // updateConfirmState, which does not trim, but fails here.
        if (TextUtils.isEmpty(mAccountEditor.getText().toString().trim()) || TextUtils.isEmpty(mPasswordEditor.getText().toString().trim())) {
            Toast.makeText(activity, R.string.wan_pppoe_not_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected boolean hasChanges() {
        String currentAccount = mAccountEditor.getText().toString().trim();
        String currentPassword = mPasswordEditor.getText().toString().trim();
        if (detail != null) {
            // Compares the trimmed text with the stored username and password; a difference in
            // either counts as a change.
            return !StringUtils.isEqual(currentAccount, detail.username) || !StringUtils.isEqual(currentPassword, detail.password);
        } else {
            // With nothing stored, any non-blank input counts as a change.
            return !TextUtils.isEmpty(currentAccount) || !TextUtils.isEmpty(currentPassword);
        }
    }

    @Override
    protected boolean handleUnchangedExit() {
        // While a failed dial is pending, this restarts PPPoE and returns true; otherwise it
        // returns false.
        if (connectPending) {
            showProgress(getString(R.string.bootstrap_pppoe_loading));
            SystemApi.startPppoe(null, new ApiRequest.Listener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // Polling resumes with the same 3000 ms first delay as after a save.
                    handler.sendEmptyMessageDelayed(PppoeHandler.CHECK_PPPOE_STATUS, 3000L);
                }

                @Override
                public void onFailure(RouterError routerError) {
                    // connectPending stays true, so the next unchanged exit tries the restart
                    // again.
                    hideProgress();
                    Toast.makeText(activity, R.string.bootstrap_pppoe_failed, Toast.LENGTH_SHORT).show();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    protected List<NameValuePair> buildParams() {
        // Exactly three pairs are added, with values sent untrimmed.
        List<NameValuePair> pairs = new ArrayList<>(3);
        pairs.add(new BasicNameValuePair("wanType", "pppoe"));
        pairs.add(new BasicNameValuePair("pppoeName", mAccountEditor.getText().toString()));
        pairs.add(new BasicNameValuePair("pppoePwd", mPasswordEditor.getText().toString()));
        return pairs;
    }

    private void updateConfirmState() {
        // Both fields need at least one character; trimming is left to validate.
        if (TextUtils.isEmpty(mAccountEditor.getText()) || TextUtils.isEmpty(mPasswordEditor.getText())) {
            mConfirm.setEnabled(false);
        } else {
            mConfirm.setEnabled(true);
        }
    }
}
