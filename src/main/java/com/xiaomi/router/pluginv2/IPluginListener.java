/*
 * Callback pair for plugin operations: an error, or a typed result.
 */
package com.xiaomi.router.pluginv2;

import com.xiaomi.router.RouterError;

public abstract interface IPluginListener<T>
{

    public abstract void onError(RouterError routererror);

    public abstract void onSuccess(T t);
}
