/*
 * Loads ContactsContract$Directory by name and reads its DEFAULT and LOCAL_INVISIBLE ids, using 0
 * and 1 when the class or field is absent. classDirectory comes first because static fields
 * initialize in order.
 */
package cn.sybedor.android.sdk.model.kcloud;

public final class ContactsContractCompat$Directory{
	private static final Class<?> classDirectory = ContactsContractCompat.loadClass("android.provider.ContactsContract$Directory");
	public static final long defaultDirectory = ContactsContractCompat.getLongFieldValue(classDirectory, "DEFAULT", null, 0);
	public static final long localInvisibleDirectory = ContactsContractCompat.getLongFieldValue(classDirectory, "LOCAL_INVISIBLE", null, 1);
}
