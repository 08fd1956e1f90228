/*
 * Starts and binds one host service for a plugin, passing the plugin's descriptor as a
 * serializable extra. It keeps the remote interface that PluginServiceConnection fills in, so that
 * stop can ask the service to terminate.
 */
package com.baidu.bair.impl.bairplugin.logic;

import android.app.Application;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.baidu.bair.ipc.BootstrapBaseActivity;
import com.baidu.bair.impl.bairplugin.model.PluginDescriptor;

public class PluginConnection
{
  Application context;
  boolean connected;
  PluginDescriptor descriptor;
  ServiceConnection connection;
  BootstrapBaseActivity remote;
  /**
   * Holds the host service class name given to launch, not the plugin's own name.
   */
  String pluginName;

  public PluginConnection(Application paramApplication, PluginDescriptor paramPluginDescriptor)
  {
    this.connection = new PluginServiceConnection(this);
    this.context = paramApplication;
    this.descriptor = paramPluginDescriptor;
  }

  public boolean launch(String paramString)
  {
    this.pluginName = paramString;
    Intent localIntent = new Intent();
    localIntent.setClassName(this.context.getPackageName(), paramString);
    Bundle localBundle = new Bundle();
    localBundle.putSerializable("PluginDescriptor", this.descriptor);
    localIntent.putExtras(localBundle);
    this.context.startService(localIntent);
    // The service is started before binding, so it stays alive after it is unbound; the flag value
    // is passed unchanged.
    this.context.bindService(localIntent, this.connection, 65);
    return true;
  }

  public void stop()
  {
    if ((this.context == null) || (this.pluginName == null))
      return;
    // remote stays null until onServiceConnected runs, so a stop before binding completes does
    // nothing.
    if (this.remote == null)
      return;
    try
    {
      this.remote.terminate();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
