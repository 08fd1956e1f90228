/*
 * Computes a content hash for a server contact given as JSON. It parses the JSON into a
 * ServerContact and sorts its mime types with ContactData.TYPE_COMPARATOR. It then folds every
 * non-null, valid ContactData of the listed mime types into a LangUtils hash. Any exception along
 * the way yields the bare seed.
 */
package cn.sybedor.android.service.impl.telephony;

import cn.sybedor.android.sdk.model.kcloud.ContactData;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat$SipAddress;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat$Identity;
import cn.sybedor.android.sdk.model.kcloud.ServerContact;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.http.util.LangUtils;

public class ServerContactHelper {

	/**
	 * Short type names whose data is hashed; sip_address and identity are added only when the
	 * platform supports them, as LocalContactData does for its types.
	 */
	private static final HashSet<String> MIME_TYPES_TO_HASH = new HashSet<String>();

	static {
		MIME_TYPES_TO_HASH.add("email");
		MIME_TYPES_TO_HASH.add("event");
		MIME_TYPES_TO_HASH.add("group_membership");
		MIME_TYPES_TO_HASH.add("im");
		MIME_TYPES_TO_HASH.add("nickname");
		MIME_TYPES_TO_HASH.add("note");
		MIME_TYPES_TO_HASH.add("organization");
		MIME_TYPES_TO_HASH.add("phone");
		MIME_TYPES_TO_HASH.add("relation");
		MIME_TYPES_TO_HASH.add("structured_name");
		MIME_TYPES_TO_HASH.add("structured_postal");
		MIME_TYPES_TO_HASH.add("website");
		if (ContactsContractCompat$SipAddress.isAvailable())
			MIME_TYPES_TO_HASH.add("sip_address");
		if (ContactsContractCompat$Identity.isAvailable())
			MIME_TYPES_TO_HASH.add("identity");
	}

	public static int hashContact(String jsonString) {
		int hash = LangUtils.HASH_SEED;

		try {
			ServerContact contact = ServerContact
					.createFromJson(jsonString);
			String[] mimeTypes = contact.getMimeTypeArray();
			if (mimeTypes != null && mimeTypes.length > 0) {
				// Sorting makes the result independent of the order of types in the JSON, while
				// entries within one type keep their list order.
				Arrays.sort(mimeTypes, ContactData.TYPE_COMPARATOR);
				for (String mimeType : mimeTypes) {
					if (isHashedMimeType(mimeType)) {
						List<ContactData> datas = contact
								.getContactData(mimeType);
						if (datas != null && datas.size() > 0) {
							for (ContactData data : datas) {
								if (data == null || !data.isValid())
									continue;
								hash = LangUtils.hashCode(hash, data);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// A parse failure returns the seed, the same value as a contact with no hashed data,
			// so the two can't be told apart.
			hash = LangUtils.HASH_SEED;
		}

		return hash;
	}

	private static boolean isHashedMimeType(final String mimeType) {
		return MIME_TYPES_TO_HASH.contains(mimeType);
	}

}
