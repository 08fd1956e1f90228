/*
 * Holds one list entry: the name shown in its row and the path returned when the row is picked.
 */
package com.xiaomi.router.smarthome.v2;

class SmartHomeSceneActionTVSelectVideoActivity$Video {
  public String name;
  public String path;
}
