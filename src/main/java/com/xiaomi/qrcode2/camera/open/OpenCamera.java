/*
 * Immutable holder pairing an opened Camera with the index, facing and orientation the caller
 * supplies; the index is read only by toString.
 */
package com.xiaomi.qrcode2.camera.open;

import android.hardware.Camera;

public final class OpenCamera {

  private final int index;
  private final Camera camera;
  private final CameraFacing facing;
  private final int orientation;

  public OpenCamera(int index,
      Camera camera,
      CameraFacing facing,
      int orientation) {
    this.index = index;
    this.camera = camera;
    this.facing = facing;
    this.orientation = orientation;
  }


  public Camera getCamera() {
    return this.camera;
  }


  public CameraFacing getFacing() {
    return this.facing;
  }


  public int getOrientation() {
    return this.orientation;
  }

  @Override
  public String toString() {
    // For index 0, BACK and orientation 90 this gives "Camera #0 : BACK,90".
    return "Camera #" + this.index + " : " + this.facing + ',' + this.orientation;
  }
}
