/*
 * Contract for saving, reading back and deleting one Xiaomi passport credential.
 */
package com.xiaomi.router.common.api.internal.account;

/**
 * 小米账号credential存储类
 */
public interface CredentialStore {

    public void save(XiaomiPassportCredential xiaomiPassportCredential);

    public XiaomiPassportCredential load();

    public void clear();

}
