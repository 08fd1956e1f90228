// Stand-in for android.net.http.AndroidHttpClient, which the platform dropped from its SDK (API 23)
// and no registry serves: an Apache HttpClient with the given User-Agent, the members the app calls.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient {
    private final DefaultHttpClient delegate;
    private boolean closed;

    private AndroidHttpClient(String userAgent) {
        delegate = new DefaultHttpClient();
        HttpProtocolParams.setUserAgent(delegate.getParams(), userAgent);
        // Redirects are left to the caller, as the platform client did.
        delegate.getParams().setBooleanParameter("http.protocol.handle-redirects", false);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpParams getParams() {
        return delegate.getParams();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        if (closed) {
            throw new IllegalStateException("AndroidHttpClient is closed");
        }
        return delegate.execute(request);
    }

    public void close() {
        if (!closed) {
            closed = true;
            delegate.getConnectionManager().shutdown();
        }
    }
}
