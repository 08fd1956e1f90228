/*
 * Declares a subclass of Task that adds no members of its own.
 */
package com.xiaomi.smarthome.miio;

import com.xiaomi.smarthome.framework.pstack.Task;

public class MiioTaskActivity extends Task {
}
