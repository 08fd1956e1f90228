package com.baidu.mobileguardian.modules.antivirus.presenter;

/**
 * <code>RiskChangeListener</code> is an abstract base of
 * <code>IRiskListener</code> stubs, for the sub classes
 * who implement a "risk change" listener.
 */
public abstract class RiskChangeListener extends RiskChangeListenerStub {
}
