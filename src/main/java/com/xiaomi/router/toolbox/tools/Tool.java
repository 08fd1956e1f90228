/*
 * Contract every toolbox entry implements: id and order, status, display title, description and
 * size-dependent icon, availability, visibility, enablement, and open to launch it from a Context.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;

import com.xiaomi.router.toolbox.ToolStatus;

public interface Tool {
    String getId();
    int getOrder();
    ToolStatus getStatus();
    String getTitle();
    String getDescription();

    String getIcon(int width, int height);
    boolean isAvailable();
    void open(Context context);
    boolean isVisible();
    boolean isEnabled();

}
