/*
 * Lets an item report whether it is currently checked.
 */
package com.xiaomi.passport.ui.internal;

public interface Selectable {
    boolean isChecked();
}
