/*
 * Describes a selectable room as a string resource for its name, a drawable for its icon and a
 * mutable selected flag that the list adapters read. Two factories build the same eleven rooms in
 * the same order and differ only in the icon set, so a given position means the same room in
 * either list.
 */
package com.xiaomi.router.module.mesh.bean;

import com.xiaomi.router.R;

import java.util.ArrayList;
import java.util.List;

public class RoomItem {

    public RoomItem(int nameRes, int iconRes) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }

    /**
     * String resource id, passed straight to TextView.setText by the adapters.
     */
    public int nameRes;

    /**
     * Drawable resource id used for the row icon.
     */
    public int iconRes;

    /**
     * Starts false; the adapters read it to show or hide the selection mark.
     */
    public boolean selected;

    /**
     * Builds new items on every call, so a selection made in one returned list never shows in
     * another. The main and second bedroom share one icon.
     */
    public static List<RoomItem> getRooms() {
        List<RoomItem> rooms = new ArrayList<>(11);
        rooms.add(new RoomItem(R.string.mesh_room_living, R.drawable.mesh_room_living));
        rooms.add(new RoomItem(R.string.mesh_room_main_bed, R.drawable.mesh_room_bed));
        rooms.add(new RoomItem(R.string.mesh_room_second_bed, R.drawable.mesh_room_bed));
        rooms.add(new RoomItem(R.string.mesh_room_restaurant, R.drawable.mesh_room_restaurant));
        rooms.add(new RoomItem(R.string.mesh_room_toilet, R.drawable.mesh_room_toilet));
        rooms.add(new RoomItem(R.string.mesh_room_kitchen, R.drawable.mesh_room_kitchen));
        rooms.add(new RoomItem(R.string.mesh_room_office, R.drawable.mesh_room_office));
        rooms.add(new RoomItem(R.string.mesh_room_study, R.drawable.mesh_room_study));
        rooms.add(new RoomItem(R.string.mesh_room_basement, R.drawable.mesh_room_basement));
        rooms.add(new RoomItem(R.string.mesh_room_loft, R.drawable.mesh_room_loft));
        rooms.add(new RoomItem(R.string.mesh_room_balcony, R.drawable.mesh_room_balcony));
        return rooms;
    }

    /**
     * Same rooms in the same order as getRooms, but with the dark icon variants; the two bedrooms
     * again share an icon.
     */
    public static List<RoomItem> getDarkRooms() {
        List<RoomItem> rooms = new ArrayList<>(11);
        rooms.add(new RoomItem(R.string.mesh_room_living, R.drawable.mesh_room_living_dark));
        rooms.add(new RoomItem(R.string.mesh_room_main_bed, R.drawable.mesh_room_bed_dark));
        rooms.add(new RoomItem(R.string.mesh_room_second_bed, R.drawable.mesh_room_bed_dark));
        rooms.add(new RoomItem(R.string.mesh_room_restaurant, R.drawable.mesh_room_restaurant_dark));
        rooms.add(new RoomItem(R.string.mesh_room_toilet, R.drawable.mesh_room_toilet_dark));
        rooms.add(new RoomItem(R.string.mesh_room_kitchen, R.drawable.mesh_room_kitchen_dark));
        rooms.add(new RoomItem(R.string.mesh_room_office, R.drawable.mesh_room_office_dark));
        rooms.add(new RoomItem(R.string.mesh_room_study, R.drawable.mesh_room_study_dark));
        rooms.add(new RoomItem(R.string.mesh_room_basement, R.drawable.mesh_room_basement_dark));
        rooms.add(new RoomItem(R.string.mesh_room_loft, R.drawable.mesh_room_loft_dark));
        rooms.add(new RoomItem(R.string.mesh_room_balcony, R.drawable.mesh_room_balcony_dark));
        return rooms;
    }
}
