/*
 * Binder returned to clients of the plugin service; a remote terminate call posts message 1001 to
 * the main thread, which then exits the process.
 */
package com.baidu.bair.impl.bairplugin.logic;

import com.baidu.bair.ipc.BairPluginStub;

public class PluginBinder extends BairPluginStub
{
  final PluginServiceBase service;

  protected PluginBinder(PluginServiceBase paramPluginServiceBase)
  {
    this.service = paramPluginServiceBase;
  }

  @Override
  public void terminate()
  {
    new PluginMessageHandler(this.service, this.service.getApplication().getMainLooper()).sendEmptyMessage(1001);
  }
}
