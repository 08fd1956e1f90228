/*
 * Resolves server endpoints once, when the class loads, and picks among staging, preview and
 * default setups from DebugFlags. Staging is checked first, so it wins when both flags are set.
 * Static fields are set in declaration order, and several builders read fields set earlier, so the
 * order of the field declarations matters. A system property can replace the account URL and host,
 * while the API and router-hub endpoints depend only on the flags.
 */
package com.xiaomi.router.common.api;

import android.os.Environment;

import com.xiaomi.router.common.debug.DebugFlags;

public class ApiUrls {
	/**
	 * This must stay declared before the login URLs, whose builders concatenate it; if it were
	 * moved after them, they would read null and produce strings such as "null/pass/serviceLogin".
	 */
	public static final String accountUrl = buildAccountUrl();
	public static final String loginServiceAuthUrl = buildLoginServiceAuthUrl();
	public static final String loginStep2Url = buildLoginStep2Url();
	public static final String loginServiceUrl = buildLoginServiceUrl();
	/**
	 * This reads the same property as accountUrl, so the host follows any override of the account
	 * URL.
	 */
	public static final String accountHost = buildAccountHost();
	public static final String apiUrl = buildApiUrl();
	public static final String apiHost = buildApiHost();

	public static final String gorouterHost = buildGorouterHost();
	public static final String gorouterUrl = buildGorouterUrl();
	public static final String gorouterRouteUrl = gorouterUrl + "/r";

	/**
	 * These storage paths are computed once when the class loads, so later changes to external
	 * storage are not reflected.
	 */
	public final static String externalDownloadDir = Environment
			.getExternalStorageDirectory() + "/Download";
	public final static String cameraDir = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
			+ "/Camera";
	public final static String externalStorageRoot = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	private static String buildAccountUrl() {
		// A cloud stand-in set through RouterConstants' property takes the place of the server.
		String override = System.getProperty(RouterConstants.PROP_ACCOUNT_BASE_URL);
		// An empty property counts as unset and falls through to the choice made from the flags.
		if (override != null && !override.isEmpty()) {
			return override;
		}
		if (DebugFlags.isStaging) {
			return "http://account.preview.vendor.example";
		} else if (DebugFlags.isPreview) {
			return "https://account.vendor.example";
		} else {
			return "https://account.vendor.example";
		}
	}

	private static String buildLoginServiceAuthUrl() {
		if (DebugFlags.isStaging) {
			return accountUrl + "/pass/serviceLoginAuth2";
		} else if (DebugFlags.isPreview) {
			return accountUrl + "/pass/serviceLoginAuth2";
		} else {
			return accountUrl + "/pass/serviceLoginAuth2";
		}
	}

	/**
	 * Unlike the other login URLs, this is not built on accountUrl, so the property override does
	 * not change it.
	 */
	private static String buildLoginStep2Url() {
		if (DebugFlags.isStaging) {
			return "https://account.preview.vendor.example/pass/loginStep2";
		} else if (DebugFlags.isPreview) {
			return "https://account.vendor.example/pass/loginStep2";
		} else {
			return "https://account.vendor.example/pass/loginStep2";
		}
	}

	private static String buildLoginServiceUrl() {
		if (DebugFlags.isStaging) {
			return accountUrl + "/pass/serviceLogin";
		} else if (DebugFlags.isPreview) {
			return accountUrl + "/pass/serviceLogin";
		} else {
			return accountUrl + "/pass/serviceLogin";
		}
	}

	private static String buildAccountHost() {
		String override = System.getProperty(RouterConstants.PROP_ACCOUNT_BASE_URL);
		if (override != null && !override.isEmpty()) {
			return android.net.Uri.parse(override).getHost();
		}
		if (DebugFlags.isStaging) {
			return "account.preview.vendor.example";
		} else if (DebugFlags.isPreview) {
			return "account.vendor.example";
		} else {
			return "account.vendor.example";
		}
	}

	private static String buildApiUrl() {
		if (DebugFlags.isStaging) {
			return "http://api.staging.routerapi.example";
		} else if (DebugFlags.isPreview) {
			return "http://api.preview.routerapi.example";
		} else {
			return "http://api.routerapi.example";
		}
	}

	private static String buildApiHost() {
		if (DebugFlags.isStaging) {
			return "api.staging.routerapi.example";
		} else if (DebugFlags.isPreview) {
			return "api.preview.routerapi.example";
		} else {
			return "api.routerapi.example";
		}
	}
	
	private static String buildGorouterHost() {
		// every environment uses the same host
		if(DebugFlags.isStaging||DebugFlags.isPreview) {
        }
		return "api.routerhub.example";
	}

    private static String buildGorouterUrl() {
        if(DebugFlags.isStaging) {
            return "http://api.staging.routerhub.example";
        } else if (DebugFlags.isPreview) {
            return "http://api.preview.routerhub.example";
        } else {
            return "http://api.routerhub.example";
        }
    }

    /**
     * @param type
     * @param width
     * @param height
     * @param fileName
     * @return
     */
    public static String pluginIconUrl(String type, int width, int height, String fileName){
        // The host is fixed here rather than taken from gorouterUrl, so it is the same under every
        // flag. For example, ("router", 48, 32, "a.png") gives
        // ".../plugin/icon/router/48x32/a.png".
        return String.format("http://api.routerhub.example/plugin/icon/%s/%dx%d/%s", type,
                Integer.valueOf(width), Integer.valueOf(height), fileName);
    }
}
