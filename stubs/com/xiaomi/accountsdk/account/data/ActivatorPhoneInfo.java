// Stands in for com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo of the Xiaomi account SDK
// (served by no registry): a SIM's phone number (shown masked) with the carrier's token for it.
package com.xiaomi.accountsdk.account.data;

public class ActivatorPhoneInfo {
    public final String phone;
    public final String phoneHash;
    public final String activatorToken;
    public final int slotId;

    private ActivatorPhoneInfo(Builder b) {
        phone = b.phone;
        phoneHash = b.phoneHash;
        activatorToken = b.activatorToken;
        slotId = b.slotId;
    }

    public static class Builder {
        private String phone;
        private String phoneHash;
        private String activatorToken;
        private int slotId;

        public Builder phone(String v) { phone = v; return this; }
        public Builder phoneHash(String v) { phoneHash = v; return this; }
        public Builder activatorToken(String v) { activatorToken = v; return this; }
        public Builder slotId(int v) { slotId = v; return this; }

        public ActivatorPhoneInfo build() {
            return new ActivatorPhoneInfo(this);
        }
    }
}
