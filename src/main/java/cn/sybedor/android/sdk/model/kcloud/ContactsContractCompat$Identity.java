/*
 * Looks up the Identity data kind by reflection: available records whether the class loaded, and
 * the three string constants are null when it did not. classIdentity must stay declared first,
 * since static fields initialize in textual order.
 */
package cn.sybedor.android.sdk.model.kcloud;

public final class ContactsContractCompat$Identity{
	private static final Class<?> classIdentity = ContactsContractCompat.loadClass("android.provider.ContactsContract$CommonDataKinds$Identity");
	private static final boolean available = classIdentity != null;
	public static boolean isAvailable(){
		return available;
	}
	public static final String contentItemType = ContactsContractCompat.getFieldValue(classIdentity, "CONTENT_ITEM_TYPE", null, null);
	public static final String identity = ContactsContractCompat.getFieldValue(classIdentity, "IDENTITY", null, null);
	public static final String namespace = ContactsContractCompat.getFieldValue(classIdentity, "NAMESPACE", null, null);
}
