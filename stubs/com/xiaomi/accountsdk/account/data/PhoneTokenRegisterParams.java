// Stands in for com.xiaomi.accountsdk.account.data.PhoneTokenRegisterParams of the Xiaomi account
// SDK (served by no registry): a new account for a phone number, with the SMS ticket for it.
package com.xiaomi.accountsdk.account.data;

public class PhoneTokenRegisterParams {
    public final String serviceId;
    public final String ticket;
    public final ActivatorPhoneInfo activatorPhoneInfo;

    private PhoneTokenRegisterParams(Builder b) {
        serviceId = b.serviceId;
        ticket = b.ticket;
        activatorPhoneInfo = b.activatorPhoneInfo;
    }

    public static class Builder {
        private String serviceId;
        private String ticket;
        private ActivatorPhoneInfo activatorPhoneInfo;

        public Builder serviceId(String v) { serviceId = v; return this; }
        public Builder ticket(String v) { ticket = v; return this; }
        public Builder activatorPhoneInfo(ActivatorPhoneInfo v) { activatorPhoneInfo = v; return this; }

        public PhoneTokenRegisterParams build() {
            return new PhoneTokenRegisterParams(this);
        }
    }
}
