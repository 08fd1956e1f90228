/*
 * Serializable per-service token bundle: service token, ssecurity secret, absolute expiry time and
 * two extra hash strings. isTokenValid requires a non-empty token with at least two hours of life
 * left. localTimestamp is transient, so it is not persisted and reads 0 after deserialization.
 */
package com.xiaomi.router.common.api.internal.account;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.io.Serializable;

public class XiaomiServiceCredential implements Serializable {
    private static final long serialVersionUID = -8057631892479745349L;

    private String serviceToken;

    private String ssecurity;

    private long expireTimeStamp;

    /**
     * Transient: not written by serialization, so it is 0 after the credential store loads the
     * object.
     */
    private transient long localTimestamp;

    private String ph;
    private String slh;

    public XiaomiServiceCredential() {
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    public String getSsecurity() {
        return ssecurity;
    }

    public void setSsecurity(String ssecurity) {
        this.ssecurity = ssecurity;
    }

    public long getExpireTimeStamp() {
        return expireTimeStamp;
    }

    public void setExpireTimeStamp(long expires) {
        // Takes a relative duration and stores an absolute time. For example, expires = 86400000
        // at current time T stores T + 86400000, which is what the getter returns.
        this.expireTimeStamp = System.currentTimeMillis() + expires;
    }

    public boolean isTokenValid() {
        if (TextUtils.isEmpty(serviceToken)) {
            return false;
        }

        long nowTime = System.currentTimeMillis();
        // Needs at least 7,200,000 ms remaining. An expiry 90 minutes away leaves 5,400,000 ms, so
        // the token counts as invalid.
        return expireTimeStamp - nowTime >= DateUtils.HOUR_IN_MILLIS * 2;
    }

    public long getLocalTimestamp() {
        return localTimestamp;
    }

    public void setLocalTimestamp(long localTimestamp) {
        this.localTimestamp = localTimestamp;
    }

	public String getPassHash() {
		return ph;
	}

	public void setPassHash(String passHash) {
		this.ph = passHash;
	}

	public String getServerLoginHash() {
		return slh;
	}

	public void setServerLoginHash(String serverLoginHash) {
		this.slh = serverLoginHash;
	}
}
