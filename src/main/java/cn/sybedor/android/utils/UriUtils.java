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
        for (String name : uri.getQueryParameterNames()) {
            for (String value : uri.getQueryParameters(name)) {
                params.add(new BasicNameValuePair(name, value));
            }
        }
        return params;
    }
}
