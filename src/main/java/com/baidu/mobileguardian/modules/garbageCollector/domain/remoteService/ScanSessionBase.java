/*
 * Empty abstract subclass of RemoteProgressListenerStub that declares no members of its own.
 */
package com.baidu.mobileguardian.modules.garbageCollector.domain.remoteService;

import com.baidu.mobileguardian.modules.garbageCollector.domain.ipc.RemoteProgressListenerStub;

public abstract class ScanSessionBase extends RemoteProgressListenerStub {
}
