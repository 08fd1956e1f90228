/*
 * Empty marker type; MyPagerAdapter checks devices entries against it to show the router icon.
 */
package com.xiaomi.router.smarthome.v2;

class SmartHomeSceneActionChooseActivity$Router
{
}
