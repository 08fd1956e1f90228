package cn.sybedor.android.http;

/** A request to the cloud service. */
public class KscHttpRequest {

    /** The HTTP method of a request; the names are the methods' names. */
    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE,
        HEAD
    }
}
