/*
 * Exposes the SIP address data kind through reflection, so code runs where the platform lacks it.
 * The class reference is resolved first, and then available and every constant are derived from it
 * in declaration order. Without the class, the strings are null and the codes fall back to 1, 2
 * and 3.
 */
package cn.sybedor.android.sdk.model.kcloud;

import android.provider.ContactsContract;

/**
 * Implementing BaseTypes makes TYPE_CUSTOM available on this class without reflection.
 */
public final class ContactsContractCompat$SipAddress implements ContactsContract.CommonDataKinds.BaseTypes{
	private static final Class<?> classSipAddress = ContactsContractCompat.loadClass("android.provider.ContactsContract$CommonDataKinds$SipAddress");
	private static final boolean available = classSipAddress != null;
	public static boolean isAvailable(){
		return available;
	}
	public static final String contentItemType = ContactsContractCompat.getFieldValue(classSipAddress, "CONTENT_ITEM_TYPE", null, null);
	public static final String sipAddress = ContactsContractCompat.getFieldValue(classSipAddress, "SIP_ADDRESS", null, null);
	public static final String type = ContactsContractCompat.getFieldValue(classSipAddress, "TYPE", null, null);
	public static final String label = ContactsContractCompat.getFieldValue(classSipAddress, "LABEL", null, null);
	public static final int typeHome = ContactsContractCompat.getIntFieldValue(classSipAddress, "TYPE_HOME", null, 1);
	public static final int typeWork = ContactsContractCompat.getIntFieldValue(classSipAddress, "TYPE_WORK", null, 2);
	public static final int typeOther = ContactsContractCompat.getIntFieldValue(classSipAddress, "TYPE_OTHER", null, 3);
}
