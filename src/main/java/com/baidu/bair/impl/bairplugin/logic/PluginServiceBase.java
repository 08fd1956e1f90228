package com.baidu.bair.impl.bairplugin.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.baidu.bair.ipc.BootstrapBaseActivity;
import com.baidu.bair.impl.bairplugin.model.PluginDescriptor;

/**
 * Host service for one plugin slot. The binder it returns lets the launching process ask it to
 * terminate.
 */
public class PluginServiceBase extends Service
{
  private static final int MSG_PLUGIN_TERMINATE = 1001;
  protected BootstrapBaseActivity mBairPlugin;
  protected boolean mOnce;

  public PluginServiceBase()
  {
    this.mBairPlugin = new PluginBinder(this);
  }

  @Override
  @Nullable
  public IBinder onBind(Intent paramIntent)
  {
    return this.mBairPlugin.asBinder();
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
  }

  @Override
  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    Bundle localBundle = paramIntent.getExtras();
    // Only the first start that carries extras is handled. mOnce is set even when the descriptor
    // is missing, so a later start never registers anything.
    if ((!this.mOnce) && (localBundle != null))
    {
      this.mOnce = true;
      // This key must match the one PluginConnection.launch writes.
      PluginDescriptor localPluginDescriptor = (PluginDescriptor)localBundle.getSerializable("PluginDescriptor");
      if (localPluginDescriptor != null)
      {
        PluginManager.getInstance().register(localPluginDescriptor);
        startMainActivity(localPluginDescriptor);
      }
    }
    super.onStartCommand(paramIntent, paramInt1, paramInt2);
    // With START_NOT_STICKY the system does not recreate the service after its process dies, so it
    // is never restarted with a null intent.
    return Service.START_NOT_STICKY;
  }

  private void startMainActivity(PluginDescriptor paramPluginDescriptor)
  {
    String str = paramPluginDescriptor.getMainActivity();
    if (str == null)
      return;
    Intent localIntent = new Intent();
    localIntent.setClassName(getApplicationContext(), str);
    // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is required when starting an activity from the
    // application context rather than from an activity.
    localIntent.addFlags(268435456);
    getApplicationContext().startActivity(localIntent);
  }
}
