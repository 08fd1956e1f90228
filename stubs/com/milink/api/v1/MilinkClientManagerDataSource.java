// Stand-in for the TV-casting SDK (com.milink.api.v1, served by no registry): the photo source asked for the previous and next photo in a slide show.
package com.milink.api.v1;

public interface MilinkClientManagerDataSource {
    String getPrevPhoto(String photo, boolean isLoop);

    String getNextPhoto(String photo, boolean isLoop);
}
