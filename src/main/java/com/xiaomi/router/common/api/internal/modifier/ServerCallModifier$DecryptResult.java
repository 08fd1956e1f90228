/*
 * Result of decryptResponse; data is left unset unless success is true.
 */
package com.xiaomi.router.common.api.internal.modifier;

public class ServerCallModifier$DecryptResult {
    public boolean success;
    public byte[] data;

}
