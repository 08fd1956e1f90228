/*
 * Declares one private integer constant, visible only within this file.
 */
package com.xiaomi.passport.ui.internal

private const val EMPTY: Int = 0
