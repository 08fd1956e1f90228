package com.xiaomi.router.common.widget.imageviewer;

/**
 * A screen whose bars an image viewer shows and hides by mode. While the mode is locked, taps on
 * the image leave it as it is.
 */
public interface IModeSwitchable {
    boolean isModeLocked();
}
