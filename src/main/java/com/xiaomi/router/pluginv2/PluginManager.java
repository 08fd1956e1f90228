/*
 * Keeps an in-memory cache of the router's plugins: one installed list, and available lists keyed
 * by a country or category code. Each refresh method asks XMRouterApplication.routerManager
 * asynchronously, rebuilds the matching cache in its success callback, and then calls the caller's
 * IPluginListener before the shared PluginDataChangeListener for that list. Install and update
 * re-run refreshInstalledPlugins before reporting success, so the cache already holds the new
 * state when the caller is told. Failures reach only the per-call listener and leave the cached
 * lists as they were.
 */
package com.xiaomi.router.pluginv2;

import android.text.TextUtils;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PluginManager {
    /** Told when a plugin list has changed; carries no data, implementers re-read the lists. */
    public interface PluginDataChangeListener {
        void onDataChanged();
    }

    private static PluginManager instance = null;
    /**
     * The first call creates the instance and every later call returns that same object, so all
     * screens share one set of cached lists and listeners.
     */
    public static PluginManager getInstance(){
        if (null == instance) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * Turns true after the first successful installed-list refresh and is never set back to false
     * here. A failed refresh leaves it as it was.
     */
    public static boolean initialized = false;

    /**
     * Each slot holds at most one listener, so a second set call replaces the first. The listener
     * is called only after a successful refresh of its own list.
     */
    PluginDataChangeListener installedListener;
    PluginDataChangeListener availableListener;

    List<RouterApi.PluginV2> installedPlugins = new ArrayList<>();
    /**
     * Keys are the codes passed to refreshAvailablePlugins, which may be a country code or a
     * category such as AvailablePluginActivity.categoryOfficial.
     */
    HashMap<String, ArrayList<RouterApi.PluginV2>> availablePluginMap = new HashMap<>();

    public void setInstalledListener(PluginDataChangeListener listener) {
        this.installedListener = listener;
    }

    public void setAvailableListener(PluginDataChangeListener listener) {
        this.availableListener = listener;
    }

    public List<RouterApi.PluginV2> getInstalledPlugins() {
        // Returns the live cached list, not a copy, so a later refresh clears and refills the very
        // list the caller holds.
        return installedPlugins;
    }

    public RouterApi.InstalledPluginV2 getInstalledPlugin(String appId) {
        for (RouterApi.PluginV2 pluginV2 : installedPlugins) {
            if (pluginV2.appId.equals(appId)) {
                // The cast holds for entries added by refreshInstalledPlugins, which adds only
                // InstalledPluginV2 objects. Returns null when no installed plugin matches.
                return (RouterApi.InstalledPluginV2)pluginV2;
            }
        }
        return null;
    }

    public RouterApi.PluginV2 getAvailablePlugin(String appId) {
        // Searches every cached code's list in HashMap order, which has no fixed sequence. If the
        // same appId appears under two codes, either copy may be returned.
        for (List<RouterApi.PluginV2> list : availablePluginMap.values()) {
            for (RouterApi.PluginV2 pluginV2 : list) {
                if (pluginV2.appId.equals(appId)) {
                    return pluginV2;
                }
            }
        }
        return null;
    }

    public List<RouterApi.PluginV2> getAvailablePlugins(String countryCode) {
        List<RouterApi.PluginV2> list = null;
        if (availablePluginMap.containsKey(countryCode)) {
            list = availablePluginMap.get(countryCode);
        } else {
            // On a miss, an empty list is stored under the code and returned, so the caller holds
            // the same object that a later refreshAvailablePlugins for that code fills in place.
            availablePluginMap.put(countryCode, new ArrayList<RouterApi.PluginV2>());
            list = availablePluginMap.get(countryCode);
        }
        return list;
    }

    public void refreshInstalledPlugins(final IPluginListener<Void> listener) {
        XMRouterApplication.routerManager.getInstalledPlugins(new AsyncResponseHandler<List<RouterApi.InstalledPluginV2>>() {
            @Override
            public void onSuccess(List<RouterApi.InstalledPluginV2> installedPluginV2List) {
                initialized = true;
                // The old list is cleared only after a success, so a failed request keeps the
                // previous contents.
                installedPlugins.clear();
                // only plugins that have a control page are kept
                for (RouterApi.InstalledPluginV2 plugin : installedPluginV2List) {
                    // TextUtils.isEmpty treats null and "" alike. For example, if three plugins
                    // arrive and one has no controlUrl, two are kept.
                    if (!TextUtils.isEmpty(plugin.controlUrl)) {
                        installedPlugins.add(plugin);
                    }
                }
                if (null != listener) {
                    listener.onSuccess(null);
                }
                if (null != installedListener) {
                    installedListener.onDataChanged();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (null != listener) {
                    listener.onError(error);
                }
            }
        });
    }

    public void refreshAvailablePlugins(final String countryCode, final IPluginListener<Void> listener) {
        // getRouterInfo() must return a non-null value here, because its fields are read before
        // the request is sent.
        RouterApi.RouterInfo routerInfo = XMRouterApplication.routerManager.getRouterInfo();
        // Sends both the requested code and the router's own countryCode. The result is filed only
        // under the requested code.
        XMRouterApplication.routerManager.getAvailablePlugins(routerInfo.routerPrivateId, countryCode, routerInfo.countryCode, new AsyncResponseHandler<List<RouterApi.AvailablePluginV2>>() {
            @Override
            public void onSuccess(List<RouterApi.AvailablePluginV2> availablePluginV2List) {
                ArrayList<RouterApi.PluginV2> list = availablePluginMap.get(countryCode);
                // An existing list is cleared and reused rather than replaced, so references
                // handed out by getAvailablePlugins see the new contents.
                if (null == list) {
                    list = new ArrayList<>();
                    availablePluginMap.put(countryCode, list);
                } else {
                    list.clear();
                }
                for (RouterApi.PluginV2 plugin : availablePluginV2List) {
                    list.add(plugin);
                }
                if (null != listener) {
                    listener.onSuccess(null);
                }
                if (null != availableListener) {
                    availableListener.onDataChanged();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (null != listener) {
                    listener.onError(error);
                }
            }
        });
    }

    public void refreshPluginDetail(final String appId, final String countryCode, final IPluginListener<Void> listener) {
        XMRouterApplication.routerManager.getAvailablePluginDetail(appId, XMRouterApplication.routerManager.getRouterInfo().routerPrivateId, countryCode, new AsyncResponseHandler<RouterApi.AvailablePluginV2>() {
            @Override
            public void onSuccess(RouterApi.AvailablePluginV2 availablePluginV2) {
                // The detail is merged into whichever cached copy getAvailablePlugin finds first,
                // whatever countryCode was asked for. If the plugin is not cached, the response is
                // dropped, but the caller still gets onSuccess. availableListener is not called.
                RouterApi.PluginV2 plugin = getAvailablePlugin(appId);
                if (null != plugin) {
                    plugin.detailImage = availablePluginV2.detailImage;
                    plugin.developer = availablePluginV2.developer;
                    plugin.version = availablePluginV2.version;
                    plugin.introduction = availablePluginV2.introduction;
                }
                if (null != listener) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (null != listener) {
                    listener.onError(error);
                }
            }
        });
    }

    public void uninstallPlugin(String appId, final IPluginListener<Void> listener) {
        // The installed cache is not refreshed here, so it still lists the removed plugin until
        // refreshInstalledPlugins runs again.
        XMRouterApplication.routerManager.removePlugin(appId, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void response) {
                if (null != listener) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (null != listener) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Loads the installed list, then the official available list; the listener hears the first
     * failure, or success once both lists are in.
     */
    public void loadPlugins(final IPluginListener<Void> listener) {
        refreshInstalledPlugins(new IPluginListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The official category is passed in the countryCode slot, so that list is cached
                // under the categoryOfficial key. A failure here is reported by
                // refreshAvailablePlugins itself.
                refreshAvailablePlugins(AvailablePluginActivity.categoryOfficial, listener);
            }

            @Override
            public void onError(RouterError error) {
                if (null != listener) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Installs a plugin package lying on the router's disk at path.
     */
    public void installPlugin(String path, final IPluginListener<Void> listener) {
        // Passes null as appId and the path as the name argument of the three-argument overload.
        installPlugin(null, path, listener);
    }

    public void installPlugin(String appId, String name, final IPluginListener<Void> listener) {
        // If the install succeeds but the following refresh fails, the caller gets onError even
        // though the plugin was installed.
        XMRouterApplication.routerManager.installPlugin(appId, name, new AsyncResponseHandler<Void>() {

            @Override
            public void onSuccess(Void response) {
                // reload the installed list before reporting success
                refreshInstalledPlugins(new IPluginListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (null != listener) {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (null != listener) {
                            listener.onError(error);
                        }
                    }
                });
            }
            @Override
            public void onFailure(RouterError error) {
                if (null != listener) {
                    listener.onError(error);
                }
            }
        });
    }

    public void updatePlugin(String appId, String name, final IPluginListener<Void> listener) {
        // Follows the same path as installPlugin: the router update, then an installed-list
        // refresh, and the caller hears the outcome of whichever step fails first.
        XMRouterApplication.routerManager.updatePlugin(appId, name, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void response) {
                // reload the installed list before reporting success
                refreshInstalledPlugins(new IPluginListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (null != listener) {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (null != listener) {
                            listener.onError(error);
                        }
                    }
                });
            }
            @Override
            public void onFailure(RouterError error) {
                if (null != listener) {
                    listener.onError(error);
                }
            }
        });
    }
}
