/*
 * Base for guest Wi-Fi mode screens hosted by GuestWiFiActivityV2Base. It keeps a reference to
 * that activity and routes reading and saving of the guest Wi-Fi info, progress display and
 * confirmations through it. Once the activity is created, the current info, if any, is passed to
 * the subclass's bindInfo. Subclasses bind their views in onCreateView and store the Unbinder in
 * mUnbinder, which onDestroyView releases. Each helper does nothing, or returns null, while no
 * activity is held.
 */
package com.xiaomi.router.module.guestwifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;

public abstract class BaseModeFragment extends Fragment {

    @BindView(R.id.guide)
    View mGuide;
    @BindView(R.id.description)
    TextView mDescription;

    /**
     * Set by subclasses when they bind views; a non-null value is treated as meaning the view
     * fields are usable.
     */
    protected Unbinder mUnbinder;
    private GuestWiFiActivityV2Base mActivity;

    public interface ActionCallback {
        void run();
    }

    public interface BoolResultCallback {
        void onResult(boolean ok);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other kind of
        // activity.
        mActivity = (GuestWiFiActivityV2Base) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        CoreResponseData.GuestWiFiInfo info = getGuestWiFiInfo();
        // When no info is available yet, nothing is bound here; refresh can bind it later.
        if (info != null) {
            bindInfo(info);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Cleared so that refresh and subclass result handlers treat the views as gone.
            mUnbinder = null;
        }
    }

    protected final void setActivityPage(int page) {
        if (mActivity != null) {
            mActivity.showProgress(page);
        }
    }

    protected final void reloadActivity() {
        if (mActivity != null) {
            mActivity.dismissProgress();
        }
    }

    public void refresh() {
        // Skipped while the fragment is detached or between onDestroyView and the next bind.
        if (isAdded() && mUnbinder != null) {
            bindInfo(getGuestWiFiInfo());
        }
    }

    protected final CoreResponseData.GuestWiFiInfo getGuestWiFiInfo() {
        return mActivity != null ? mActivity.getGuestWifiInfo() : null;
    }

    protected final CoreResponseData.MiLiData getMiLiData() {
        return mActivity != null ? mActivity.getMiLiData() : null;
    }

    protected final void applyChanges() {
        if (mActivity != null) {
            mActivity.loadData();
        }
    }

    protected final void runWithConfirm(boolean immediately, BoolResultCallback callback) {
        if (mActivity != null) {
            mActivity.checkRentClosable(immediately, callback);
        }
    }

    protected final void saveInfo(CoreResponseData.GuestWiFiInfo info) {
        if (mActivity != null) {
            mActivity.saveGuestWifiInfo(info, null);
        }
    }

    protected final void saveInfo(CoreResponseData.GuestWiFiInfo info, ActionCallback callback) {
        if (mActivity != null) {
            mActivity.saveGuestWifiInfo(info, callback);
        }
    }

    protected final void startSettingMode(String mode) {
        startSettingMode(mode, null);
    }

    protected final void startSettingMode(String mode, Bundle extras) {
        CoreResponseData.GuestWiFiInfo info = getGuestWiFiInfo();
        if (info == null) {
            return;
        }

        // The mode and the current info travel as extras; caller extras are added afterwards and
        // can replace them.
        Intent intent = new Intent(mActivity, GuestWiFiSettingActivityV2.class);
        intent.putExtra("key_mode", mode);
        intent.putExtra("key_guest_wifi_info", info);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Started through the activity, so request code 5001 returns to the activity's
        // onActivityResult, not to this fragment's.
        mActivity.startActivityForResult(intent, 5001);
    }

    protected abstract int getDescriptionRes();

    protected abstract void bindInfo(CoreResponseData.GuestWiFiInfo info);

    /**
     * Empty by default; subclasses override it to react when their mode is chosen.
     */
    public void onModeSelected() {
    }
}
