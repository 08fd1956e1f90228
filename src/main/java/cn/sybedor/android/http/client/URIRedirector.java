package cn.sybedor.android.http.client;

import org.apache.http.protocol.HttpContext;

/** Rewrites the URI of the request held in the context before it is sent. */
public interface URIRedirector {
    /** @return false when the request must not be sent */
    boolean redirect(HttpContext httpContext);
}
