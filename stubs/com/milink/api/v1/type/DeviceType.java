// Stand-in for the TV-casting SDK (com.milink.api.v1, served by no registry): kinds of cast devices.
package com.milink.api.v1.type;

public enum DeviceType {
    Unknown, TV, Speaker
}
