/*
 * Response models for device calls: server, OTA, repeater info and status responses, plus the
 * plain parts they nest. Wrapper classes extend BaseResponse and carry their payload in data or
 * result. RepeaterInfo groups a description, access point and status object; NetworkInfo stands
 * alone.
 */
package com.xiaomi.router.common.api.model;

import java.io.Serializable;

public class MIIOResponseData {
	public static class MiioServerResponse extends BaseResponse {
		public MiioServerData data;
	}

	public static class MiioServerData {
		public String result;
	}

	public static class OTAResponse extends BaseResponse {
		public int result;
	}

	public static class RepeaterInfoResponse extends BaseResponse {
		public RepeaterInfo result;
	}

	public static class RepeaterInfo {
		public int api_level;
		public String life;
		public String hw_ver;
		public String token;
		public String model;
		public long uid;
		public RepeaterDesc desc;
		public String fw_ver;
		public APInfo ap;
		public StatisInfo sta;
		public String mac;
	}

	public static class RepeaterDesc {
		public String sn;
		public String channel;
		public int color;
		public int wifi_explorer;
	}

	public static class APInfo {
		public int rssi;
		public String ssid;
		public String bssid;
	}

	public static class StatisInfoResponse extends BaseResponse {
		public StatisInfo result;
	}

	/**
	 * The only Serializable class here; it serves both as RepeaterInfo.sta and as
	 * StatisInfoResponse.result.
	 */
	public static class StatisInfo implements Serializable {
		private static final long serialVersionUID = -9020510473876395431L;

		public int count;
		public String ssid;
		public String pwd;
		public int hidden;

	}

	public static class NetworkInfo {
		public String gw;
		public String localIp;
		public String mask;
		}
}
