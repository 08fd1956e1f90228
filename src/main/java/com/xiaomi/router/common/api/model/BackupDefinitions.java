/*
 * Response models for backup calls; each nested class adds one or two fields to the code and
 * message it inherits from BaseResponse.
 */
package com.xiaomi.router.common.api.model;

import java.util.List;

public class BackupDefinitions {

	public static class BackupDirectory extends BaseResponse {
		public String name;
		public String path;
	}

	public static class BackupDirectoryExistence extends BaseResponse {
		public boolean exist;
	}

	public static class BackupStorageInfo extends BaseResponse {
		public String deviceId;
		public String rootPath;
	}

	public static class RawFileHashExistedString extends BaseResponse {
		public String dupHash;
	}

	public static class RawThumbHashExistedString extends BaseResponse {
		public String existHash;
	}

	public static class ExistedHashes extends BaseResponse {
		/**
		 * Gson leaves this null when the JSON has no hashes field.
		 */
		public List<String> hashes;
	}

}
