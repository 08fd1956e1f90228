/*
 * Handles the reply to one batch of the bound-status query. For each entry flagged mi and not
 * bound, it looks for the scan result with the same BSSID (case-insensitive, skipping results with
 * an empty BSSID or SSID). It adds that result to the manager's pending list through
 * MiwifiInfo.create with true. It then hands the remaining BSSIDs back to the listener for the
 * next batch, and the scan ends once none are left.
 */
package com.xiaomi.router.account.bind;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;

import java.util.List;

class ScanMiwifiManager$WifiScanListener$1
  implements ApiRequest.Listener<CoreResponseData.RouterBoundResultByMac>
{
  final ScanMiwifiManager$WifiScanListener listener;
  /**
   * The caller's list with this batch already removed; each later batch call shrinks it further.
   */
  final List<String> pendingList;

  ScanMiwifiManager$WifiScanListener$1(ScanMiwifiManager$WifiScanListener listener, List<String> pendingList)
  {
    this.listener = listener;
    this.pendingList = pendingList;
  }

  @Override
  public void onSuccess(CoreResponseData.RouterBoundResultByMac boundResult)
  {
    // Keep the unbound Xiaomi routers that are among the scan results
    for (CoreResponseData.RouterBoundInfoByMac boundInfo : boundResult.result.list)
    {
      // finishScan sets scanResults to null, so a reply that arrives after the scan has ended
      // matches nothing.
      if ((boundInfo.mi) && (!boundInfo.bound) && (this.listener.manager.scanResults != null))
      {
        for (ScanResult scanResult : this.listener.manager.scanResults)
        {
          if ((!TextUtils.isEmpty(scanResult.BSSID)) && (!TextUtils.isEmpty(scanResult.SSID)) && (scanResult.BSSID.equalsIgnoreCase(boundInfo.bssid)))
          {
            this.listener.manager.pendingInfos.add(MiwifiInfo.create(true, scanResult));
            // Stopping at the first matching scan result means one reply entry adds at most one
            // pending entry.
            break;
          }
        }
      }
    }
    this.listener.queryBoundStatus(this.pendingList);
  }

  @Override
  public void onFailure(RouterError error)
  {
    // A failure drops the batches still waiting, and finishScan publishes whatever pendingInfos
    // holds so far.
    this.listener.finishScan();
  }
}
