// Stand-in for a TV that takes casts (a device, not rebuilt): one TV in memory on the router
// stand-in's network at a loopback address, which the TV-casting SDK's stand-in
// (com.milink.api.v1.MilinkClientManager) finds and casts to. It keeps who is connected and what it
// plays (url, title, media type); the router stand-in lists it among its devices at that address.
package com.xiaomi.router.stub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TvStandIn {
    private static volatile TvStandIn on;

    /** Its id on the casting network: its address. */
    public final String id;
    public final String name;
    /** What it shows: connected (the name of the phone cast from), url, title, type. */
    public final Map<String, String> state = new ConcurrentHashMap<>();

    private TvStandIn(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Turns the TV on, joined to router's network at a loopback address. */
    public static TvStandIn start(RouterStandIn router) {
        TvStandIn tv = new TvStandIn("127.0.0.2", "Living room TV");
        router.addDevice("A4:50:46:00:00:02", tv.name, tv.id, 1, "wifi");
        on = tv;
        return tv;
    }

    public static void stop() {
        on = null;
    }

    /** The TV on the network, or null. */
    public static TvStandIn on() {
        return on;
    }

    /** A phone connects by the TV's id; false for any other id. */
    public boolean connect(String deviceId, String from) {
        if (!id.equals(deviceId)) {
            return false;
        }
        state.put("connected", from == null ? "" : from);
        return true;
    }

    public void disconnect() {
        state.clear();
    }

    /** Plays url from a connected phone; false when none is connected. */
    public boolean play(String url, String title, String type) {
        if (!state.containsKey("connected")) {
            return false;
        }
        state.put("url", url);
        state.put("title", title == null ? "" : title);
        state.put("type", type);
        return true;
    }

    /** Stops what it plays; false when it plays nothing. */
    public boolean stopPlaying() {
        return state.remove("url") != null;
    }
}
