/*
 * Receives the MiioLocalAPI.configureWifi result and only logs how many milliseconds have passed
 * since startTime, captured just before that call.
 */
package com.xiaomi.smarthome.miio.page;

import android.util.Log;

import com.xiaomi.miio.MiioLocalResponse;
import com.xiaomi.miio.MiioLocalResult;

class ClientAllPage$11
  implements MiioLocalResponse
{
  final ClientAllPage page;
  final long startTime;

  ClientAllPage$11(ClientAllPage page, long startTime)
  {
    this.page = page;
    this.startTime = startTime;
  }

  @Override
  public void onResponse(MiioLocalResult result)
  {
    Log.e("result", "" + (System.currentTimeMillis() - startTime));
  }
}
