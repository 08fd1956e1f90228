package com.xiaomi.router.common.application;

import com.xiaomi.router.common.api.model.security.SecurityStatusResponse;

/**
 * All nested classes are static, so they can be created without an outer instance. Their fields
 * are public and mutable.
 */
public class RouterDataHolders {

    /**
     * A placeholder holds the empty record A.
     */
    public static class EmptyRecordA {
    }

    /**
     * A placeholder holds the empty record B.
     */
    public static class EmptyRecordB {
    }

    /**
     * A placeholder holds the empty record C.
     */
    public static class EmptyRecordC {
    }

    /**
     * A placeholder holds the empty record D.
     */
    public static class EmptyRecordD {
    }

    /**
     * A placeholder holds the empty record E.
     */
    public static class EmptyRecordE {
    }

    /**
     * A placeholder holds the empty record G.
     */
    public static class EmptyRecordG {
    }

    /**
     * A placeholder holds the empty record I.
     */
    public static class EmptyRecordI {
    }

    /**
     * A placeholder holds the empty record J.
     */
    public static class EmptyRecordJ {
    }

    /**
     * A placeholder holds the empty record K.
     */
    public static class EmptyRecordK {
    }

    /**
     * A placeholder holds the empty record M.
     */
    public static class EmptyRecordM {
    }

    /**
     * Holds a router security status.
     */
    public static class SecurityStatusHolder {
        /**
         * Null until assigned.
         */
        public SecurityStatusResponse securityStatus;
    }

    /**
     * Holds router access info.
     */
    public static class RouterAccessInfo {
        public boolean available;           // whether the access is available.
        public String host;                 // the host of the router.
        public String token;                // the access token.

        /**
         * Values are stored as passed, with no null checks.
         */
        public RouterAccessInfo(boolean available, String host, String token) {
            this.available = available;
            this.host = host;
            this.token = token;
        }
    }

    // The router identity.
    public static class RouterIdentity {
        public String routerPrivateId;
        public String routerName;

        /**
         * Values are stored as passed, with no null checks.
         */
        public RouterIdentity(String routerPrivateId, String routerName) {
            this.routerPrivateId = routerPrivateId;
            this.routerName = routerName;
        }
    }
}
