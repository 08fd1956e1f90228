/*
 * Transfer listener for one account that turns upload, download and host-update events from the
 * OAuth api into SpeedMonitorReport entries added to the LogUtils singleton. Each callback sets
 * the singleton's account to this listener's account right before adding its report.
 */
package cn.sybedor.android.service.impl;

import cn.sybedor.android.log.HostBase;
import cn.sybedor.android.log.LogUtils;
import cn.sybedor.android.log.SpeedMonitorReport;
import cn.sybedor.android.sdk.internal.OAuthApi$KssDataTransmitListener;

import java.util.ArrayList;

class KscAccountService$13
  implements OAuthApi$KssDataTransmitListener
{
  final KscAccountService service;
  private final String account;

  KscAccountService$13(KscAccountService service, String account)
  {
    this.service = service;
    this.account = account;
  }

  @Override
  public void onUploadFinished(String hostname, String uri, long size, long speed, long uploadCount, long downloadCount, long startTime, long endTime, String clientIP)
  {
    SpeedMonitorReport report = new SpeedMonitorReport("kss_upload");
    report.reportType = "upload_speed_report";
    report.hostname = hostname;
    // Numeric fields are stored as decimal strings, so a speed of 2048 becomes "2048"; the units
    // are whatever the caller passes.
    report.uploadSpeed = ("" + speed);
    report.uploadSize = ("" + size);
    report.uri = uri;
    report.startTime = ("" + startTime);
    report.endTime = ("" + endTime);
    report.clientIP = clientIP;
    report.uploadCnt = ("" + uploadCount);
    report.downloadCnt = ("" + downloadCount);
    LogUtils.getInstance().setAccount(this.account);
    LogUtils.getInstance().addReport(report);
  }

  @Override
  public void onHostsUpdated(ArrayList<HostBase> hosts, ArrayList<HostBase> otherHosts)
  {
    LogUtils.getInstance().setAccount(this.account);
    // Host lists go through a dedicated SpeedMonitorReport constructor instead of the
    // field-by-field filling used for transfer reports.
    LogUtils.getInstance().addReport(new SpeedMonitorReport(hosts, otherHosts));
  }

  @Override
  public void onDownloadFinished(String hostname, String uri, long size, long speed, long uploadCount, long downloadCount, long startTime, long endTime, String clientIP)
  {
    SpeedMonitorReport report = new SpeedMonitorReport("kss_download");
    report.reportType = "download_speed_report";
    report.hostname = hostname;
    report.uri = uri;
    // Mirrors the upload report but fills downloadSpeed and downloadSize, leaving the upload
    // fields unset; both counters are still copied.
    report.downloadSpeed = ("" + speed);
    report.downloadSize = ("" + size);
    report.startTime = ("" + startTime);
    report.endTime = ("" + endTime);
    report.clientIP = clientIP;
    report.uploadCnt = ("" + uploadCount);
    report.downloadCnt = ("" + downloadCount);
    LogUtils.getInstance().setAccount(this.account);
    LogUtils.getInstance().addReport(report);
  }
}
