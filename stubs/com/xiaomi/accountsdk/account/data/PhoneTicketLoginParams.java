// Stands in for com.xiaomi.accountsdk.account.data.PhoneTicketLoginParams of the Xiaomi account
// SDK (served by no registry): a sign-in with a phone number and the SMS ticket for it.
package com.xiaomi.accountsdk.account.data;

public class PhoneTicketLoginParams {
    public final String serviceId;
    public final String ticket;
    public final ActivatorPhoneInfo activatorPhoneInfo;
    public final String[] envFactors;

    private PhoneTicketLoginParams(Builder b) {
        serviceId = b.serviceId;
        ticket = b.ticket;
        activatorPhoneInfo = b.activatorPhoneInfo;
        envFactors = b.envFactors;
    }

    /** A builder holding the values of params, to change some of them. */
    public static Builder copyFrom(PhoneTicketLoginParams params) {
        return new Builder().serviceId(params.serviceId).ticket(params.ticket)
                .activatorPhoneInfo(params.activatorPhoneInfo).envFactors(params.envFactors);
    }

    public static class Builder {
        private String serviceId;
        private String ticket;
        private ActivatorPhoneInfo activatorPhoneInfo;
        private String[] envFactors;

        public Builder serviceId(String v) { serviceId = v; return this; }
        public Builder ticket(String v) { ticket = v; return this; }
        public Builder activatorPhoneInfo(ActivatorPhoneInfo v) { activatorPhoneInfo = v; return this; }
        public Builder envFactors(String[] v) { envFactors = v; return this; }

        public PhoneTicketLoginParams build() {
            return new PhoneTicketLoginParams(this);
        }
    }
}
