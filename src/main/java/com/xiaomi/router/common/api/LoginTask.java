package com.xiaomi.router.common.api;

/**
 * Interface for tasks that produce {@link RouterListener.ExpiringCredential ExpiringCredentials}.
 * Handed to the login manager by {@link RouterManager#enqueueRequest(LoginTask)}.
 */
public interface LoginTask {

    /**
     * The username for which we want the credential.
     */
    String getUsername();

    /**
     * Returns the credential.
     */
    RouterListener.ExpiringCredential getCredentials();
}
