/*
 * Receives Wi-Fi scan results for the manager and turns them into its sorted infos list. Open
 * networks with a standard SSID are accepted directly, and every other result that has a BSSID is
 * set aside for a bound-status lookup. That lookup runs only when the manager's queryBound is set,
 * and it goes in batches of ten, with each reply adding its matches before the next batch is sent.
 * finishScan then moves pendingInfos into infos, sorts them, posts a ScanFinishedEvent that is
 * true only when infos is non-empty, and drops the scan results. A scan error posts a false event
 * and leaves infos as it was.
 */
package com.xiaomi.router.account.bind;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.xiaomi.router.common.api.util.api.CoreApi;
import com.xiaomi.router.common.application.WifiScanExecutor$Error;
import com.xiaomi.router.common.application.WifiScanExecutor$Listener;
import com.xiaomi.router.common.util.SsidHelper;
import com.xiaomi.router.common.util.WifiUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class ScanMiwifiManager$WifiScanListener
  implements WifiScanExecutor$Listener
{
  final ScanMiwifiManager manager;

  ScanMiwifiManager$WifiScanListener(ScanMiwifiManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onScanError(WifiScanExecutor$Error error)
  {
    EventBus.getDefault().post(new ScanFinishedEvent(false));
  }

  @Override
  public void onScanResults(List<ScanResult> results)
  {
    // The results are kept so that batch replies can match BSSIDs back to them, and pendingInfos
    // is cleared so entries from an earlier scan don't carry over.
    this.manager.scanResults = results;
    this.manager.pendingInfos.clear();
    List<String> bssids = new ArrayList<String>(results.size());
    Iterator<ScanResult> iterator = results.iterator();
    while (iterator.hasNext())
    {
      ScanResult scanResult = iterator.next();
      String ssid = WifiUtil.normalizeSsid(scanResult.SSID);
      String security = WifiUtil.getSecurityType(scanResult.capabilities);
      // Example: a standard SSID whose security type counts as encrypted goes to the BSSID lookup
      // instead, and a result with an empty BSSID is skipped entirely.
      if ((SsidHelper.isStandardSsid(ssid)) && (!WifiUtil.isEncrypted(security)))
        this.manager.pendingInfos.add(MiwifiInfo.create(false, scanResult));
      else if (!TextUtils.isEmpty(scanResult.BSSID))
        bssids.add(scanResult.BSSID);
    }
    if (this.manager.queryBound)
    {
      queryBoundStatus(bssids);
      return;
    }
    finishScan();
  }

  final void finishScan()
  {
    this.manager.infos.clear();
    this.manager.infos.addAll(this.manager.pendingInfos);
    Collections.sort(this.manager.infos, this.manager.comparator);
    this.manager.pendingInfos.clear();
    if (!this.manager.infos.isEmpty())
      EventBus.getDefault().post(new ScanFinishedEvent(true));
    else
      EventBus.getDefault().post(new ScanFinishedEvent(false));
    if (this.manager.scanResults != null)
    {
      this.manager.scanResults.clear();
      this.manager.scanResults = null;
    }
  }

  // Queries at most 10 BSSIDs per request; the rest follow when the request returns
  final void queryBoundStatus(List<String> bssids)
  {
    if (!bssids.isEmpty())
    {
      // Example: 23 BSSIDs go out as batches of 10, 10 and 3. Because iterator.remove shrinks the
      // shared list, each reply's call picks up where the previous batch stopped.
      List<String> batch = new ArrayList<String>(10);
      Iterator<String> iterator = bssids.iterator();
      while (iterator.hasNext())
      {
        batch.add(iterator.next());
        iterator.remove();
        if (batch.size() >= 10)
          break;
      }
      // The in-flight request is kept on the manager as pendingRequest.
      this.manager.pendingRequest = CoreApi.queryBoundByMac(batch, new ScanMiwifiManager$WifiScanListener$1(this, bssids));
      return;
    }
    finishScan();
  }
}
