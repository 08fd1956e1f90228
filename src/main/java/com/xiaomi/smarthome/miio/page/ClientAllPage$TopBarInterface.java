package com.xiaomi.smarthome.miio.page;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the top bar view for a ClientAllPage, built for the given container.
 */
public  interface ClientAllPage$TopBarInterface {
    public abstract View createTopBar(ClientAllPage page, ViewGroup container);
}
