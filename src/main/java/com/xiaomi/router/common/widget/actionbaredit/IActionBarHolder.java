/*
 * Declares one accessor through which an object exposes its ActionBarEditor.
 */
package com.xiaomi.router.common.widget.actionbaredit;

public interface IActionBarHolder {
    ActionBarEditor getActionBarEditor();
}
