package com.xiaomi.router.api;

/**
 * Pairs a client with its QoS settings; qos is null when that entry could not be parsed.
 */
public class RouterApi$QosDevice {
    public RouterApi$ClientDevice client;

    public RouterApi$QosItem qos;
}
