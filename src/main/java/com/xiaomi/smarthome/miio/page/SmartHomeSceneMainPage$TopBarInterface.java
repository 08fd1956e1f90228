package com.xiaomi.smarthome.miio.page;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lets a host put its own top bar into the page's container when the view is created.
 */
public interface SmartHomeSceneMainPage$TopBarInterface {
  public View attachPage(com.xiaomi.smarthome.miio.page.SmartHomeSceneMainPage page, ViewGroup container);
}
