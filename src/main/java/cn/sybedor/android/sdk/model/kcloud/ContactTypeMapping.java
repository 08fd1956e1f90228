/*
 * Builds, once at class load, the lookup tables that translate contact data type codes between the
 * numeric constants of Android's contacts provider and the constant names used as strings, such as
 * "TYPE_MOBILE". Forward SparseArrays turn a code into a name, and mirror HashMaps turn the name
 * back into the code. Two-key indexes then pick the right table: the forward one by mime type and
 * data column, the reverse one by kind and field name. Default tables give a fallback name and
 * code for each mime type and column. All of this is public static state filled in one static
 * block, and the indexes must be built after the tables they hold.
 */
package cn.sybedor.android.sdk.model.kcloud;

import android.provider.ContactsContract.CommonDataKinds;
import android.util.SparseArray;

import cn.sybedor.android.utils.TwoKeyHashMap;

import java.util.HashMap;

/**
 * The static block runs on first use of this class and reads the SIP address constants from
 * ContactsContractCompat$SipAddress, which initializes that class and its reflected values first.
 */
public class ContactTypeMapping {
	/*
	 * Type mappings between the local contacts provider and the cloud
	 * server: type value -> type name for each data kind, and the reverse
	 * type name -> type value maps.
	 */
	public static SparseArray<String> phoneTypes;
	/**
	 * Unlike the other tables, its keys are not compile-time constants but values read when
	 * ContactsContractCompat$SipAddress initializes.
	 */
	public static SparseArray<String> sipAddressTypes;
	public static SparseArray<String> emailTypes;
	public static SparseArray<String> imTypes;
	/**
	 * Protocol codes are kept apart from imTypes because an IM row carries both a type and a
	 * protocol, each looked up under its own column.
	 */
	public static SparseArray<String> imProtocols;
	public static SparseArray<String> nicknameTypes;
	public static SparseArray<String> organizationTypes;
	public static SparseArray<String> postalAddressTypes;
	public static SparseArray<String> eventTypes;
	public static SparseArray<String> websiteTypes;
	public static SparseArray<String> relationTypes;
	
	/**
	 * Each reverse map holds the same names as its forward SparseArray, so adding a code to one
	 * without the other breaks the round trip. Keys are matched with String.equals, so case and
	 * spelling must be exact. get returns null for an unknown name, and that null throws
	 * NullPointerException if unboxed to int.
	 */
	public static HashMap<String, Integer> phoneTypeCodes;
	public static HashMap<String, Integer> sipAddressTypeCodes;
	public static HashMap<String, Integer> emailTypeCodes;
	public static HashMap<String, Integer> imTypeCodes;
	public static HashMap<String, Integer> imProtocolCodes;
	public static HashMap<String, Integer> nicknameTypeCodes;
	public static HashMap<String, Integer> organizationTypeCodes;
	public static HashMap<String, Integer> postalAddressTypeCodes;
	public static HashMap<String, Integer> eventTypeCodes;
	public static HashMap<String, Integer> websiteTypeCodes;
	public static HashMap<String, Integer> relationTypeCodes;

	/**
	 * mime type -> column -> type value -> type name
	 */
	public static TwoKeyHashMap<String, String, SparseArray<String>> typeNamesByMimeType;
	/**
	 * kind -> field -> type name -> type value
	 */
	public static TwoKeyHashMap<String, String, HashMap<String, Integer>> typeCodesByKind;

	/**
	 * Fallback name per mime type and column, keyed like typeNamesByMimeType, for a code the
	 * forward table does not contain; SparseArray.get returns null in that case.
	 */
	public static TwoKeyHashMap<String, String, String> defaultTypeNames;
	/**
	 * Numeric twin of defaultTypeNames: each code here is what the kind's reverse map gives for
	 * the default name, for example Phone "TYPE_OTHER" and CommonDataKinds.Phone.TYPE_OTHER, so
	 * the two tables must change together.
	 */
	public static TwoKeyHashMap<String, String, Integer> defaultTypeCodes;

