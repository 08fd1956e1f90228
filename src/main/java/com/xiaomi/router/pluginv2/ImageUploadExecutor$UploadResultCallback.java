/*
 * Callback for an image upload's progress percentage, response body or failure message.
 */
package com.xiaomi.router.pluginv2;

public abstract interface ImageUploadExecutor$UploadResultCallback
{

    public abstract void onFail(String s);

    public abstract void onFinish(String s);

    public abstract void onProgress(int i);
}
