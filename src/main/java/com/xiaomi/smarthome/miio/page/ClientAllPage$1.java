/*
 * Receives client-device refresh results from DeviceManager for ClientAllPage and updates that
 * page's fields directly. On success with code 8 it closes the loading dialog, shows the empty
 * view or the list depending on whether any devices exist, ends the pull-down refresh, refreshes
 * the adapter's MAC filter and registers device-state listeners. On failure, code 8 only ends the
 * refresh and code 2 shows a toast.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.xiaomi.router.api.ClientDeviceStateManager;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.api.DeviceManager;

class ClientAllPage$1
  implements DeviceManager.IClientDeviceListener
{
  final ClientAllPage page;

  ClientAllPage$1(ClientAllPage page)
  {
    this.page = page;
  }

  @Override
  public void onRefreshClientDeviceSuccess(int errorCode)
  {
    switch (errorCode)
    {
      default:
        break;
      case 8:
        // The dialog exists only when devices had not been loaded yet, and nulling it keeps a
        // later success from dismissing it again.
        if (page.loadingDialog != null)
        {
          page.loadingDialog.dismiss();
          page.loadingDialog = null;
        }

        if ((DeviceManager.getInstance().getAllDevices() == null) || (DeviceManager.getInstance().getAllDevices().size() == 0))
        {
          page.emptyView.setVisibility(View.VISIBLE);
          page.listContainer.setVisibility(View.INVISIBLE);
        } else
        {
          page.emptyView.setVisibility(View.INVISIBLE);
          // 0 is View.VISIBLE, so the fade-in runs only when the list was hidden and is not
          // replayed on each refresh.
          if (page.listContainer.getVisibility() != 0)
          {
            page.listContainer.setVisibility(View.VISIBLE);
            page.listContainer
              .startAnimation(AnimationUtils.loadAnimation(page.appContext, 2130968592));
          }
        }
        page.deviceListView.finishRefreshing();

        page.deviceAdapter.refreshMacFilter(true);
        ClientDeviceStateManager.getInstance().registerDeviceListeners();
        break;
    }
  }

  @Override
  public void onRefreshClientDeviceFailed(int errorCode)
  {
    switch (errorCode)
    {
      default:
        break;
      case 8:
        page.deviceListView.finishRefreshing();
        break;
      case 2:
        Toast.makeText(page.appContext, 2131231087, Toast.LENGTH_SHORT).show();
    }
  }
}
