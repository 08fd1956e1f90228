package com.xiaomi.passport.LocalFeatures;

/**
 * Callers implement this to receive a FeatureResult typed by V.
 */
public interface LocalFeaturesCallback<V> {
    /**
     * Called with the result.
     *
     * @param result the feature result
     */
    void deliver(FeatureResult<V> result);
}
