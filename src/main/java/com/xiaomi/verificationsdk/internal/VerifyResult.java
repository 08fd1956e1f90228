/*
 * Holds one verification result as a key and value pair, created only through the chained setters
 * of ResultBuilder and read back through getters.
 */
package com.xiaomi.verificationsdk.internal;

public class VerifyResult {
    private String key;
    private String value;

    public static class ResultBuilder {
        private String key;
        private String value;

        public ResultBuilder() {
        }

        public VerifyResult build() {
            return new VerifyResult(this);
        }

        public ResultBuilder setValue(String value) {
            this.value = value;
            return this;
        }

        public ResultBuilder setKey(String key) {
            this.key = key;
            return this;
        }
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    /**
     * Private, so build is the only way to create a result; a key or value that is never set stays
     * null.
     */
    private VerifyResult(ResultBuilder builder) {
        this.key = builder.key;
        this.value = builder.value;
    }
}
