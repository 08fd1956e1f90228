/*
 * Local photo of a raw contact, with the data row id, version, blob and SHA-1.
 */
package cn.sybedor.android.service.impl.telephony;

class PhotoInfo {
		int rawId;
		int dataVersion;
		String photoSha1;
		byte[] photoData;
	}
