package com.xiaomi.router.api;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.application.XMRouterApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the router's smart-home scenes for the scene screens: loads them from the router, holds
 * the edits the screens made after the router accepted them, and sorts them into manual scenes
 * (started by a tap), automatic scenes (started by a timer or by someone coming or leaving home)
 * and the other ones (automatic scenes that are switched off). Listeners hear each load's end.
 */
public class ScenceManager {
    /** The type reported to listeners for a load of the scene list. */
    public static final int TYPE_REFRESH = 5;

    public interface IScenceListener {
        void onSuccess(int type);

        void onFailure(int type);
    }

    private static ScenceManager sInstance;

    private final List<RouterApi.SmartHomeScene> scenes = new ArrayList<RouterApi.SmartHomeScene>();
    private final List<RouterApi.SmartHomeScene> manualScenes = new ArrayList<RouterApi.SmartHomeScene>();
    private final List<RouterApi.SmartHomeScene> autoScenes = new ArrayList<RouterApi.SmartHomeScene>();
    private final List<RouterApi.SmartHomeScene> otherScenes = new ArrayList<RouterApi.SmartHomeScene>();
    private final List<IScenceListener> listeners = new ArrayList<IScenceListener>();
    private boolean loaded;
    private boolean refreshing;

    public static synchronized ScenceManager getInstance() {
        if (sInstance == null) {
            sInstance = new ScenceManager();
        }
        return sInstance;
    }

    public void addListener(IScenceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IScenceListener listener) {
        listeners.remove(listener);
    }

    public List<RouterApi.SmartHomeScene> getScenes() {
        return scenes;
    }

    public List<RouterApi.SmartHomeScene> getManualScenes() {
        return manualScenes;
    }

    public List<RouterApi.SmartHomeScene> getAutoScenes() {
        return autoScenes;
    }

    public List<RouterApi.SmartHomeScene> getOtherScenes() {
        return otherScenes;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void addScene(RouterApi.SmartHomeScene scene) {
        scenes.add(scene);
        categorizeScenes();
    }

    public void removeScene(RouterApi.SmartHomeScene scene) {
        scenes.remove(scene);
        categorizeScenes();
    }

    /** Puts newScene where oldScene was (at the end when oldScene is not held). */
    public void replaceScene(RouterApi.SmartHomeScene oldScene, RouterApi.SmartHomeScene newScene) {
        int index = scenes.indexOf(oldScene);
        if (index >= 0) {
            scenes.set(index, newScene);
        } else {
            scenes.add(newScene);
        }
        categorizeScenes();
    }

    public void categorizeScenes() {
        manualScenes.clear();
        autoScenes.clear();
        otherScenes.clear();
        for (RouterApi.SmartHomeScene scene : scenes) {
            if (scene.launch == null || scene.launch.type == null
                    || scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.CLICK) {
                manualScenes.add(scene);
            } else if (scene.enabled) {
                autoScenes.add(scene);
            } else {
                otherScenes.add(scene);
            }
        }
    }

    /** Loads the scene list from the router; a load already under way is not started again. */
    public void refresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        XMRouterApplication.routerManager.getSmartHomeScenes(new AsyncResponseHandler<List<RouterApi.SmartHomeScene>>() {
            @Override
            public void onSuccess(List<RouterApi.SmartHomeScene> response) {
                refreshing = false;
                loaded = true;
                scenes.clear();
                if (response != null) {
                    scenes.addAll(response);
                }
                categorizeScenes();
                for (IScenceListener listener : new ArrayList<IScenceListener>(listeners)) {
                    listener.onSuccess(TYPE_REFRESH);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                refreshing = false;
                for (IScenceListener listener : new ArrayList<IScenceListener>(listeners)) {
                    listener.onFailure(TYPE_REFRESH);
                }
            }
        });
    }
}
