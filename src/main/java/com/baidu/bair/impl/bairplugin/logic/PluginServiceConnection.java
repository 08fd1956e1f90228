/*
 * Binding callbacks for one PluginConnection. Connecting stores the remote interface.
 * Disconnecting unbinds, stops the host service and drops the plugin from PluginManager so its
 * service name can be reused.
 */
package com.baidu.bair.impl.bairplugin.logic;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.baidu.bair.ipc.BairPluginStub;

class PluginServiceConnection
  implements ServiceConnection
{
  final PluginConnection owner;

  PluginServiceConnection(PluginConnection paramPluginConnection)
  {
    this.owner = paramPluginConnection;
  }

  @Override
  public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    this.owner.remote = BairPluginStub.asInterface(paramIBinder);
    this.owner.connected = true;
  }

  @Override
  public void onServiceDisconnected(ComponentName paramComponentName)
  {
    this.owner.connected = false;
    this.owner.context.unbindService(this.owner.connection);
    Intent localIntent = new Intent();
    // owner.pluginName holds the host service class name, so this stops the same service that
    // launch started.
    localIntent.setClassName(this.owner.context.getPackageName(), this.owner.pluginName);
    this.owner.context.stopService(localIntent);
    PluginManager.getInstance().remove(this.owner.descriptor.getPluginName());
  }
}
