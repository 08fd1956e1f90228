/*
 * Packs a validity flag and ticket into one string and rebuilds it, giving null instead of
 * throwing on empty text or a missing ticket.
 */
package com.xiaomi.uplink.verify;

import android.text.TextUtils;

public class FlaggedTicket {

    public final boolean valid;
    public final String ticket;

    public FlaggedTicket(boolean valid, String ticket) {
        this.valid = valid;
        this.ticket = ticket;
    }

    /**
     * Flag comes first as 1 or 0, so a valid ticket abc becomes 1;abc.
     */
    public String serialize() {
        StringBuilder sb = new StringBuilder();
        sb.append(valid ? "1" : "0");
        sb.append(";");
        sb.append(ticket);
        return sb.toString();
    }

    public static FlaggedTicket parse(String serialized) {
        if (TextUtils.isEmpty(serialized)) {
            return null;
        }
        String[] parts = serialized.split(";");
        // split drops a trailing empty ticket, so "1;" yields a single part
        if (parts.length < 2) {
            return null;
        }
        // Any first part but exactly 1, such as x, reads as invalid.
        boolean valid = "1".equals(parts[0]);
        String ticket = parts[1];
        if (TextUtils.isEmpty(ticket)) {
            return null;
        }
        return new FlaggedTicket(valid, ticket);
    }
}