	static {
		// Each name is the spelling of the constant it is paired with. SparseArray.put replaces an
		// existing key, so if two constants shared a value only the later name would be kept.
		phoneTypes = new SparseArray<String>();
		phoneTypes.put(CommonDataKinds.Phone.TYPE_CUSTOM,
				"TYPE_CUSTOM");
		phoneTypes
				.put(CommonDataKinds.Phone.TYPE_HOME, "TYPE_HOME");
		phoneTypes.put(CommonDataKinds.Phone.TYPE_MOBILE,
				"TYPE_MOBILE");
		phoneTypes.put(CommonDataKinds.Phone.TYPE_WORK, "TYPE_WORK");
		phoneTypes.put(CommonDataKinds.Phone.TYPE_FAX_WORK,
				"TYPE_FAX_WORK");
		phoneTypes.put(CommonDataKinds.Phone.TYPE_FAX_HOME,
				"TYPE_FAX_HOME");
		phoneTypes
				.put(CommonDataKinds.Phone.TYPE_PAGER, "TYPE_PAGER");
		phoneTypes
				.put(CommonDataKinds.Phone.TYPE_OTHER, "TYPE_OTHER");
		phoneTypes.put(CommonDataKinds.Phone.TYPE_CALLBACK,
				"TYPE_CALLBACK");
		phoneTypes.put(CommonDataKinds.Phone.TYPE_CAR, "TYPE_CAR");
		phoneTypes.put(CommonDataKinds.Phone.TYPE_COMPANY_MAIN,
				"TYPE_COMPANY_MAIN");
		phoneTypes.put(CommonDataKinds.Phone.TYPE_ISDN, "TYPE_ISDN");
		phoneTypes.put(CommonDataKinds.Phone.TYPE_MAIN, "TYPE_MAIN");
		phoneTypes.put(CommonDataKinds.Phone.TYPE_OTHER_FAX,
				"TYPE_OTHER_FAX");
		phoneTypes
				.put(CommonDataKinds.Phone.TYPE_RADIO, "TYPE_RADIO");
		phoneTypes.put(CommonDataKinds.Phone.TYPE_TELEX, "TYPE_TELEX");
		phoneTypes.put(CommonDataKinds.Phone.TYPE_TTY_TDD,
				"TYPE_TTY_TDD");
		phoneTypes.put(CommonDataKinds.Phone.TYPE_WORK_MOBILE,
				"TYPE_WORK_MOBILE");
		phoneTypes.put(CommonDataKinds.Phone.TYPE_WORK_PAGER,
				"TYPE_WORK_PAGER");
		phoneTypes.put(CommonDataKinds.Phone.TYPE_ASSISTANT,
				"TYPE_ASSISTANT");
		phoneTypes.put(CommonDataKinds.Phone.TYPE_MMS, "TYPE_MMS");

		// TYPE_CUSTOM comes from BaseTypes rather than reflection, because the compat class reads
		// only the home, work and other codes; those three fall back to 1, 2 and 3 when the SIP
		// class is missing.
		sipAddressTypes = new SparseArray<String>();
		sipAddressTypes.put(ContactsContractCompat$SipAddress.typeOther,
				"TYPE_OTHER");
		sipAddressTypes.put(ContactsContractCompat$SipAddress.typeWork,
				"TYPE_WORK");
		sipAddressTypes.put(ContactsContractCompat$SipAddress.typeHome,
				"TYPE_HOME");
		sipAddressTypes.put(CommonDataKinds.BaseTypes.TYPE_CUSTOM,
				"TYPE_CUSTOM");

		// Names such as "TYPE_HOME" recur across kinds, each paired with its own kind's code, so a
		// name alone is not enough to find a code; the lookup must go through the kind's own
		// table.
		emailTypes = new SparseArray<String>();
		emailTypes.put(CommonDataKinds.Email.TYPE_CUSTOM,
				"TYPE_CUSTOM");
		emailTypes.put(CommonDataKinds.Email.TYPE_HOME, "TYPE_HOME");
		emailTypes.put(CommonDataKinds.Email.TYPE_WORK, "TYPE_WORK");
		emailTypes
				.put(CommonDataKinds.Email.TYPE_OTHER, "TYPE_OTHER");
		emailTypes.put(CommonDataKinds.Email.TYPE_MOBILE,
				"TYPE_MOBILE");

		imTypes = new SparseArray<String>();
		imTypes.put(CommonDataKinds.Im.TYPE_CUSTOM, "TYPE_CUSTOM");
		imTypes.put(CommonDataKinds.Im.TYPE_HOME, "TYPE_HOME");
		imTypes.put(CommonDataKinds.Im.TYPE_WORK, "TYPE_WORK");
		imTypes.put(CommonDataKinds.Im.TYPE_OTHER, "TYPE_OTHER");

		// Keyed by the Im PROTOCOL codes, which Android stores in column data5; the forward index
		// registers this table under that column.
		imProtocols = new SparseArray<String>();
		imProtocols
				.put(CommonDataKinds.Im.PROTOCOL_CUSTOM, "PROTOCOL_CUSTOM");
		imProtocols.put(CommonDataKinds.Im.PROTOCOL_AIM, "PROTOCOL_AIM");
		imProtocols.put(CommonDataKinds.Im.PROTOCOL_MSN, "PROTOCOL_MSN");
		imProtocols.put(CommonDataKinds.Im.PROTOCOL_YAHOO, "PROTOCOL_YAHOO");
		imProtocols.put(CommonDataKinds.Im.PROTOCOL_SKYPE,
				"PROTOCOL_SKYPE");
		imProtocols.put(CommonDataKinds.Im.PROTOCOL_QQ, "PROTOCOL_QQ");
		imProtocols.put(CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK,
				"PROTOCOL_GOOGLE_TALK");
		imProtocols.put(CommonDataKinds.Im.PROTOCOL_ICQ, "PROTOCOL_ICQ");
		imProtocols.put(CommonDataKinds.Im.PROTOCOL_JABBER,
				"PROTOCOL_JABBER");
		imProtocols.put(CommonDataKinds.Im.PROTOCOL_NETMEETING,
				"PROTOCOL_NETMEETING");

		// TYPE_DEFAULT is an ordinary entry here. The nickname fallback in defaultTypeNames is
		// TYPE_CUSTOM, not TYPE_DEFAULT, and this table has no TYPE_OTHER.
		nicknameTypes = new SparseArray<String>();
		nicknameTypes.put(CommonDataKinds.Nickname.TYPE_CUSTOM,
				"TYPE_CUSTOM");
		nicknameTypes.put(CommonDataKinds.Nickname.TYPE_DEFAULT,
				"TYPE_DEFAULT");
		nicknameTypes.put(CommonDataKinds.Nickname.TYPE_OTHER_NAME,
				"TYPE_OTHER_NAME");
		nicknameTypes.put(CommonDataKinds.Nickname.TYPE_MAIDEN_NAME,
				"TYPE_MAIDEN_NAME");
		nicknameTypes.put(CommonDataKinds.Nickname.TYPE_SHORT_NAME,
				"TYPE_SHORT_NAME");
		nicknameTypes.put(CommonDataKinds.Nickname.TYPE_INITIALS,
				"TYPE_INITIALS");

		organizationTypes = new SparseArray<String>();
		organizationTypes.put(CommonDataKinds.Organization.TYPE_CUSTOM,
				"TYPE_CUSTOM");
		organizationTypes.put(CommonDataKinds.Organization.TYPE_WORK,
				"TYPE_WORK");
		organizationTypes.put(CommonDataKinds.Organization.TYPE_OTHER,
				"TYPE_OTHER");

		postalAddressTypes = new SparseArray<String>();
		postalAddressTypes.put(CommonDataKinds.StructuredPostal.TYPE_CUSTOM,
				"TYPE_CUSTOM");
		postalAddressTypes.put(CommonDataKinds.StructuredPostal.TYPE_HOME,
				"TYPE_HOME");
		postalAddressTypes.put(CommonDataKinds.StructuredPostal.TYPE_WORK,
				"TYPE_WORK");
		postalAddressTypes.put(CommonDataKinds.StructuredPostal.TYPE_OTHER,
				"TYPE_OTHER");

		eventTypes = new SparseArray<String>();
		eventTypes.put(CommonDataKinds.Event.TYPE_CUSTOM,
				"TYPE_CUSTOM");
		eventTypes.put(CommonDataKinds.Event.TYPE_ANNIVERSARY,
				"TYPE_ANNIVERSARY");
		eventTypes.put(CommonDataKinds.Event.TYPE_BIRTHDAY,
				"TYPE_BIRTHDAY");
		eventTypes.put(CommonDataKinds.Event.TYPE_OTHER, "TYPE_OTHER");

		// TYPE_HOMEPAGE and TYPE_HOME are separate entries with separate codes, not aliases.
		websiteTypes = new SparseArray<String>();
		websiteTypes.put(CommonDataKinds.Website.TYPE_CUSTOM,
				"TYPE_CUSTOM");
		websiteTypes.put(CommonDataKinds.Website.TYPE_HOMEPAGE,
				"TYPE_HOMEPAGE");
		websiteTypes.put(CommonDataKinds.Website.TYPE_BLOG,
				"TYPE_BLOG");
		websiteTypes.put(CommonDataKinds.Website.TYPE_PROFILE,
				"TYPE_PROFILE");
		websiteTypes.put(CommonDataKinds.Website.TYPE_HOME,
				"TYPE_HOME");
		websiteTypes.put(CommonDataKinds.Website.TYPE_WORK,
				"TYPE_WORK");
		websiteTypes.put(CommonDataKinds.Website.TYPE_FTP, "TYPE_FTP");
		websiteTypes.put(CommonDataKinds.Website.TYPE_OTHER,
				"TYPE_OTHER");

		// A relation code not listed here has no fallback in either default table.
		relationTypes = new SparseArray<String>();
		relationTypes.put(CommonDataKinds.Relation.TYPE_CUSTOM,
				"TYPE_CUSTOM");
		relationTypes.put(CommonDataKinds.Relation.TYPE_BROTHER,
				"TYPE_BROTHER");
		relationTypes.put(CommonDataKinds.Relation.TYPE_CHILD,
				"TYPE_CHILD");
		relationTypes.put(CommonDataKinds.Relation.TYPE_DOMESTIC_PARTNER,
				"TYPE_DOMESTIC_PARTNER");
		relationTypes.put(CommonDataKinds.Relation.TYPE_FATHER,
				"TYPE_FATHER");
		relationTypes.put(CommonDataKinds.Relation.TYPE_FRIEND,
				"TYPE_FRIEND");
		relationTypes.put(CommonDataKinds.Relation.TYPE_MANAGER,
				"TYPE_MANAGER");
		relationTypes.put(CommonDataKinds.Relation.TYPE_MOTHER,
				"TYPE_MOTHER");
		relationTypes.put(CommonDataKinds.Relation.TYPE_PARENT,
				"TYPE_PARENT");
		relationTypes.put(CommonDataKinds.Relation.TYPE_PARTNER,
				"TYPE_PARTNER");
		relationTypes.put(CommonDataKinds.Relation.TYPE_REFERRED_BY,
				"TYPE_REFERRED_BY");
		relationTypes.put(CommonDataKinds.Relation.TYPE_RELATIVE,
				"TYPE_RELATIVE");
		relationTypes.put(CommonDataKinds.Relation.TYPE_SISTER,
				"TYPE_SISTER");
		relationTypes.put(CommonDataKinds.Relation.TYPE_SPOUSE,
				"TYPE_SPOUSE");

		// Built after every forward table but dependent on none of them; only the indexes below
		// need the tables to exist first.
		phoneTypeCodes = new HashMap<String, Integer>();
		phoneTypeCodes.put("TYPE_CUSTOM",
				CommonDataKinds.Phone.TYPE_CUSTOM);
		phoneTypeCodes.put("TYPE_HOME", CommonDataKinds.Phone.TYPE_HOME);
		phoneTypeCodes
				.put("TYPE_MOBILE", CommonDataKinds.Phone.TYPE_MOBILE);
		phoneTypeCodes.put("TYPE_WORK", CommonDataKinds.Phone.TYPE_WORK);
		phoneTypeCodes.put("TYPE_FAX_WORK",
				CommonDataKinds.Phone.TYPE_FAX_WORK);
		phoneTypeCodes.put("TYPE_FAX_HOME",
				CommonDataKinds.Phone.TYPE_FAX_HOME);
		phoneTypeCodes.put("TYPE_PAGER", CommonDataKinds.Phone.TYPE_PAGER);
		phoneTypeCodes.put("TYPE_OTHER", CommonDataKinds.Phone.TYPE_OTHER);
		phoneTypeCodes.put("TYPE_CALLBACK",
				CommonDataKinds.Phone.TYPE_CALLBACK);
		phoneTypeCodes.put("TYPE_CAR", CommonDataKinds.Phone.TYPE_CAR);
		phoneTypeCodes.put("TYPE_COMPANY_MAIN",
				CommonDataKinds.Phone.TYPE_COMPANY_MAIN);
		phoneTypeCodes.put("TYPE_ISDN", CommonDataKinds.Phone.TYPE_ISDN);
		phoneTypeCodes.put("TYPE_MAIN", CommonDataKinds.Phone.TYPE_MAIN);
		phoneTypeCodes.put("TYPE_OTHER_FAX",
				CommonDataKinds.Phone.TYPE_OTHER_FAX);
		phoneTypeCodes.put("TYPE_RADIO", CommonDataKinds.Phone.TYPE_RADIO);
		phoneTypeCodes.put("TYPE_TELEX", CommonDataKinds.Phone.TYPE_TELEX);
		phoneTypeCodes.put("TYPE_TTY_TDD",
				CommonDataKinds.Phone.TYPE_TTY_TDD);
		phoneTypeCodes.put("TYPE_WORK_MOBILE",
				CommonDataKinds.Phone.TYPE_WORK_MOBILE);
		phoneTypeCodes.put("TYPE_WORK_PAGER",
				CommonDataKinds.Phone.TYPE_WORK_PAGER);
		phoneTypeCodes.put("TYPE_ASSISTANT",
				CommonDataKinds.Phone.TYPE_ASSISTANT);
		phoneTypeCodes.put("TYPE_MMS", CommonDataKinds.Phone.TYPE_MMS);

		// Uses the same reflected SIP codes as sipAddressTypes, so the two stay inverse whether
		// the values are the platform's or the fallbacks.
		sipAddressTypeCodes = new HashMap<String, Integer>();
		sipAddressTypeCodes.put("TYPE_OTHER",
				ContactsContractCompat$SipAddress.typeOther);
		sipAddressTypeCodes.put("TYPE_WORK",
				ContactsContractCompat$SipAddress.typeWork);
		sipAddressTypeCodes.put("TYPE_HOME",
				ContactsContractCompat$SipAddress.typeHome);
		sipAddressTypeCodes.put("TYPE_CUSTOM",
				CommonDataKinds.BaseTypes.TYPE_CUSTOM);

		emailTypeCodes = new HashMap<String, Integer>();
		emailTypeCodes.put("TYPE_CUSTOM", CommonDataKinds.Email.TYPE_CUSTOM);
		emailTypeCodes.put("TYPE_HOME", CommonDataKinds.Email.TYPE_HOME);
		emailTypeCodes.put("TYPE_WORK", CommonDataKinds.Email.TYPE_WORK);
		emailTypeCodes.put("TYPE_OTHER", CommonDataKinds.Email.TYPE_OTHER);
		emailTypeCodes.put("TYPE_MOBILE", CommonDataKinds.Email.TYPE_MOBILE);

		imTypeCodes = new HashMap<String, Integer>();
		imTypeCodes.put("TYPE_CUSTOM", CommonDataKinds.Im.TYPE_CUSTOM);
		imTypeCodes.put("TYPE_HOME", CommonDataKinds.Im.TYPE_HOME);
		imTypeCodes.put("TYPE_WORK", CommonDataKinds.Im.TYPE_WORK);
		imTypeCodes.put("TYPE_OTHER", CommonDataKinds.Im.TYPE_OTHER);

		imProtocolCodes = new HashMap<String, Integer>();
		imProtocolCodes.put("PROTOCOL_CUSTOM",
				CommonDataKinds.Im.PROTOCOL_CUSTOM);
		imProtocolCodes.put("PROTOCOL_AIM", CommonDataKinds.Im.PROTOCOL_AIM);
		imProtocolCodes.put("PROTOCOL_MSN", CommonDataKinds.Im.PROTOCOL_MSN);
		imProtocolCodes
				.put("PROTOCOL_YAHOO", CommonDataKinds.Im.PROTOCOL_YAHOO);
		imProtocolCodes.put("PROTOCOL_SKYPE",
				CommonDataKinds.Im.PROTOCOL_SKYPE);
		imProtocolCodes.put("PROTOCOL_QQ", CommonDataKinds.Im.PROTOCOL_QQ);
		imProtocolCodes.put("PROTOCOL_GOOGLE_TALK",
				CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK);
		imProtocolCodes.put("PROTOCOL_ICQ", CommonDataKinds.Im.PROTOCOL_ICQ);
		imProtocolCodes
				.put("PROTOCOL_JABBER", CommonDataKinds.Im.PROTOCOL_JABBER);
		imProtocolCodes.put("PROTOCOL_NETMEETING",
				CommonDataKinds.Im.PROTOCOL_NETMEETING);

		nicknameTypeCodes = new HashMap<String, Integer>();
		nicknameTypeCodes.put("TYPE_CUSTOM",
				CommonDataKinds.Nickname.TYPE_CUSTOM);
		nicknameTypeCodes.put("TYPE_DEFAULT",
				CommonDataKinds.Nickname.TYPE_DEFAULT);
		nicknameTypeCodes.put("TYPE_OTHER_NAME",
				CommonDataKinds.Nickname.TYPE_OTHER_NAME);
		nicknameTypeCodes.put("TYPE_MAIDEN_NAME",
				CommonDataKinds.Nickname.TYPE_MAIDEN_NAME);
		nicknameTypeCodes.put("TYPE_SHORT_NAME",
				CommonDataKinds.Nickname.TYPE_SHORT_NAME);
		nicknameTypeCodes.put("TYPE_INITIALS",
				CommonDataKinds.Nickname.TYPE_INITIALS);

		organizationTypeCodes = new HashMap<String, Integer>();
		organizationTypeCodes.put("TYPE_CUSTOM",
				CommonDataKinds.Organization.TYPE_CUSTOM);
		organizationTypeCodes.put("TYPE_WORK",
				CommonDataKinds.Organization.TYPE_WORK);
		organizationTypeCodes.put("TYPE_OTHER",
				CommonDataKinds.Organization.TYPE_OTHER);

		postalAddressTypeCodes = new HashMap<String, Integer>();
		postalAddressTypeCodes.put("TYPE_CUSTOM",
				CommonDataKinds.StructuredPostal.TYPE_CUSTOM);
		postalAddressTypeCodes.put("TYPE_HOME",
				CommonDataKinds.StructuredPostal.TYPE_HOME);
		postalAddressTypeCodes.put("TYPE_WORK",
				CommonDataKinds.StructuredPostal.TYPE_WORK);
		postalAddressTypeCodes.put("TYPE_OTHER",
				CommonDataKinds.StructuredPostal.TYPE_OTHER);

		// Entries are in a different order from eventTypes, but HashMap ignores insertion order,
		// so lookups are unaffected.
		eventTypeCodes = new HashMap<String, Integer>();
		eventTypeCodes.put("TYPE_CUSTOM",
				CommonDataKinds.Event.TYPE_CUSTOM);
		eventTypeCodes.put("TYPE_BIRTHDAY",
				CommonDataKinds.Event.TYPE_BIRTHDAY);
		eventTypeCodes.put("TYPE_ANNIVERSARY",
				CommonDataKinds.Event.TYPE_ANNIVERSARY);
		eventTypeCodes.put("TYPE_OTHER", CommonDataKinds.Event.TYPE_OTHER);

		websiteTypeCodes = new HashMap<String, Integer>();
		websiteTypeCodes.put("TYPE_CUSTOM",
				CommonDataKinds.Website.TYPE_CUSTOM);
		websiteTypeCodes.put("TYPE_HOMEPAGE",
				CommonDataKinds.Website.TYPE_HOMEPAGE);
		websiteTypeCodes.put("TYPE_BLOG",
				CommonDataKinds.Website.TYPE_BLOG);
		websiteTypeCodes.put("TYPE_PROFILE",
				CommonDataKinds.Website.TYPE_PROFILE);
		websiteTypeCodes.put("TYPE_HOME",
				CommonDataKinds.Website.TYPE_HOME);
		websiteTypeCodes.put("TYPE_WORK",
				CommonDataKinds.Website.TYPE_WORK);
		websiteTypeCodes.put("TYPE_FTP", CommonDataKinds.Website.TYPE_FTP);
		websiteTypeCodes.put("TYPE_OTHER",
				CommonDataKinds.Website.TYPE_OTHER);

		relationTypeCodes = new HashMap<String, Integer>();
		relationTypeCodes.put("TYPE_CUSTOM",
				CommonDataKinds.Relation.TYPE_CUSTOM);
		relationTypeCodes.put("TYPE_BROTHER",
				CommonDataKinds.Relation.TYPE_BROTHER);
		relationTypeCodes.put("TYPE_CHILD",
				CommonDataKinds.Relation.TYPE_CHILD);
		relationTypeCodes.put("TYPE_DOMESTIC_PARTNER",
				CommonDataKinds.Relation.TYPE_DOMESTIC_PARTNER);
		relationTypeCodes.put("TYPE_FATHER",
				CommonDataKinds.Relation.TYPE_FATHER);
		relationTypeCodes.put("TYPE_FRIEND",
				CommonDataKinds.Relation.TYPE_FRIEND);
		relationTypeCodes.put("TYPE_MANAGER",
				CommonDataKinds.Relation.TYPE_MANAGER);
		relationTypeCodes.put("TYPE_MOTHER",
				CommonDataKinds.Relation.TYPE_MOTHER);
		relationTypeCodes.put("TYPE_PARENT",
				CommonDataKinds.Relation.TYPE_PARENT);
		relationTypeCodes.put("TYPE_PARTNER",
				CommonDataKinds.Relation.TYPE_PARTNER);
		relationTypeCodes.put("TYPE_REFERRED_BY",
				CommonDataKinds.Relation.TYPE_REFERRED_BY);
		relationTypeCodes.put("TYPE_RELATIVE",
				CommonDataKinds.Relation.TYPE_RELATIVE);
		relationTypeCodes.put("TYPE_SISTER",
				CommonDataKinds.Relation.TYPE_SISTER);
		relationTypeCodes.put("TYPE_SPOUSE",
				CommonDataKinds.Relation.TYPE_SPOUSE);

		// Must follow the table assignments, because it is given the current field values, and
		// those fields are null until assigned.
		typeNamesByMimeType = new TwoKeyHashMap<String, String, SparseArray<String>>();
		// Column "data2" is the generic data column that Android's contacts provider uses for the
		// TYPE of these kinds. Example: a phone row whose data2 holds
		// CommonDataKinds.Phone.TYPE_WORK resolves through this entry to phoneTypes and then to
		// "TYPE_WORK". typeCodesByKind with "phone" and "type" then maps "TYPE_WORK" back to
		// CommonDataKinds.Phone.TYPE_WORK.
		typeNamesByMimeType.put(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, 
				"data2", phoneTypes);
		// Both keys are reflected strings rather than literals, so where the SIP class is missing
		// this entry is keyed by the null contentItemType and type values.
		typeNamesByMimeType.put(ContactsContractCompat$SipAddress.contentItemType,
				ContactsContractCompat$SipAddress.type, sipAddressTypes);
		typeNamesByMimeType.put(CommonDataKinds.Email.CONTENT_ITEM_TYPE,
				"data2", emailTypes);
		typeNamesByMimeType.put(CommonDataKinds.Im.CONTENT_ITEM_TYPE,
				"data2", imTypes);
		// The IM mime type has two entries told apart by column: data2 for the type and data5 for
		// the protocol.
		typeNamesByMimeType.put(CommonDataKinds.Im.CONTENT_ITEM_TYPE,
				"data5", imProtocols);
		typeNamesByMimeType.put(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE,
				"data2", nicknameTypes);
		typeNamesByMimeType.put(CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
				"data2", organizationTypes);
		typeNamesByMimeType.put(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
				"data2", postalAddressTypes);
		typeNamesByMimeType.put(CommonDataKinds.Event.CONTENT_ITEM_TYPE,
				"data2", eventTypes);
		typeNamesByMimeType.put(CommonDataKinds.Website.CONTENT_ITEM_TYPE,
				"data2", websiteTypes);
		typeNamesByMimeType.put(CommonDataKinds.Relation.CONTENT_ITEM_TYPE,
				"data2", relationTypes);

		// Keyed by kind and field names rather than mime type and column, so a caller turning a
		// name back into a code must know the pairing. For example, the Im mime type with data5
		// corresponds to "im" with "protocol", and StructuredPostal corresponds to
		// "structured_postal".
		typeCodesByKind = new TwoKeyHashMap<String, String, HashMap<String, Integer>>();
		typeCodesByKind.put("phone", "type", phoneTypeCodes);
		typeCodesByKind.put("sip_address", "type", sipAddressTypeCodes);
		typeCodesByKind.put("email", "type", emailTypeCodes);
		typeCodesByKind.put("im", "type", imTypeCodes);
		typeCodesByKind.put("im", "protocol", imProtocolCodes);
		typeCodesByKind.put("nickname", "type", nicknameTypeCodes);
		typeCodesByKind.put("organization", "type", organizationTypeCodes);
		typeCodesByKind.put("structured_postal", "type", postalAddressTypeCodes);
		typeCodesByKind.put("event", "type", eventTypeCodes);
		typeCodesByKind.put("website", "type", websiteTypeCodes);
		typeCodesByKind.put("relation", "type", relationTypeCodes);

		// Most pairs fall back to TYPE_OTHER; the IM protocol and the nickname type use their
		// CUSTOM entries instead.
		defaultTypeNames = new TwoKeyHashMap<String, String, String>();
		defaultTypeNames.put(CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
				"data2", "TYPE_OTHER");
		defaultTypeNames.put(ContactsContractCompat$SipAddress.contentItemType,
				ContactsContractCompat$SipAddress.type, "TYPE_OTHER");
		defaultTypeNames.put(CommonDataKinds.Email.CONTENT_ITEM_TYPE,
				"data2", "TYPE_OTHER");
		defaultTypeNames.put(CommonDataKinds.Im.CONTENT_ITEM_TYPE,
				"data2", "TYPE_OTHER");
		defaultTypeNames.put(CommonDataKinds.Im.CONTENT_ITEM_TYPE,
				"data5", "PROTOCOL_CUSTOM");
		defaultTypeNames.put(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE,
				"data2", "TYPE_CUSTOM");
		defaultTypeNames.put(CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
				"data2", "TYPE_OTHER");
		defaultTypeNames.put(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
				"data2", "TYPE_OTHER");
		defaultTypeNames.put(CommonDataKinds.Event.CONTENT_ITEM_TYPE,
				"data2", "TYPE_OTHER");
		defaultTypeNames.put(CommonDataKinds.Website.CONTENT_ITEM_TYPE,
				"data2", "TYPE_OTHER");
		// No default for relation.

		
		defaultTypeCodes = new TwoKeyHashMap<String, String, Integer>();
		defaultTypeCodes.put(CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
				"data2", CommonDataKinds.Phone.TYPE_OTHER);
		// The SIP default is the reflected typeOther, so it equals
		// sipAddressTypeCodes.get("TYPE_OTHER") on any platform.
		defaultTypeCodes.put(ContactsContractCompat$SipAddress.contentItemType,
				ContactsContractCompat$SipAddress.type, ContactsContractCompat$SipAddress.typeOther);
		defaultTypeCodes.put(CommonDataKinds.Email.CONTENT_ITEM_TYPE,
				"data2", CommonDataKinds.Email.TYPE_OTHER);
		defaultTypeCodes.put(CommonDataKinds.Im.CONTENT_ITEM_TYPE,
				"data2", CommonDataKinds.Im.TYPE_OTHER);
		defaultTypeCodes.put(CommonDataKinds.Im.CONTENT_ITEM_TYPE,
				"data5", CommonDataKinds.Im.PROTOCOL_CUSTOM);
		defaultTypeCodes.put(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE,
				"data2", CommonDataKinds.Nickname.TYPE_CUSTOM);
		defaultTypeCodes.put(CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
				"data2", CommonDataKinds.Organization.TYPE_OTHER);
		defaultTypeCodes.put(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
				"data2", CommonDataKinds.StructuredPostal.TYPE_OTHER);
		defaultTypeCodes.put(CommonDataKinds.Event.CONTENT_ITEM_TYPE,
				"data2", CommonDataKinds.Event.TYPE_OTHER);
		defaultTypeCodes.put(CommonDataKinds.Website.CONTENT_ITEM_TYPE,
				"data2", CommonDataKinds.Website.TYPE_OTHER);
	}
}
