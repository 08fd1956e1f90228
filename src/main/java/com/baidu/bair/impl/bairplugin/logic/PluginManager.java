package com.baidu.bair.impl.bairplugin.logic;

import android.app.Application;
import android.app.Service;

import com.baidu.bair.ext.bairplugin.logic.ProcessNames;
import com.baidu.bair.impl.bairplugin.model.PluginDescriptor;
import com.baidu.bair.impl.bairplugin.io.ReflectionUtils;
import com.baidu.bair.impl.bairplugin.io.VersionUtils;
import com.baidu.bair.impl.bairplugin.runtime.ActivityThreadHelper;
import com.baidu.bair.impl.bairplugin.runtime.PluginCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of installed plugins and the host services running them. Public methods
 * report outcomes as int codes, with 0 meaning success.
 */
public class PluginManager
{
  private static volatile PluginManager instance;
  private Map<String, PluginConnection> plugins = new HashMap<>();
  private String processName;
  private Application application;
  private Map<String, String> registeredMap = new HashMap<>();
  private ArrayList<String> registeredNames = new ArrayList<>();
  private Map<String, String> serviceNames = new HashMap<>();

  private PluginManager()
  {
  }

  /**
   * Lazily created singleton.
   */
  public static PluginManager getInstance()
  {
    if (instance == null)
    {
      synchronized (PluginManager.class)
      {
        if (instance == null)
          instance = new PluginManager();
      }
    }
    return instance;
  }

  public synchronized boolean init(Application paramApplication)
  {
    // The first application wins; later calls change nothing and still return true.
    if (this.application != null)
      return true;
    this.application = paramApplication;
    return true;
  }

  public synchronized void clear()
  {
    PluginCache.getInstance().restore();
  }

  /**
   * Codes: -1 null or empty path, -3 package not loadable, -5 plugin currently running, -4 version
   * not newer than the installed one, -2 install failed.
   */
  public synchronized int install(String paramString)
  {
    if ((paramString != null) && (paramString.length() > 0))
    {
      PluginDescriptor localPluginDescriptor = PluginCache.getInstance().loadPlugin(paramString);
      if (localPluginDescriptor == null)
        return -3;
      if (isLoaded(localPluginDescriptor.getPluginName()))
        return -5;
      PluginDescriptor localPluginDescriptor1 = PluginCache.getInstance().getPlugin(localPluginDescriptor.getPluginName());
      if (localPluginDescriptor1 != null)
      {
        // only a strictly newer version replaces the installed one
        if (VersionUtils.toVersionCode(localPluginDescriptor.getVersion()) <= VersionUtils.toVersionCode(localPluginDescriptor1.getVersion()))
          return -4;
        // The older version is already uninstalled by the time installPlugin runs.
        PluginCache.getInstance().uninstallPlugin(localPluginDescriptor1.getPluginName());
      }
      if (!PluginCache.getInstance().installPlugin(paramString, localPluginDescriptor))
        return -2;
      return 0;
    }
    return -1;
  }

  /**
   * Codes: -1 null name, -3 plugin running, -2 not installed, -4 removal failed.
   */
  public synchronized int uninstall(String paramString)
  {
    if (paramString == null)
      return -1;
    if (isLoaded(paramString))
      return -3;
    if (PluginCache.getInstance().getPlugin(paramString) == null)
      return -2;
    if (!PluginCache.getInstance().uninstallPlugin(paramString))
      return -4;
    return 0;
  }

  /**
   * Codes: -1 not initialised or launch failed, -2 every host slot taken, -3 not installed, -4 no
   * main activity, -5 no free host service.
   */
  public synchronized int launch(String paramString)
  {
    if (this.application == null)
      return -1;
    if (isLoaded(paramString))
      return -1;
    // At most one running plugin is allowed per entry in ProcessNames.names.
    if (this.plugins.size() >= ProcessNames.names.length)
      return -2;
    PluginDescriptor localPluginDescriptor = PluginCache.getInstance().getPlugin(paramString);
    if (localPluginDescriptor == null)
      return -3;
    String str1 = localPluginDescriptor.getMainActivity();
    if ((str1 != null) && (str1.length() > 0))
    {
      // pick the first host service not yet bound to a plugin
      String str2 = null;
      for (String str3 : ProcessNames.names)
      {
        if (!this.serviceNames.containsValue(str3))
        {
          str2 = str3;
          break;
        }
      }
      if (str2 == null)
        return -5;
      PluginConnection localPluginConnection = new PluginConnection(this.application, localPluginDescriptor);
      // Both maps are filled before launching and rolled back together. serviceNames maps a plugin
      // name to its host service class.
      this.plugins.put(paramString, localPluginConnection);
      this.serviceNames.put(paramString, str2);
      if (!localPluginConnection.launch(str2))
      {
        this.plugins.remove(paramString);
        this.serviceNames.remove(paramString);
        return -1;
      }
      return 0;
    }
    return -4;
  }

  public synchronized int stop(String paramString)
  {
    PluginConnection localPluginConnection = this.plugins.get(paramString);
    if (localPluginConnection == null)
      return -1;
    localPluginConnection.stop();
    return 0;
  }

  public synchronized void register(PluginDescriptor paramPluginDescriptor)
  {
    if (paramPluginDescriptor == null)
      return;
    PluginCache.getInstance().addPlugin(paramPluginDescriptor);
  }

  /**
   * Called when a host disconnects; removing a name that is not present changes nothing.
   */
  public synchronized void remove(String paramString)
  {
    this.plugins.remove(paramString);
    this.serviceNames.remove(paramString);
  }

  public synchronized void setProcessName(String paramString)
  {
    this.processName = paramString;
  }

  /**
   * Duplicate names pile up in the list but collapse to one key in the map.
   */
  public synchronized void addName(String paramString)
  {
    this.registeredNames.add(paramString);
    this.registeredMap.put(paramString, null);
  }

  /**
   * Not synchronized. It stops every service in this process and then ends the process, so no
   * caller code after this runs.
   */
  public void exit()
  {
    stopAllServices();
    System.exit(0);
  }

  // stops every service registered in the current ActivityThread
  @SuppressWarnings("unchecked")
  private void stopAllServices()
  {
    // Reads ActivityThread.mServices by reflection. Without a current thread nothing is stopped,
    // but exit still ends the process.
    Object localObject = ActivityThreadHelper.currentActivityThread();
    if (localObject == null)
      return;
    for (Service localService : (Collection<Service>)((Map)ReflectionUtils.getField(localObject, "android.app.ActivityThread", "mServices")).values())
      localService.stopSelf();
  }

  /**
   * Loaded means launched and not yet removed, not merely installed.
   */
  private boolean isLoaded(String paramString)
  {
    return this.plugins.get(paramString) != null;
  }
}
