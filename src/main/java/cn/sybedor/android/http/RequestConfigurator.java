package cn.sybedor.android.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/** Adds what every request of a client carries (such as headers) before it is sent. */
public interface RequestConfigurator {
    void configure(HttpClient client, HttpUriRequest request);
}
