/*
 * Re-signs an outgoing HTTP request before it is sent, using the OAuthSession supplied at
 * construction. redirect takes the current request from the HTTP context and asks the session
 * whether the original URI needs signing. When it does, redirect collects form parameters from a
 * repeatable body, gets a signed URI from the session and writes it back onto the request against
 * the original target host. It returns true to let the request go on, including when nothing needs
 * signing. It returns false when the method is not a known HttpMethod, the body cannot be re-read
 * or the rewritten URI is invalid.
 */
package cn.sybedor.android.sdk.oauth;

import android.net.Uri;

import cn.sybedor.android.http.KscHttpRequest;
import cn.sybedor.android.http.client.URIRedirector;
import cn.sybedor.android.utils.UriUtils;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.HttpContext;

public class OAuthRedirector implements URIRedirector {
    private final OAuthSession session;

    public OAuthRedirector(OAuthSession session) {
        this.session = session;
    }

    @Override
    public boolean redirect(HttpContext httpContext) {
        URI uri = null;

        // The request comes from the "http.request" context attribute; with none present there is
        // nothing to sign, so the call reports success.
        RequestWrapper httpRequest = (RequestWrapper) httpContext.getAttribute("http.request");
        if (httpRequest == null)
            return true;
        boolean result;
        String method;
        KscHttpRequest.HttpMethod hm = null;
        if (httpRequest.getMethod() == null ) {
            method = null;
        } else
            method = httpRequest.getMethod().toUpperCase();
        // A null or unknown method name makes valueOf throw, which is reported as failure instead
        // of being propagated.
        try{
            hm = KscHttpRequest.HttpMethod.valueOf(method);
        } catch (Exception e) {
            return false;
        }
        // The signature is based on the URI of the request as first built, taken from getURI when
        // available and otherwise from its request line.
        HttpRequest original = httpRequest.getOriginal();
        Uri requestUri;
        if (original instanceof HttpUriRequest) {
            requestUri = Uri.parse(((HttpUriRequest) original).getURI().toString());
        } else {
            requestUri = Uri.parse(original.getRequestLine().getUri());
        }
        OAuthSession.SignType signType = session.getSignType(requestUri, null);
        if ((signType == null) || (signType == OAuthSession.SignType.NONE)) {
            result = true;
            return result;
        }
        List params = null;
        if ((httpRequest instanceof HttpEntityEnclosingRequest)) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) httpRequest).getEntity();
            if (entity != null) {
                ByteArrayOutputStream entityStream = new ByteArrayOutputStream();
                try {
                    boolean isRepeatable = entity.isRepeatable();
                    // A non-repeatable body can be read only once, so reading it here would leave
                    // nothing to send; such requests fail instead.
                    if (isRepeatable) {
                        entity.writeTo(entityStream);
                        // Read the request body as a query string to collect its parameters
                        StringBuilder sb = (new StringBuilder("http://hostname?"))
                                .append(new String(entityStream.toByteArray()));
                        String str = sb.toString();
                        params = UriUtils.getQueryParams(Uri.parse(str));
                    } else {
                        result = false;
                        return result;
                    }
                } catch (Exception e) {
                    result = false;
                    return result;
                }
            }
        }
        Uri kscUri = session.signUri(null, hm, requestUri,
                params);

        uri = URI.create(kscUri.toString());

        URI requestURI = httpRequest.getURI();
        HttpHost targetHost = null;
        try {
            // If building the host throws, targetHost stays null and rewriteURI is called without
            // a host.
            targetHost = new HttpHost(requestURI.getHost(), requestURI.getPort(), requestURI.getScheme());
        } catch (Exception e) {
        }

        try {
            httpRequest.setURI(URIUtils.rewriteURI(uri, targetHost));
            return true;
        } catch (URISyntaxException e) {
            return false;
        }

    }
}
