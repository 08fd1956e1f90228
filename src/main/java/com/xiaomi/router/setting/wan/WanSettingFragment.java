/*
 * Base fragment for the WAN mode setting screens, built per mode by createFragment. Confirming
 * runs a fixed sequence: hide the keyboard, validate, check for changes, check login, then call
 * the subclass's submit. It owns a non-cancelable indeterminate progress dialog that subclasses
 * drive through showProgress and hideProgress, and finishWithDetail hands the mode and an optional
 * detail back to the host activity.
 */
package com.xiaomi.router.setting.wan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.KeyboardUtils;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.main.BaseFragmentActivity;

public abstract class WanSettingFragment extends Fragment {
    @BindView(R.id.confirm) TextView mConfirm;

    protected BaseFragmentActivity activity;
    private CombinedProgressDialog progressDialog;
    private WanSettingCallback callback;

    /**
     * Returns null for any mode other than the five handled; the arguments are attached only when
     * a fragment was made.
     */
    public static WanSettingFragment createFragment(WanHelper.WanMode mode, Bundle arg) {
        WanSettingFragment fragment = null;
        if (mode == WanHelper.WanMode.PPPOE) {
            fragment = new PppoeFragment();
        } else if (mode == WanHelper.WanMode.DHCP) {
            fragment = new DhcpFragment();
        } else if (mode == WanHelper.WanMode.STATIC) {
            fragment = new StaticFragment();
        } else if (mode == WanHelper.WanMode.WIRELESS_RELAY) {
            fragment = new WirelessRelayFragment();
        } else if (mode == WanHelper.WanMode.WIRED_RELAY) {
            fragment = new WiredRelayFragment();
        }

        if (fragment != null) {
            fragment.setArguments(arg);
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseFragmentActivity, or this cast throws ClassCastException.
        this.activity = (BaseFragmentActivity) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists only from here on, so showProgress and hideProgress must not run
        // before onActivityCreated.
        progressDialog = new CombinedProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // A callback set after this point is not notified by this method.
        if (callback != null) {
            callback.onComplete();
        }
    }

    @OnClick(R.id.confirm)
    public void onConfirm() {
        if (getView() != null) {
            KeyboardUtils.hideKeyboard(activity, getView().getWindowToken());
        }

        if (!validate()) {
            return;
        }

        // With nothing changed, a subclass may take over through handleUnchangedExit; if it
        // returns false the activity just finishes, with no result set here.
        if (!hasChanges()) {
            if (!handleUnchangedExit()) {
                activity.finish();
            }
            return;
        }

        // Login is checked only after validation and change detection, so an unchanged form can
        // still exit while logged out.
        if (!RouterBridge.getInstance().isLoggedIn()) {
            Toast.makeText(activity, R.string.wan_info_update_condition, Toast.LENGTH_SHORT).show();
            return;
        }

        submit();
    }

    protected void showProgress(String message) {
        progressDialog.setMessage((CharSequence) message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void finishWithDetail(SystemResponseData.WanInfo.Detail detail) {
        Intent data = new Intent();
        // Echoes the "key_mode" argument back, so the arguments must not be null here.
        data.putExtra("key_mode", getArguments().getSerializable("key_mode"));
        if (detail != null) {
            data.putExtra("key_detail", detail);
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public void setConfirmView(TextView textView) {
        // Hides any previously bound confirm view so only the supplied one serves as the confirm
        // control; the new view gets no click listener from this method.
        if (mConfirm != null) {
            //mConfirm may not null at this time
            mConfirm.setVisibility(View.GONE);
        }
        mConfirm = textView;
    }

    public void setCallback(WanSettingCallback callback) {
        this.callback = callback;
    }

    protected abstract void submit();

    protected abstract boolean validate();

    protected abstract boolean hasChanges();

    /**
     * Returning true means the subclass handled the exit itself and onConfirm will not finish the
     * activity.
     */
    protected boolean handleUnchangedExit() {
        return false;
    }

    public interface WanSettingCallback {
        void onComplete();
    }
}
