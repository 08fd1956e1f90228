/*
 * Receives a report that one account's integer state under one authority has changed from an old
 * value to a new one.
 */
package cn.sybedor.android.service.impl.telephony;

import cn.sybedor.android.service.impl.telephony.model.ContactAccount;

public abstract interface
AccountStateManager$AccountChangeListener
{

	abstract
	public void onStateChanged(String authority, ContactAccount account, int oldState, int newState)
	;

}
