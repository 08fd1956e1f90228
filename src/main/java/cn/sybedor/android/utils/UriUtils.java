/*
 * Splits the raw, still-encoded query on '&' and each pair at its first '=', then decodes name and
 * value separately, so an encoded '&' or '=' inside them survives.
 */
package cn.sybedor.android.utils;

import android.net.Uri;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/** Reads the query of a uri as name/value pairs, in order, names repeated as they appear. */
public final class UriUtils {
    private UriUtils() {
    }

    public static List<NameValuePair> getQueryParams(Uri uri) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        String query = uri.getEncodedQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                // A pair without '=' gets an empty value, e.g. "a&b=1" gives (a,"") and (b,"1");
                // only the first '=' splits, so "c=x=y" gives value "x=y".
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.add(new BasicNameValuePair(Uri.decode(name), Uri.decode(value)));
            }
        }
        return params;
    }
}
