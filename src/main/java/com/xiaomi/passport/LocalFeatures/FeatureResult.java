/*
 * Immutable outcome of a local-feature call, made only through the two factories. success stores a
 * value with code ERROR_NONE and no message; error stores a code and message with a null value.
 * isSuccess looks only at the code.
 */
package com.xiaomi.passport.LocalFeatures;

/**
 * The outcome of a local-feature request: its value, or the error code and message.
 */
public class FeatureResult<V> {
    /**
     * error(0, ...) therefore builds a result that isSuccess reports as a success.
     */
    public static final int ERROR_NONE = 0;

    private final V value;
    private final int errorCode;
    private final String errorMessage;

    private FeatureResult(V value, int errorCode, String errorMessage) {
        this.value = value;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * A null value still counts as a success, so getValue may return null either way.
     */
    public static <V> FeatureResult<V> success(V value) {
        return new FeatureResult<V>(value, ERROR_NONE, null);
    }

    public static <V> FeatureResult<V> error(int errorCode, String errorMessage) {
        return new FeatureResult<V>(null, errorCode, errorMessage);
    }

    public boolean isSuccess() {
        return errorCode == ERROR_NONE;
    }

    public V getValue() {
        return value;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
