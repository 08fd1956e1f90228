/*
 * Reads three RawContacts column-name constants by reflection. Each is null on platforms whose
 * RawContacts class lacks it, so a null must be handled before one is used as a column name.
 */
package cn.sybedor.android.sdk.model.kcloud;

import android.provider.ContactsContract;

public final class ContactsContractCompat$RawContacts{
	public static final String readOnly = ContactsContractCompat.getFieldValue(ContactsContract.RawContacts.class, "RAW_CONTACT_IS_READ_ONLY", null, null);
	public static final String dataSet = ContactsContractCompat.getFieldValue(ContactsContract.RawContacts.class, "DATA_SET", null, null);
	public static final String accountTypeAndDataSet = ContactsContractCompat.getFieldValue(ContactsContract.RawContacts.class, "ACCOUNT_TYPE_AND_DATA_SET", null, null);
}
