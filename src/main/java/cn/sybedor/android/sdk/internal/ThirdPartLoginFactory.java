/*
 * Supplies the ready-made third-party sign-in callbacks, each built by the private factory `of`.
 * Each callback reports its service type and writes the caller's key, value and metadata into the
 * request parameters under that service's own names.
 */
package cn.sybedor.android.sdk.internal;

import java.util.Map;

/** The sign-ins through other services' accounts, each naming its service and its parameters. */
public final class ThirdPartLoginFactory {
	private ThirdPartLoginFactory() {
	}

	private static OAuthApi.I3PartCallback of(final String type, final String keyName,
			final String valueName, final String metadataName) {
		return new OAuthApi.I3PartCallback() {
			@Override
			public String getType() {
				return type;
			}

			@Override
			public void fillParams(Map<String, Object> params, String key, String value, String metadata) {
				params.put(keyName, key);
				if (value != null) {
					params.put(valueName, value);
				}
				// Metadata is written only when the service names a metadata field. Of the four
				// services, only XIAOMI_NATIVE does, so the others drop any metadata they are
				// given.
				if (metadata != null && metadataName != null) {
					params.put(metadataName, metadata);
				}
			}
		};
	}

	public static final OAuthApi.I3PartCallback QQ = of("qq", "openid", "access_token", null);
	public static final OAuthApi.I3PartCallback SINA_WEIBO = of("sina_weibo", "uid", "access_token", null);
	public static final OAuthApi.I3PartCallback XIAOMI = of("xiaomi", "session", "open_id", null);
	public static final OAuthApi.I3PartCallback XIAOMI_NATIVE = of("xiaomi_native", "service_token", "open_id", "c_user_id");
}
