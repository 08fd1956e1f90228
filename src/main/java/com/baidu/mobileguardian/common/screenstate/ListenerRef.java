/*
 * Pairs a listener's class name with a weak reference, so the monitor's list does not keep
 * listeners alive.
 */
package com.baidu.mobileguardian.common.screenstate;

import java.lang.ref.WeakReference;

class ListenerRef {
    String className;
    WeakReference<ScreenStateListener> listenerRef;
    
    ListenerRef(ScreenStateListener listener) {
        this.className = listener.getClass().getName();
        listenerRef = new WeakReference<ScreenStateListener>(listener);
    }
}
