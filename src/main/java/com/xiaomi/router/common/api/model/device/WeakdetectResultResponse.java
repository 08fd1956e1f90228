/*
 * Response carrying weak-detect results for one device over FTP, Telnet and SSH, each as a string,
 * along with the device's IP and MAC.
 */
package com.xiaomi.router.common.api.model.device;

import com.xiaomi.router.common.api.model.BaseResponse;

public class WeakdetectResultResponse extends BaseResponse {

    public String ip;
    public String mac;
    public String ftp_weak_detect;
    public String telnet_weak_detect;
    public String ssh_weak_detect;
}
