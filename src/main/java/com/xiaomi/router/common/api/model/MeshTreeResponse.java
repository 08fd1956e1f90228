package com.xiaomi.router.common.api.model;

import java.io.Serializable;
import java.util.List;

public class MeshTreeResponse extends BaseResponse {
	public List<ChildMeshInfos> childMeshInfos;

	public static class ChildMeshInfos implements Serializable {
		public String status;
		public String devid;
		public String routerName;
		public String hardware;
		public String ip;
		public String lan_mac;
		public String wanmac;
		public boolean isMain;
		public String locale;
		public String upnode;
		public String prompt;
		public String promptUrl;
		public String backhauls;
		public String backhaulsQa;
		/** The node's icon path, then its image URL, as MeshTreeAdapter resolves it for the list. */
		public String meshListUrl;
	}
}
