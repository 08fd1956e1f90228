/*
 * Serializable event record kept in ClientDevice.events. timeDisplay stays 1 when the JSON omits
 * it, and toString shows the id, text and originatedTime.
 */
package com.xiaomi.router.common.api.model.device;

import java.io.Serializable;

public class ClientEvent implements Serializable{

    private static final long serialVersionUID = 7049412693334285811L;

    public String eventID;
    public String text;
    public int timeDisplay = 1;
    public String textColor;

    public long duration;
    public long originatedTime;

    @Override
    public String toString() {
       return String.format("[id %s, text %s, originatedTime %s]", eventID, text, originatedTime);
    }
}
