// Stands in for com.tencent.tauth.IUiListener of the QQ connect SDK (served by no registry): told
// how a QQ sign-in ended.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
