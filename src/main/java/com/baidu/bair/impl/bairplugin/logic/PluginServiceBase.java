/*
 * Host service for one plugin. Binding returns the PluginBinder made in the constructor. The first
 * start whose intent carries extras registers the PluginDescriptor sent by PluginConnection and
 * opens the plugin's main activity.
 */
package com.baidu.bair.impl.bairplugin.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.baidu.bair.ipc.BootstrapBaseActivity;
import com.baidu.bair.impl.bairplugin.model.PluginDescriptor;

public class PluginServiceBase extends Service
{
  private static final int MSG_PLUGIN_TERMINATE = 1001;
  protected BootstrapBaseActivity mBairPlugin;
  /**
   * Set on the first start with extras, so later start requests neither register the plugin nor
   * open its activity again.
   */
  protected boolean mOnce;

  public PluginServiceBase()
  {
    this.mBairPlugin = new PluginBinder(this);
  }

  @Override
  @Nullable
  public IBinder onBind(Intent intent)
  {
    return this.mBairPlugin.asBinder();
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    Bundle extras = intent.getExtras();
    if ((!this.mOnce) && (extras != null))
    {
      this.mOnce = true;
      // The key must match the one PluginConnection.launch writes; a missing or null entry skips
      // registration.
      PluginDescriptor descriptor = (PluginDescriptor)extras.getSerializable("PluginDescriptor");
      if (descriptor != null)
      {
        PluginManager.getInstance().register(descriptor);
        startMainActivity(descriptor);
      }
    }
    super.onStartCommand(intent, flags, startId);
    // With START_NOT_STICKY, if the process is killed, the system does not recreate this service
    // unless start requests are pending.
    return Service.START_NOT_STICKY;
  }

  private void startMainActivity(PluginDescriptor descriptor)
  {
    String mainActivity = descriptor.getMainActivity();
    if (mainActivity == null)
      return;
    Intent launchIntent = new Intent();
    launchIntent.setClassName(getApplicationContext(), mainActivity);
    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the application context
    // rather than from an activity.
    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    getApplicationContext().startActivity(launchIntent);
  }
}
