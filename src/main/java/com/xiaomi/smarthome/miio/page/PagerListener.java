/*
 * A single no-argument callback that implementers use to react to a page change.
 */
package com.xiaomi.smarthome.miio.page;

public interface PagerListener {
   void onPageChanged();
}
