/*
 * Flattens an HttpRequest and a priority into a Parcel and rebuilds them on the other side.
 * writeToParcel writes the priority, then either a flag of 1 followed by every request setting in
 * a fixed order, or 0 when the request is null. The protected Parcel constructor reads the same
 * sequence and feeds each value into a new HttpRequest through its setters. Every write has a
 * matching read, including null strings for an absent header pair, key store or trust store, so
 * the reader stays aligned whatever is missing. Key and trust stores cross only as type and
 * provider name and are recreated as new, unloaded KeyStore instances.
 */
package com.baidu.bair.impl.svc.userknrl.httpnetwork;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.bair.ext.svc.http.HttpRequest;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchProviderException;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestParcel implements Parcelable {

    public static final Parcelable.Creator<HttpRequestParcel> CREATOR = new HttpRequestCreator();

    private HttpRequest request;

    public HttpRequest getRequest() {
        return request;
    }

    public HttpRequestParcel(HttpRequest request) {
        this.request = request;
    }

    private int priority;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    protected HttpRequestParcel(Parcel in) {
        priority = in.readInt();

        int hasRequest = in.readInt();

        if (1 == hasRequest) {
            request = new HttpRequest();

            request.setUrl(in.readString());
            request.setMethod(in.readString());

            request.setVersion(in.readString());
            request.setHost(in.readString());

            request.setHeader(in.readString(), in.readString());

            // The writer puts an explicit length before the array, or -1 when the body is null or
            // empty. Only a positive length leads to reading the bytes, so an empty body comes
            // back unset rather than as a zero-length array.
            int length = in.readInt();
            if (length > 0) {
                byte[] body = new byte[length];
                // writeByteArray adds its own length prefix. readByteArray into a preallocated
                // array expects that prefix to equal the array's size, which holds because both
                // lengths come from the same body.
                in.readByteArray(body);
                request.setBody(body);
            }

            HashMap<String, String> map;

            map = in.readHashMap(HashMap.class.getClassLoader());
            request.setHeaders(map);

            Map<String, Object> map2;

            map2 = in.readHashMap(HashMap.class.getClassLoader());
            request.setParams(map2);

            int maxRedirects = in.readInt();

            request.setMaxRedirects(maxRedirects);
            request.setConnectTimeout(in.readLong());
            request.setAutoRedirect((Boolean) in.readValue(boolean.class.getClassLoader()));
            try {
                // All three strings are read before KeyStore.getInstance runs, so a failed lookup
                // still leaves the parcel position correct. On KeyStoreException,
                // NoSuchProviderException or IllegalArgumentException the key store is simply not
                // set.
                String keyStoreType = in.readString();
                String keyStoreProvider = in.readString();
                String keystroePassword = in.readString();
                request.setKeyStore(KeyStore.getInstance(keyStoreType, keyStoreProvider), keystroePassword);
            } catch (KeyStoreException | NoSuchProviderException | IllegalArgumentException ignore) {

            }
            try {
                // Both arguments are read left to right before getInstance is called, so the type
                // and provider name are consumed even when the lookup throws, and the trust store
                // then stays unset.
                request.setTrustStore(KeyStore.getInstance(in.readString(), in.readString()));
            } catch (KeyStoreException | NoSuchProviderException | IllegalArgumentException ignore) {
            }

            request.setReadTimeout(in.readLong());
            request.setKeepAlive((Boolean) in.readValue(boolean.class.getClassLoader()));
            request.setRetryCount(in.readInt());
            request.setBackoffMillis(in.readLong());
            request.setCompressed((Boolean) in.readValue(boolean.class.getClassLoader()));
            request.setContentLength(in.readLong());
            request.setCharset(in.readString());
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(priority);

        if (null != request) {
            dest.writeInt(1);
            dest.writeString(request.getUrl());
            dest.writeString(request.getMethod());

            dest.writeString(request.getVersion());
            dest.writeString(request.getHost());

            if (null != request.getHeader()) {
                dest.writeString(request.getHeader().first);
                dest.writeString(request.getHeader().second);
            } else {
                // Two nulls keep the slot count equal to the present case, since the reader always
                // reads two strings here.
                dest.writeString(null);
                dest.writeString(null);
            }
            if (null != request.getBody() && request.getBody().length > 0) {
                dest.writeInt(request.getBody().length);
                dest.writeByteArray(request.getBody());
            } else {
                dest.writeInt(-1);
            }

            dest.writeMap(request.getHeaders());

            dest.writeMap(request.getParams());

            dest.writeInt(request.getMaxRedirects());

            dest.writeLong(request.getConnectTimeout());

            dest.writeValue(request.isAutoRedirect());

            if (null != request.getKeyStore()) {
                dest.writeString(request.getKeyStore().getType());
                dest.writeString(request.getKeyStore().getProvider().getName());
                dest.writeString(request.getKeyStorePassword());
            } else {
                // Three nulls fill the type, provider name and password slots so that the reader's
                // three reads line up.
                dest.writeString(null);
                dest.writeString(null);
                dest.writeString(null);
            }

            if (null != request.getTrustStore()) {
                dest.writeString(request.getTrustStore().getType());
                dest.writeString(request.getTrustStore().getProvider().getName());
            } else {
                dest.writeString(null);
                dest.writeString(null);
            }

            dest.writeLong(request.getReadTimeout());
            dest.writeValue(request.isKeepAlive());
            dest.writeInt(request.getRetryCount());
            dest.writeLong(request.getBackoffMillis());
            dest.writeValue(request.isCompressed());
            dest.writeLong(request.getContentLength());
            dest.writeString(request.getCharset());
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
