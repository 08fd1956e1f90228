/*
 * Callback that receives the path and drawable after a full-size load succeeds.
 */
package com.xiaomi.router.common.imageviewer;

import android.graphics.drawable.Drawable;

public abstract interface MultiTouchView$OnFetchRawDataListener {
  public abstract void onRawDataFetched(String path, Drawable drawable);
}
