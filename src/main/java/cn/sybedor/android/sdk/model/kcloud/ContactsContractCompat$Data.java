/*
 * Reads Data.IS_READ_ONLY by reflection; isReadOnly is null where that constant is absent.
 */
package cn.sybedor.android.sdk.model.kcloud;

import android.provider.ContactsContract;

public final class ContactsContractCompat$Data{
public static final String isReadOnly = ContactsContractCompat.getFieldValue(ContactsContract.Data.class, "IS_READ_ONLY", null, null);
}
