/*
 * Process-wide singleton that installs, uninstalls, launches and stops plugins, keeping
 * descriptors in PluginCache and running each launched plugin in a free host service named in
 * ProcessNames. Running plugins are tracked in plugins and their service in serviceNames, both
 * keyed by plugin name. launch fills both maps, and remove, called when a service disconnects,
 * empties them, which frees that service. init must have supplied the Application before launch
 * can succeed, and failures come back as negative codes.
 */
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
   * Double-checked locking; because instance is volatile, a second thread never sees a partly
   * built object.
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

  public synchronized boolean init(Application application)
  {
    // Only the first Application is kept; later calls change nothing and still return true.
    if (this.application != null)
      return true;
    this.application = application;
    return true;
  }

  public synchronized void clear()
  {
    PluginCache.getInstance().restore();
  }

  /**
   * Returns 0 on success, -1 for a null or empty path, -3 if the package cannot be loaded, -5 if
   * that plugin is running, -4 if it is not strictly newer than the installed copy, and -2 if
   * installation fails.
   */
  public synchronized int install(String path)
  {
    if ((path != null) && (path.length() > 0))
    {
      PluginDescriptor descriptor = PluginCache.getInstance().loadPlugin(path);
      if (descriptor == null)
        return -3;
      if (isLoaded(descriptor.getPluginName()))
        return -5;
      PluginDescriptor installed = PluginCache.getInstance().getPlugin(descriptor.getPluginName());
      if (installed != null)
      {
        // only a strictly newer version replaces the installed one
        if (VersionUtils.toVersionCode(descriptor.getVersion()) <= VersionUtils.toVersionCode(installed.getVersion()))
          return -4;
        PluginCache.getInstance().uninstallPlugin(installed.getPluginName());
      }
      if (!PluginCache.getInstance().installPlugin(path, descriptor))
        return -2;
      return 0;
    }
    return -1;
  }

  /**
   * Returns 0 on success, -1 for null, -3 while the plugin is running, -2 if it is not installed,
   * and -4 if PluginCache fails to remove it.
   */
  public synchronized int uninstall(String pluginName)
  {
    if (pluginName == null)
      return -1;
    if (isLoaded(pluginName))
      return -3;
    if (PluginCache.getInstance().getPlugin(pluginName) == null)
      return -2;
    if (!PluginCache.getInstance().uninstallPlugin(pluginName))
      return -4;
    return 0;
  }

  /**
   * Returns 0 on success, -1 without an Application, when already running or if the connection
   * fails, -2 when every service slot is taken, -3 if not installed, -4 without a main activity,
   * and -5 with no free service name.
   */
  public synchronized int launch(String pluginName)
  {
    if (this.application == null)
      return -1;
    if (isLoaded(pluginName))
      return -1;
    if (this.plugins.size() >= ProcessNames.names.length)
      return -2;
    PluginDescriptor descriptor = PluginCache.getInstance().getPlugin(pluginName);
    if (descriptor == null)
      return -3;
    String mainActivity = descriptor.getMainActivity();
    if ((mainActivity != null) && (mainActivity.length() > 0))
    {
      // pick the first host service not yet bound to a plugin
      String serviceName = null;
      // Example: with names A, B, C and plugins already bound to A and C, B is chosen, so the
      // order of ProcessNames.names sets the preference.
      for (String name : ProcessNames.names)
      {
        if (!this.serviceNames.containsValue(name))
        {
          serviceName = name;
          break;
        }
      }
      if (serviceName == null)
        return -5;
      PluginConnection connection = new PluginConnection(this.application, descriptor);
      // Both maps are filled before launching so the service is reserved; they are rolled back if
      // launch reports failure.
      this.plugins.put(pluginName, connection);
      this.serviceNames.put(pluginName, serviceName);
      if (!connection.launch(serviceName))
      {
        this.plugins.remove(pluginName);
        this.serviceNames.remove(pluginName);
        return -1;
      }
      return 0;
    }
    return -4;
  }

  public synchronized int stop(String pluginName)
  {
    PluginConnection connection = this.plugins.get(pluginName);
    if (connection == null)
      return -1;
    // A result of 0 only means a terminate request was attempted; the maps are cleared later
    // through remove when the service disconnects.
    connection.stop();
    return 0;
  }

  public synchronized void register(PluginDescriptor descriptor)
  {
    if (descriptor == null)
      return;
    PluginCache.getInstance().addPlugin(descriptor);
  }

  public synchronized void remove(String pluginName)
  {
    this.plugins.remove(pluginName);
    this.serviceNames.remove(pluginName);
  }

  public synchronized void setProcessName(String processName)
  {
    this.processName = processName;
  }

  public synchronized void addName(String name)
  {
    this.registeredNames.add(name);
    this.registeredMap.put(name, null);
  }

  public void exit()
  {
    stopAllServices();
    System.exit(0);
  }

  // stops every service registered in the current ActivityThread
  @SuppressWarnings("unchecked")
  private void stopAllServices()
  {
    Object activityThread = ActivityThreadHelper.currentActivityThread();
    if (activityThread == null)
      return;
    // Depends on the framework's private mServices field holding a Map whose values are Service
    // objects; the cast throws if that layout differs.
    for (Service service : (Collection<Service>)((Map)ReflectionUtils.getField(activityThread, "android.app.ActivityThread", "mServices")).values())
      service.stopSelf();
  }

  private boolean isLoaded(String pluginName)
  {
    return this.plugins.get(pluginName) != null;
  }
}
