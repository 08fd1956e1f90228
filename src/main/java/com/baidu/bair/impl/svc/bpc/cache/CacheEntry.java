package com.baidu.bair.impl.svc.bpc.cache;

/**
 * A request kept on disk until it can be sent: its id (tag), the transport it was meant for (ext)
 * and the marshalled request (data).
 */
public class CacheEntry {
    public String tag;
    public String ext;
    public byte[] data;
}
