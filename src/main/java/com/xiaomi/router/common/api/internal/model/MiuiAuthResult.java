/*
 * Holds user and token fields of an auth call result, plus ExtAuthToken, which packs a service
 * token and ssecurity into one comma-joined string and parses it back.
 */
package com.xiaomi.router.common.api.internal.model;

import android.text.TextUtils;

@Deprecated
public class MiuiAuthResult extends AsyncCallResult {

    public String cUserId;
    public String userId;
    public String passToken;

    public String authToken;
    
    public static class ExtAuthToken {
        private static final String SEPARATOR = ",";

        public String serviceToken;
        public String ssecurity;

        private ExtAuthToken(String serviceToken, String ssecurity) {
            this.serviceToken = serviceToken;
            this.ssecurity = ssecurity;
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(this.serviceToken) &&
                    !TextUtils.isEmpty(this.ssecurity);
        }

        public String toAuthToken() {
            return this.serviceToken + SEPARATOR + this.ssecurity;
        }

        public static ExtAuthToken build(String serviceToken, String ssecurity) {
            return new ExtAuthToken(serviceToken, ssecurity);
        }

        /**
         * Returns null for empty input or when the split does not give exactly two parts.
         * String.split drops trailing empty parts, so "a," gives null, while ",b" gives an object
         * with an empty serviceToken that isValid rejects.
         */
        public static ExtAuthToken parse(String authToken) {
            if(TextUtils.isEmpty(authToken)) {
                return null;
            }

            String[] pair = authToken.split(SEPARATOR);

            if(pair.length != 2) {
                return null;
            }

            return new ExtAuthToken(pair[0], pair[1]);
        }
    }
}
