/*
 * Gives callers access to an ActionBarEditController without knowing the provider's concrete type.
 */
package com.xiaomi.router.common.widget.actionbaredit;

public interface EditorProvider {
    ActionBarEditController getEditor();
}
