/*
 * Declares an empty final class; instances carry no state and behave identically.
 */
package com.xiaomi.router.common.widget.activity;

public final class PlaceholderE 
{




}
