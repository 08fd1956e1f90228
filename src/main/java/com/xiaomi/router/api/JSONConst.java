package com.xiaomi.router.api;

/**
 * Keys of the router's smart-home scene replies.
 */
public class JSONConst {
    /** The id of a scene just added. */
    public static final String JSON_KEY_ID = "id";
    /** The list of scenes. */
    public static final String JSON_KEY_SCENE_SET_LIST = "scene_list";
    /** 1 while a scene is being carried out, else 0. */
    public static final String JSON_KEY_IS_SCENE_PROCESSING = "is_processing";
}
