/*
 * Builds the URL for a request sent straight to the router on the LAN and pairs it with the
 * caller's parameter list, passed along unchanged.
 */
package app.request;

import android.text.TextUtils;

import com.xiaomi.router.common.log.MyLog;

import java.util.List;

import org.apache.http.NameValuePair;

public class LocalUrlBuilder {
    private static final String plainUrlFormat = "http://%s/cgi-bin/luci%s";
    private static final String tokenUrlFormat = "http://%s/cgi-bin/luci/;stok=%s%s";

    public static BuiltUrl buildUrl(String routerLanIp, String token, String service, List<NameValuePair> params) {
        // An empty or null LAN IP falls back to a fixed host name, with a log line, so a URL is
        // always produced.
        if (TextUtils.isEmpty(routerLanIp)) {
            MyLog.log("LocalCallModifier buildUrl ip is empty, reset host to router.example");
            routerLanIp = "router.example";
        }
        BuiltUrl builtUrl = new BuiltUrl();
        if (TextUtils.isEmpty(token)) {
            builtUrl.url = String.format(plainUrlFormat, routerLanIp, service);
        } else {
            builtUrl.url = String.format(tokenUrlFormat, routerLanIp, token, service);
        }

        builtUrl.params = params;

        return builtUrl;
    }

    public static class BuiltUrl {
        public String url;
        public List<NameValuePair> params;
    }
}
