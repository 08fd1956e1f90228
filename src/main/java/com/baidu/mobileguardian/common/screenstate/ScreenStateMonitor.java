/*
 * Tracks whether the screen is on and fans screen and user-present events out to weakly held
 * listeners. The broadcast receiver is registered lazily, on the first addListener call, and the
 * current screen state is read from PowerManager at that moment. The two package-private dispatch
 * methods walk the listener list under its lock and drop entries whose listener has been
 * collected.
 */
package com.baidu.mobileguardian.common.screenstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.baidu.mobileguardian.common.intent.BroadcastUtils;
import com.power.screen.ScreenPowerHelper;

import java.util.ArrayList;
import java.util.List;

public class ScreenStateMonitor {
    /**
     * Application context, so the singleton does not hold on to the caller's own context.
     */
    Context appContext;
    boolean screenOn;
    private BroadcastReceiver screenReceiver;
    private final List<ListenerRef> listeners = new ArrayList<>();
    private boolean registered;
    
    private static volatile ScreenStateMonitor instance;
    
    private ScreenStateMonitor(Context ctx) {
        appContext = ctx.getApplicationContext();
        screenReceiver = new ScreenStateReceiver(this);
    }
    
    public static ScreenStateMonitor getInstance(Context ctx) {
        if (instance == null) {
            synchronized(ScreenStateMonitor.class){
                if (instance == null) {
                    instance = new ScreenStateMonitor(ctx);
                }
            }
        }
        return instance;
    }
    
    private void refreshScreenState() {
        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        // Seeds screenOn with the real state at registration time, before any broadcast has
        // arrived.
        screenOn = ScreenPowerHelper.isScreenOn(pm);
    }
    
    private void register() {
        IntentFilter ft_screen = new IntentFilter();
        ft_screen.addAction(Intent.ACTION_SCREEN_ON);
        ft_screen.addAction(Intent.ACTION_SCREEN_OFF);
        ft_screen.addAction(Intent.ACTION_USER_PRESENT);
        BroadcastUtils.registerReceiver(appContext, screenReceiver, ft_screen);
        refreshScreenState();
        registered = true;
    }
    
    public void addListener(ScreenStateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized(listeners) {
            // Registration happens once, when the first listener is added.
            if (!registered) {
                register();
            }
            // Duplicates are matched by identity; adding the same listener twice returns early,
            // without a second initial callback.
            for (ListenerRef ref : listeners) {
                if (ref.listenerRef.get() == listener) {
                    return;
                }
            }
            listeners.add(new ListenerRef(listener));
        }
        // Outside the lock, the new listener immediately receives the last known screen state.
        listener.onScreenChanged(screenOn);
    }
    
    void dispatchScreenChanged(boolean isOn) {
        synchronized (listeners) {
            int i = 0;
            // size is reread each pass and i only advances past live entries, so removing a
            // cleared reference does not skip the next one.
            while (i < listeners.size()) {
                ListenerRef ref = listeners.get(i);
                ScreenStateListener listener = ref.listenerRef.get();
                if (listener == null) {
                    listeners.remove(i);
                    continue;
                } else {
                    // Callbacks run while the list lock is held.
                    listener.onScreenChanged(isOn);
                    ++i;
                }
            }
        }
    }
    
    /**
     * Same pruning walk as dispatchScreenChanged, delivering onUserPresent instead.
     */
    final void dispatchUserPresent() {
        synchronized (listeners) {
            int i = 0;
            while (i < listeners.size()) {
                ListenerRef ref = listeners.get(i);
                ScreenStateListener listener = ref.listenerRef.get();
                if (listener == null) {
                    listeners.remove(i);
                    continue;
                } else {
                    listener.onUserPresent();
                    ++i;
                }
            }
        }
    }
}
