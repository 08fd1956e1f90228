/*
 * Base for the fragments shown inside GuestWiFiActivityV2, which hands guest Wi-Fi state, saving
 * and progress display to that activity. The activity reference is captured in onAttach, and each
 * helper does nothing, or returns null, while it is missing. onActivityCreated passes the
 * activity's current info to onInfoLoaded when there is any, and refresh repeats that later.
 * Subclasses set unbinder when they bind views, and onDestroyView releases it.
 */
package com.xiaomi.router.module.guestwifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.xiaomi.router.common.api.model.CoreResponseData;

public abstract class GuestWiFiFragment extends Fragment {

    private GuestWiFiActivityV2 activity;
    protected Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        activity = (GuestWiFiActivityV2) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        CoreResponseData.GuestWiFiInfo info = getGuestInfo();
        if (info != null) {
            onInfoLoaded(info);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected final void notifyActivity(int result) {
        if (activity != null) {
            activity.showProgress(result);
        }
    }

    protected final void dismissLoading() {
        if (activity != null) {
            activity.hideProgress();
        }
    }

    /**
     * A no-op hook that subclasses may override.
     */
    public void onReset() {
    }

    protected abstract void onInfoLoaded(CoreResponseData.GuestWiFiInfo info);

    public void refresh() {
        // A null unbinder means no views are bound, either not yet or after onDestroyView. Unlike
        // onActivityCreated, a null info is still passed on here.
        if (!isAdded() || unbinder == null) {
            return;
        }

        onInfoLoaded(getGuestInfo());
    }

    protected final CoreResponseData.GuestWiFiInfo getGuestInfo() {
        return activity != null ? activity.getGuestWiFiInfo() : null;
    }

    protected final void saveInfo(CoreResponseData.GuestWiFiInfo info) {
        if (activity != null) {
            activity.saveGuestWiFiInfo(info, null);
        }
    }

    protected final void saveInfoThen(CoreResponseData.GuestWiFiInfo info, SaveCallback callback) {
        if (activity != null) {
            activity.saveGuestWiFiInfo(info, callback);
        }
    }

    /**
     * Does nothing until the activity holds info. The setting screen's result comes back to the
     * activity under request code 5001.
     */
    protected final void openSettingPage(String mode) {
        CoreResponseData.GuestWiFiInfo info = getGuestInfo();
        if (info != null) {
            Intent intent = new Intent(activity, GuestWiFiSettingActivityV2.class);
            intent.putExtra("key_mode", mode);
            intent.putExtra("key_guest_wifi_info", info);
            activity.startActivityForResult(intent, 5001);
        }
    }

    public interface SaveCallback {
        void onSuccess();
    }
}
