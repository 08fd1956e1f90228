/*
 * Handles the MAC filter info fetched for the blocked list. The first reply creates the adapter
 * and attaches it to the list view, and later replies refill that same adapter. It then shows
 * either the empty-state view or the list, depending on the row count, and closes the progress
 * dialog. A failed fetch closes the dialog, finishes the screen and shows the error.
 */
package com.xiaomi.router.client.accesscontrol;

import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.WifiMacFilterInfo;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.ui.UiUtil;

class BlockedClientListActivity$7 implements AsyncResponseHandler {

    final BlockedClientListActivity activity;

    BlockedClientListActivity$7(BlockedClientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        onResult((RouterApi.WifiMacFilterInfo) result);
    }

    public void onResult(RouterApi.WifiMacFilterInfo filterInfo) {
        MyLog.debug("filtered size is %d", new Object[]{Integer.valueOf(filterInfo.getFilteredSize())});
        if (activity.adapter != null) {
            activity.adapter.updateDevices(filterInfo);
        } else {
            activity.adapter = new BlockedClientListActivity$ClientListAdapter(activity, filterInfo);
            activity.mBlacksListView.setAdapter(activity.adapter);
        }

        // The count is read after the update, so the empty text appears both when the block list
        // is empty and when none of its MACs appear in the device list.
        if (activity.adapter.getCount() == 0) {
            MyLog.debug("set empty text");
            activity.mEmptyText.setText(R.string.empty_blocked_mac);

            activity.mEmptyView.setVisibility(View.VISIBLE);
            activity.mBlacksListView.setVisibility(View.GONE);
        } else {
            activity.mEmptyView.setVisibility(View.GONE);
            activity.mBlacksListView.setVisibility(View.VISIBLE);
        }
        if (activity.adapter.getCount() != 0) {
            activity.adapter.notifyDataSetChanged();
        }

        activity.dismissProgress();
    }

    @Override
    public void onFailure(RouterError error) {
        MyLog.e("%s failed to get wifi mac filter info for %s", new Object[]{this, error});
        activity.dismissProgress();
        activity.finish();
        UiUtil.showError(error);
    }
}
