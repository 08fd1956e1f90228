package com.baidu.bair.ext;

/**
 * The identity of the app using bair: base (SDK) version, app version, soft id and product id.
 */
public class AppConfig {
    private final String baseVersion;
    private final String version;
    private final String softId;
    private final String productId;

    public AppConfig(String baseVersion, String version, String softId, String productId) {
        this.baseVersion = baseVersion;
        this.version = version;
        this.softId = softId;
        this.productId = productId;
    }

    public String getBaseVersion() {
        return baseVersion;
    }

    public String getVersion() {
        return version;
    }

    public String getSoftId() {
        return softId;
    }

    public String getProductId() {
        return productId;
    }
}
