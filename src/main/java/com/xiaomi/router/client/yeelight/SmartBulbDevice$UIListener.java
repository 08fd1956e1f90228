/*
 * Lets the bulb screen react to a refresh, a brightness or color change, or a rename.
 */
package com.xiaomi.router.client.yeelight;

public interface SmartBulbDevice$UIListener {
    void onRefreshed();

    void onBrightChanged();

    void onNameChanged();
}
