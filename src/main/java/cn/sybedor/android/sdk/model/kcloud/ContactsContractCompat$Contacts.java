/*
 * Reads Contacts.NAME_RAW_CONTACT_ID by reflection, leaving nameRawContactId null where the
 * platform lacks that field.
 */
package cn.sybedor.android.sdk.model.kcloud;

import android.provider.ContactsContract;

public final class ContactsContractCompat$Contacts{
	public static final String nameRawContactId = ContactsContractCompat.getFieldValue(
			ContactsContract.Contacts.class, "NAME_RAW_CONTACT_ID", null, null);
}
