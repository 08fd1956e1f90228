/*
 * Display data for an action: a name, a description and an icon resource id.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

public class BaseAction$ActionConfig
{
    public String name;
    public String description;
    public int icon;
}
