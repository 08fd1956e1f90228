/*
 * Carries a verification error as an error code, an extra code and a message, built through the
 * nested ErrorBuilder, whose setters return the builder so calls can be chained before build.
 */
package com.xiaomi.verificationsdk.internal;

public class VerifyError {
    private int errorCode;
    private String message;
    private int extraCode;

    /**
     * Fields that are never set keep Java defaults, so build gives them code 0, extra code 0 and a
     * null message.
     */
    public static class ErrorBuilder {
        private int errorCode;
        private String message;
        private int extraCode;

        public ErrorBuilder() {
        }

        public VerifyError build() {
            return new VerifyError(this);
        }

        public ErrorBuilder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public ErrorBuilder setExtraCode(int extraCode) {
            this.extraCode = extraCode;
            return this;
        }

        public ErrorBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
    }

    /**
     * Copies the builder's values at call time, so changing the builder afterwards does not alter
     * this error.
     */
    public VerifyError(ErrorBuilder builder) {
        this.errorCode = builder.errorCode;
        this.message = builder.message;
        this.extraCode = builder.extraCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getExtraCode() {
        return extraCode;
    }

    public String getMessage() {
        return message;
    }
}
