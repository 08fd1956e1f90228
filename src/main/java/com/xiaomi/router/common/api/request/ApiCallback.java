package com.xiaomi.router.common.api.request;

/**
 * The form of {@link ApiRequest.Callback2} that the file and gallery screens name.
 */
public interface ApiCallback<T> extends ApiRequest.Callback2<T> {
}
