/*
 * Which way an opened camera points, back or front.
 */
package com.xiaomi.qrcode2.camera.open;

public enum CameraFacing {

  BACK, FRONT
}
