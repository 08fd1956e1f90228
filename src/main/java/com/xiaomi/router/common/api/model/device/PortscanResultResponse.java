/*
 * Response carrying a port scan result for one device: its TCP and UDP port strings, MAC and IP.
 */
package com.xiaomi.router.common.api.model.device;

import com.xiaomi.router.common.api.model.BaseResponse;

public class PortscanResultResponse extends BaseResponse {

    public String tcp_port;
    public String udp_port;
    public String mac;
    public String ip;
}
