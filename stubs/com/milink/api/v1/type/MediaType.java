// Stand-in for the TV-casting SDK (com.milink.api.v1, served by no registry): kinds of media to cast.
package com.milink.api.v1.type;

public enum MediaType {
    Audio, Video, Photo
}
