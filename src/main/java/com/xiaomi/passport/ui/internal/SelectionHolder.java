/*
 * Holds one current Selectable, which callers read and replace.
 */
package com.xiaomi.passport.ui.internal;

public interface SelectionHolder {
    Selectable getSelection();

    void setSelection(Selectable selectable);
}
