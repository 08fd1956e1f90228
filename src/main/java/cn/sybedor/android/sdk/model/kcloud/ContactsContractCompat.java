/*
 * Reads contacts-provider constants by reflection, so callers can use them on platforms that lack
 * some of them. loadClass finds a class by name, and the three readers fetch a public field's
 * value, each returning the caller's default on a null class or any failure. The compat classes
 * call these helpers from their static initializers, and supportedMimeTypes collects the mime
 * types this code handles.
 */
package cn.sybedor.android.sdk.model.kcloud;

import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import java.lang.reflect.Field;
import java.util.HashSet;

public class ContactsContractCompat {

	/**
	 * Catches Throwable, so ClassNotFoundException and linkage errors alike give null; the compat
	 * classes treat null as not available.
	 */
	static Class<?> loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (Throwable e) {
		}
		return null;
	}

	// Reflection readers: fall back to the default when the class or field is missing.
	static <T> T getFieldValue(Class<?> root, String name, Object who,
			T defaultValue) {
		if (root != null) {
			try {
				@SuppressWarnings("unchecked")
				T ret = (T) getPublicField(root, name).get(who);
				return ret;
			} catch (Throwable e) {
			}
		}
		return defaultValue;
	}

	static long getLongFieldValue(Class<?> root, String name,
			Object who, long defaultValue) {
		if (root != null) {
			try {
				// Field.getLong also widens int, short, char and byte fields; other types throw
				// IllegalArgumentException, which is caught and yields the default.
				long ret = getPublicField(root, name).getLong(who);
				return ret;
			} catch (Throwable e) {
			}
		}
		return defaultValue;
	}

	static int getIntFieldValue(Class<?> root, String name, Object who,
			int defaultValue) {
		if (root != null) {
			try {
				// Field.getInt widens only short, char and byte; a long field throws, and the
				// default is returned.
				int ret = getPublicField(root, name).getInt(who);
				return ret;
			} catch (Throwable e) {
			}
		}
		return defaultValue;
	}

	private static Field getPublicField(Class<?> root, String name)
			throws NoSuchFieldException {
		// getField sees only public fields, but it includes those inherited from superclasses and
		// interfaces.
		Field field = root.getField(name);
		return field;
	}

	/**
	 * Null where ContactsContract has no DIRECTORY_PARAM_KEY.
	 */
	public static final String directoryParamKey = getFieldValue(
			ContactsContract.class, "DIRECTORY_PARAM_KEY", null, null);

	// SIP address and identity are added only where the platform has them.
	private static final HashSet<String> supportedMimeTypes = new HashSet<String>();
	static {
		supportedMimeTypes.add(CommonDataKinds.Email.CONTENT_ITEM_TYPE);
		supportedMimeTypes.add(CommonDataKinds.Event.CONTENT_ITEM_TYPE);
		supportedMimeTypes.add(CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
		supportedMimeTypes.add(CommonDataKinds.Im.CONTENT_ITEM_TYPE);
		supportedMimeTypes.add(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
		supportedMimeTypes.add(CommonDataKinds.Note.CONTENT_ITEM_TYPE);
		supportedMimeTypes.add(CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
		supportedMimeTypes.add(CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		supportedMimeTypes.add(CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
		supportedMimeTypes.add(CommonDataKinds.Relation.CONTENT_ITEM_TYPE);
		supportedMimeTypes.add(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		supportedMimeTypes.add(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
		supportedMimeTypes.add(CommonDataKinds.Website.CONTENT_ITEM_TYPE);
		// Checking availability first keeps the set from gaining the null contentItemType that a
		// missing class produces.
		if (ContactsContractCompat$SipAddress.isAvailable()) {
			supportedMimeTypes.add(ContactsContractCompat$SipAddress.contentItemType);
		}
		if (ContactsContractCompat$Identity.isAvailable()) {
			supportedMimeTypes.add(ContactsContractCompat$Identity.contentItemType);
		}
	}
}
