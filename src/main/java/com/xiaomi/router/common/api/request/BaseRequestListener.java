/*
 * Base callback that reads the concrete response class from the generic type argument its subclass
 * declares, and exposes that class through getResponseType.
 */
package com.xiaomi.router.common.api.request;

import com.xiaomi.router.common.api.model.BaseResponse;

import java.lang.reflect.ParameterizedType;

/**
 * 请求回调基类
 */
public abstract class BaseRequestListener<T extends BaseResponse> implements ApiRequest.Listener<T> {

    Class<T> responseType;

    public BaseRequestListener() {
        // Works only when the runtime class directly extends this one with a concrete argument,
        // e.g. new BaseRequestListener<FooResponse>() {}; otherwise a cast here throws
        // ClassCastException.
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        responseType = (Class<T>) parameterizedType.getActualTypeArguments()[0];
    }

    public Class getResponseType() {
        return responseType;
    }
}
