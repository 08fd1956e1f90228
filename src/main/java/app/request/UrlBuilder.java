/*
 * Joins a base URI and a service path into one URL string and returns it alongside the given
 * parameter list.
 */
package app.request;

import java.util.List;

import org.apache.http.NameValuePair;

public class UrlBuilder {
    public static PlainUrl buildUrl(String uri, String service, List<NameValuePair> params) {
        PlainUrl plainUrl = new PlainUrl();
        plainUrl.url = String.format("%s%s", uri, service);
        plainUrl.params = params;
        return plainUrl;
    }

    public static class PlainUrl {
        public String url;
        public List<NameValuePair> params;
    }
}
