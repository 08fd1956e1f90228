package com.xiaomi.passport.ui.uicontroller;

/**
 * Marker interface for ui controllers.
 */
public interface UiControllerMarker {
}
