/*
 * Declares no members, so it behaves exactly like BaseSyncUpCommand.
 */
package com.xiaomi.smarthome.framework.sync.upcommand;

import com.xiaomi.smarthome.framework.sync.BaseSyncUpCommand;

public class DelSubDeviceSyncUpCommand extends BaseSyncUpCommand {
}
