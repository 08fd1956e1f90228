/*
 * Handler bound to the given Looper that ends the process when it receives message 1001, as posted
 * by PluginBinder.terminate; other messages go to default handling.
 */
package com.baidu.bair.impl.bairplugin.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PluginMessageHandler extends Handler
{
  final PluginServiceBase service;

  public PluginMessageHandler(PluginServiceBase paramPluginServiceBase, Looper paramLooper)
  {
    super(paramLooper);
    this.service = paramPluginServiceBase;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    if (paramMessage.what == 1001)
    {
      PluginManager.getInstance().exit();
      return;
    }
    super.handleMessage(paramMessage);
  }
}
