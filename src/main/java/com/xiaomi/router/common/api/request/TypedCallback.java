/*
 * Callback base that reads its response class from the type argument of its generic superclass.
 * Only a direct subclass that names a concrete class works, for example an anonymous subclass with
 * a concrete type argument. Otherwise the casts in the constructor throw ClassCastException.
 */
package com.xiaomi.router.common.api.request;

import com.xiaomi.router.common.api.model.BaseResponse;

import java.lang.reflect.ParameterizedType;

public abstract class TypedCallback<T extends BaseResponse> implements ApiRequest.Callback2<T> {
    Class<T> responseClass;

    public TypedCallback() {
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        responseClass = (Class<T>) parameterizedType.getActualTypeArguments()[0];
    }

    public Class getResponseClass() {
        return responseClass;
    }

}
