/*
 * Describes a selectable room by a string resource for its name, a drawable for its icon and a
 * selection flag. The two factory methods build the same eleven rooms in the same order and differ
 * only in which icon set they use, so position i names the same room in both lists.
 */
package com.xiaomi.router.module.mesh.bean;

import com.xiaomi.router.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间类型
 */
public class RoomType {
    /**
     * Both ids are Android resource ids taken from R, not display values.
     */
    public int nameRes;
    public int iconRes;
    /**
     * Starts false in every new instance; neither factory sets it, so callers mark the chosen room
     * themselves.
     */
    public boolean selected;

    public RoomType(int nameRes, int iconRes) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }

    /**
     * Builds a new list on each call, so callers can toggle selected without touching another
     * caller's list; the main and second bedrooms share the bed icon.
     */
    public static List<RoomType> createRoomList() {
        // Capacity matches the eleven entries added below.
        int size = 11;
        List<RoomType> roomList = new ArrayList<>(size);
        roomList.add(new RoomType(R.string.mesh_room_living, R.drawable.mesh_room_living));
        roomList.add(new RoomType(R.string.mesh_room_main_bed, R.drawable.mesh_room_bed));
        roomList.add(new RoomType(R.string.mesh_room_second_bed, R.drawable.mesh_room_bed));
        roomList.add(new RoomType(R.string.mesh_room_restaurant, R.drawable.mesh_room_restaurant));
        roomList.add(new RoomType(R.string.mesh_room_toilet, R.drawable.mesh_room_toilet));
        roomList.add(new RoomType(R.string.mesh_room_kitchen, R.drawable.mesh_room_kitchen));
        roomList.add(new RoomType(R.string.mesh_room_office, R.drawable.mesh_room_office));
        roomList.add(new RoomType(R.string.mesh_room_study, R.drawable.mesh_room_study));
        roomList.add(new RoomType(R.string.mesh_room_basement, R.drawable.mesh_room_basement));
        roomList.add(new RoomType(R.string.mesh_room_loft, R.drawable.mesh_room_loft));
        roomList.add(new RoomType(R.string.mesh_room_balcony, R.drawable.mesh_room_balcony));
        return roomList;
    }

    /**
     * Mirrors createRoomList with the _dark icon variants; its entries must stay in the same order
     * so indexes line up across the two lists.
     */
    public static List<RoomType> createDarkRoomList() {
        int size = 11;
        List<RoomType> roomList = new ArrayList<>(size);
        roomList.add(new RoomType(R.string.mesh_room_living, R.drawable.mesh_room_living_dark));
        roomList.add(new RoomType(R.string.mesh_room_main_bed, R.drawable.mesh_room_bed_dark));
        roomList.add(new RoomType(R.string.mesh_room_second_bed, R.drawable.mesh_room_bed_dark));
        roomList.add(new RoomType(R.string.mesh_room_restaurant, R.drawable.mesh_room_restaurant_dark));
        roomList.add(new RoomType(R.string.mesh_room_toilet, R.drawable.mesh_room_toilet_dark));
        roomList.add(new RoomType(R.string.mesh_room_kitchen, R.drawable.mesh_room_kitchen_dark));
        roomList.add(new RoomType(R.string.mesh_room_office, R.drawable.mesh_room_office_dark));
        roomList.add(new RoomType(R.string.mesh_room_study, R.drawable.mesh_room_study_dark));
        roomList.add(new RoomType(R.string.mesh_room_basement, R.drawable.mesh_room_basement_dark));
        roomList.add(new RoomType(R.string.mesh_room_loft, R.drawable.mesh_room_loft_dark));
        roomList.add(new RoomType(R.string.mesh_room_balcony, R.drawable.mesh_room_balcony_dark));
        return roomList;
    }
}
