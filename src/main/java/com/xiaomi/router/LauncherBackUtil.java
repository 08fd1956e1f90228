/*
 * Reads the launching intent's "source" string extra but keeps no result.
 */
package com.xiaomi.router;

import android.app.Activity;

public class LauncherBackUtil
{
  public static void readLaunchSource(Activity activity)
  {
    activity.getIntent().getStringExtra("source");
  }
}
