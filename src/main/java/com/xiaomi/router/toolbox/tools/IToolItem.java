/*
 * Contract that every toolbox entry implements: its key, icon, title and description,
 * availability, install status, and how to open it from a Context.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;

import com.xiaomi.router.toolbox.ToolStatus;

public interface IToolItem {
    public String getKey();

    public String getIconResId(int resWidth, int resHeight);

    public String getTitle();

    public String getDescription();

    public boolean isAvailable();

    public ToolStatus getStatus();

    public void launch(Context context);
}
