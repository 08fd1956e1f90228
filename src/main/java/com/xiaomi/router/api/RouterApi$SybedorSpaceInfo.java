package com.xiaomi.router.api;

/**
 * Total and used space.
 */
public class RouterApi$SybedorSpaceInfo {
    /**
     * Sizes are held as strings, so callers must parse them before doing arithmetic.
     */
    public String totalSpace;
    public String usedSpace;
}
