/*
 * Holds the static lookup tables a contact backup uses to move each kind of contact data between
 * Android's ContactsContract.Data rows and named fields. A kind usually has a projection, a
 * name-to-code and code-to-name map for its type values, a field-key-to-column map with its
 * inverse, and a map giving each column a small type code. Rows read with DATA_PROJECTION are
 * turned into items keyed by the *_KEYS arrays. The *_FIELDS and *_TYPES aliases at the end then
 * give the field and type names for output. Every map is built once, when the class initializes,
 * and is shared by reference afterwards.
 */
package cn.sybedor.android.service.backup.contact;

import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;

import java.util.HashMap;

/**
 * Static tables only, with no state beyond what class initialization builds. The fields are final,
 * but each HashMap stays mutable, so a put or remove from any caller changes the table for every
 * later reader.
 */
public class ContactConst {
	/**
	 * The generic projection for a Data query returns 18 columns in a fixed order: index 0 is the
	 * raw contact id, 1 to 15 are DATA1 to DATA15, 16 is the MIME type and 17 is the aggregate
	 * contact id. The *_KEYS arrays and their column offsets rely on this order, so inserting a
	 * column here shifts every index that follows.
	 */
	public static final String[] DATA_PROJECTION = {
		ContactsContract.Data.RAW_CONTACT_ID,         //0
		Data.DATA1,
		Data.DATA2,
		Data.DATA3,
		Data.DATA4,
		Data.DATA5,
		Data.DATA6,
		Data.DATA7,
		Data.DATA8,
		Data.DATA9,
		Data.DATA10,
		Data.DATA11,
		Data.DATA12,
		Data.DATA13,
		Data.DATA14,
		Data.DATA15,
		Data.MIMETYPE,
		ContactsContract.Data.CONTACT_ID,
	};
	
	/**
	 * Sixteen kind names. These are plain strings with no link to a MIME type in this class, so
	 * any lookup by position or by name depends on keeping this order and spelling.
	 */
	public static final String[] DATA_KIND_NAMES = {
		"PHONE", 
		"SIP_ADDRESS", 
		"EMAIL", 
		"IM", 
		"NICKNAME", 
		"ORGANIZATION", 
		"STRUCTURED_NAME", 
		"POSTAL_ADDRESS", 
		"IDENTITY", 
		"PHOTO", 
		"GROUP_MEMBERSHIP", 
		"NOTE", 
		"CONTACT_EVENT", 
		"LUNAR_BIRTHDAY", 
		"WEBSITE",
		"RELATION",
	};
	
	//
	// EMAIL
	//
	public static final String[] PHONE_PROJECTION = {
		Phone.CONTACT_ID, //0
		Phone.DATA,
		Phone.TYPE,
		Phone.LABEL,
	};
	
	/**
	 * Name-to-code map for the basic type set. It is built from Email's TYPE_* constants, so a
	 * name such as "TYPE_WORK" resolves to Email.TYPE_WORK. An unknown name makes get return null.
	 */
	public static final HashMap<String, Integer> BASIC_PHONE_TYPE_CODES = 
			new HashMap<String, Integer>() {

				// Each table is an anonymous HashMap subclass filled by an instance initializer.
				// Because HashMap is Serializable, every such subclass declares its own
				// serialVersionUID.
				private static final long serialVersionUID = 74948783031146081L;

				{
					put("TYPE_CUSTOM", Email.TYPE_CUSTOM);
					put("TYPE_HOME",   Email.TYPE_HOME);
					put("TYPE_MOBILE", Email.TYPE_MOBILE);
					put("TYPE_OTHER",  Email.TYPE_OTHER);
					put("TYPE_WORK",   Email.TYPE_WORK);
				}
			};
			
	/**
	 * The exact inverse of BASIC_PHONE_TYPE_CODES, with the same five entries. EMAIL_TYPES is this
	 * same map, so changing it changes the email type names as well.
	 */
	public static final HashMap<Integer, String> BASIC_PHONE_TYPE_NAMES = 
			new HashMap<Integer, String>() {

				private static final long serialVersionUID = -5889973914360442717L;

				{
					put(Email.TYPE_CUSTOM, "TYPE_CUSTOM");
					put(Email.TYPE_HOME,   "TYPE_HOME");
					put(Email.TYPE_MOBILE, "TYPE_MOBILE");
					put(Email.TYPE_OTHER,  "TYPE_OTHER");
					put(Email.TYPE_WORK,   "TYPE_WORK");
				}
			};
	
	/**
	 * The field keys ADDRESS, TYPE and LABEL map to StructuredPostal.DATA1 to DATA3. Those
	 * constants are the generic strings "data1" to "data3", so the map fits any kind whose first
	 * three data columns carry these meanings.
	 */
	public static final HashMap<String, String> ADDRESS_KEY_TO_COLUMN = 
		new HashMap<String, String>() {
			private static final long serialVersionUID = -8065690491350429014L;

		{
			put("ADDRESS",	StructuredPostal.DATA1);
			put("TYPE",		StructuredPostal.DATA2);
			put("LABEL",	StructuredPostal.DATA3);
		}
	};
	/**
	 * The inverse of ADDRESS_KEY_TO_COLUMN. EMAIL_FIELDS is this same instance, and it works for
	 * email items because EMAIL_KEYS uses Email.DATA1 to DATA3, which are the same column strings.
	 */
	public static final HashMap<String, String> ADDRESS_COLUMN_TO_KEY = 
		new HashMap<String, String>() {
		private static final long serialVersionUID = 2818807100713934348L;
		{
			put(StructuredPostal.DATA1, "ADDRESS");
			put(StructuredPostal.DATA2, "TYPE");
			put(StructuredPostal.DATA3, "LABEL");
		}
	};
	/**
	 * The column type codes for the three address columns. The TYPE column (data2) gets 0 and both
	 * text columns get 1. The same split, 0 for a TYPE column and 1 for text, repeats in most of
	 * the *_COLUMN_TYPES maps below.
	 */
	public static final HashMap<String, Integer> ADDRESS_COLUMN_TYPES = 
		new HashMap<String, Integer>() {
		private static final long serialVersionUID = 4465008098837071838L;
		{
			put(StructuredPostal.DATA1, 1);
			put(StructuredPostal.DATA2, 0);
			put(StructuredPostal.DATA3, 1);
		}
	};
	//
	// EVENT
	//
	public static final String[] EVENT_PROJECTION = {
		Event.CONTACT_ID,
		Event.START_DATE,
		Event.TYPE,
		Event.LABEL,
	};
	
	/**
	 * Event type names to Event.TYPE_* codes. Only these four names resolve, and any other name
	 * gives null from get.
	 */
	public static final HashMap<String, Integer> EVENT_TYPE_CODES =
		new HashMap<String, Integer>() {
			private static final long serialVersionUID = 5351165660750032372L;

			{
				put("TYPE_CUSTOM", 		Event.TYPE_CUSTOM);
				put("TYPE_ANNIVERSARY", Event.TYPE_ANNIVERSARY);
				put("TYPE_BIRTHDAY",	Event.TYPE_BIRTHDAY);
				put("TYPE_OTHER",		Event.TYPE_OTHER);
			}
	};
	
	public static final HashMap<Integer, String> EVENT_TYPE_NAMES =
		new HashMap<Integer, String>() {
			private static final long serialVersionUID = -464068003283332270L;

			{
				put(Event.TYPE_CUSTOM, 		"TYPE_CUSTOM");
				put(Event.TYPE_ANNIVERSARY, "TYPE_ANNIVERSARY");
				put(Event.TYPE_BIRTHDAY,	"TYPE_BIRTHDAY");
				put(Event.TYPE_OTHER,		"TYPE_OTHER");
			}
	};
	
	/**
	 * START_DATE is stored in data1. The event kind therefore follows the same data1, data2, data3
	 * layout of value, type and label as phone, nickname, relation, SIP and website.
	 */
	public static final HashMap<String, String> EVENT_KEY_TO_COLUMN = 
		new HashMap<String, String>() {
		private static final long serialVersionUID = 3107819638289844061L;
		{
			put("START_DATE", Event.DATA1);
			put("TYPE",   Event.DATA2);
			put("LABEL",  Event.DATA3);
		}
	};
	public static final HashMap<String, String> EVENT_COLUMN_TO_KEY = 
		new HashMap<String, String>() {
		private static final long serialVersionUID = 5598309715207569986L;
		{
			put(Event.DATA1,  "START_DATE");
			put(Event.DATA2,  "TYPE");
			put(Event.DATA3,  "LABEL");
		}
	};
	/**
	 * START_DATE is kept as text (1) and TYPE as 0, which matches the pattern used by the other
	 * typed kinds.
	 */
	public static final HashMap<String, Integer> EVENT_COLUMN_TYPES = 
		new HashMap<String, Integer>() {
		private static final long serialVersionUID = -4118648121308932222L;
		{
			put(Event.DATA1,  1);
			put(Event.DATA2,  0);
			put(Event.DATA3,  1);
		}
	};
	
	//
	// GROUP
	//
	public static final String[] GROUP_PROJECTION = {
		GroupMembership.CONTACT_ID,
		GroupMembership.GROUP_ROW_ID,
	};
	
	/**
	 * Group membership has a single field, the group row id, stored in data1. Because there is no
	 * TYPE column, the kind has no type-code or type-name maps.
	 */
	public static final HashMap<String, String> GROUP_KEY_TO_COLUMN = new HashMap<String, String>() {
		private static final long serialVersionUID = 5544125123803377712L;
		{
			put("GROUP_ROW_ID",		GroupMembership.DATA1);
		}
	};
	public static final HashMap<String, String> GROUP_COLUMN_TO_KEY = new HashMap<String, String>(){
		private static final long serialVersionUID = -7538664384795532120L;
		{
			put(GroupMembership.DATA1,   "GROUP_ROW_ID");
		}
	};
	/**
	 * The group row id gets code 3. Outside this table, 3 appears only on the photo file id
	 * column.
	 */
	public static final HashMap<String, Integer> GROUP_COLUMN_TYPES = new HashMap<String, Integer>() {
		private static final long serialVersionUID = -921110540505815431L;
		{
			put(GroupMembership.DATA1,  3);
		}
	};
	
	//
	// IM
	//
	public static final String[] IM_PROJECTION = {
		Im.CONTACT_ID,
		Im.DATA,
		Im.TYPE,
		Im.LABEL,
		Im.PROTOCOL,
		Im.CUSTOM_PROTOCOL,
	};
	
	/**
	 * Protocol names to Im.PROTOCOL_* codes, ten entries including PROTOCOL_CUSTOM. A custom
	 * protocol's text goes in the CUSTOM_PROTOCOL field (data6) rather than in this code.
	 */
	public static final HashMap<String, Integer> IM_PROTOCOL_CODES = 
		new HashMap<String, Integer>(){
		
		private static final long serialVersionUID = -112063934394547765L;

		{
			put("PROTOCOL_AIM",     		Im.PROTOCOL_AIM);
			put("PROTOCOL_CUSTOM",  		Im.PROTOCOL_CUSTOM);
			put("PROTOCOL_GOOGLE_TALK",		Im.PROTOCOL_GOOGLE_TALK);
			put("PROTOCOL_ICQ",    			Im.PROTOCOL_ICQ);
			put("PROTOCOL_JABBER", 			Im.PROTOCOL_JABBER);
			put("PROTOCOL_MSN",    			Im.PROTOCOL_MSN);
			put("PROTOCOL_NETMEETING",      Im.PROTOCOL_NETMEETING);
			put("PROTOCOL_QQ",     			Im.PROTOCOL_QQ);
			put("PROTOCOL_SKYPE",  			Im.PROTOCOL_SKYPE);
			put("PROTOCOL_YAHOO",  			Im.PROTOCOL_YAHOO);
			
		}
	};
	/**
	 * The inverse of IM_PROTOCOL_CODES, used as IM_PROTOCOLS. A code with no entry returns null
	 * from get.
	 */
	public static final HashMap<Integer, String> IM_PROTOCOL_NAMES = 
		new HashMap<Integer, String>() {
		private static final long serialVersionUID = 3983345880167241200L;

		{
			put(Im.PROTOCOL_AIM, 			"PROTOCOL_AIM");
			put(Im.PROTOCOL_CUSTOM, 		"PROTOCOL_CUSTOM");
			put(Im.PROTOCOL_GOOGLE_TALK,	"PROTOCOL_GOOGLE_TALK");
			put(Im.PROTOCOL_ICQ, 			"PROTOCOL_ICQ");
			put(Im.PROTOCOL_JABBER, 		"PROTOCOL_JABBER");
			put(Im.PROTOCOL_MSN, 			"PROTOCOL_MSN");
			put(Im.PROTOCOL_NETMEETING,		"PROTOCOL_NETMEETING");
			put(Im.PROTOCOL_QQ, 			"PROTOCOL_QQ");
			put(Im.PROTOCOL_SKYPE, 			"PROTOCOL_SKYPE");
			put(Im.PROTOCOL_YAHOO, 			"PROTOCOL_YAHOO");
		}
	};
	
	/**
	 * Im's own TYPE_* set of custom, home, other and work. It is kept apart from the protocol maps
	 * because both are small int codes and their ranges can overlap.
	 */
	public static final HashMap<String, Integer> IM_TYPE_CODES = new HashMap<String, Integer>() {
		private static final long serialVersionUID = 1L;
		{
			put("TYPE_CUSTOM", 		Im.TYPE_CUSTOM);
			put("TYPE_HOME", 		Im.TYPE_HOME);
			put("TYPE_OTHER", 		Im.TYPE_OTHER);
			put("TYPE_WORK", 		Im.TYPE_WORK);
		}
	};
	
	public static final HashMap<Integer, String> IM_TYPE_NAMES = new HashMap<Integer, String>() {
		private static final long serialVersionUID = 1L;
		{
			put(Im.TYPE_CUSTOM, 		"TYPE_CUSTOM");
			put(Im.TYPE_HOME, 			"TYPE_HOME");
			put(Im.TYPE_OTHER, 			"TYPE_OTHER");
			put(Im.TYPE_WORK, 			"TYPE_WORK");
		}
	};
	
	/**
	 * IM fields use data1 to data3 and then jump to data5 and data6, leaving data4 out. IM_KEYS
	 * follows the same order, which is why its last two entries do not sit at the same index as
	 * their DATA_PROJECTION columns.
	 */
	public static final HashMap<String, String> IM_KEY_TO_COLUMN = new HashMap<String, String>() {
		private static final long serialVersionUID = 1546632254932592622L;
		{
			put("DATA", 			Im.DATA1);
			put("TYPE", 			Im.DATA2);
			put("LABEL", 			Im.DATA3);
			put("PROTOCOL", 		Im.DATA5);
			put("CUSTOM_PROTOCOL",	Im.DATA6);
		}
	};

	public static final HashMap<String, String> IM_COLUMN_TO_KEY = 
		new HashMap<String, String>() {
		private static final long serialVersionUID = 3180639558632037385L;
		{
			put(Im.DATA1,  			"DATA");
			put(Im.DATA2,  			"TYPE");
			put(Im.DATA3,  			"LABEL");
			put(Im.DATA5,  			"PROTOCOL");
			put(Im.DATA6,  			"CUSTOM_PROTOCOL");
		}
	};
	/**
	 * PROTOCOL (data5) is coded 1, the same as the text columns. TYPE (data2) is the only IM
	 * column coded 0.
	 */
	public static final HashMap<String, Integer> IM_COLUMN_TYPES = 
		new HashMap<String, Integer>() {
		private static final long serialVersionUID = 6239619823117569879L;
		{
			put(Im.DATA1,  			1);
			put(Im.DATA2,  			0);
			put(Im.DATA3,  			1);
			put(Im.DATA5,  			1);
			put(Im.DATA6,  			1);
		}
	};
	
	// NICKNAME
	public static final String[] NICKNAME_PROJECTION = {
		Nickname.CONTACT_ID,
		Nickname.NAME,
		Nickname.TYPE,
		Nickname.LABEL
	};
	
	/**
	 * Nickname type names to codes. Both "TYPE_MAIDEN_NAME" and "TYPE_MAINDEN_NAME" resolve to
	 * Nickname.TYPE_MAIDEN_NAME, so input with either spelling is accepted.
	 */
	public static final HashMap<String, Integer> NICKNAME_TYPE_CODES = 
		new HashMap<String, Integer>() {
		private static final long serialVersionUID = -5927808621463650999L;
		{
			put("TYPE_CUSTOM", 		Nickname.TYPE_CUSTOM);
			put("TYPE_DEFAULT", 	Nickname.TYPE_DEFAULT);
			put("TYPE_INITIALS", 	Nickname.TYPE_INITIALS);
			put("TYPE_MAIDEN_NAME",	Nickname.TYPE_MAIDEN_NAME);
			// This second spelling maps to the same code as the line above. The inverse map writes
			// back only "TYPE_MAIDEN_NAME", so a value read in under this spelling comes out under
			// the other one.
			put("TYPE_MAINDEN_NAME",Nickname.TYPE_MAIDEN_NAME);
			put("TYPE_OTHER_NAME", 	Nickname.TYPE_OTHER_NAME);
			put("TYPE_SHORT_NAME", 	Nickname.TYPE_SHORT_NAME);
			
		}
	};
	/**
	 * Six entries, one fewer than NICKNAME_TYPE_CODES, because the two maiden-name spellings
	 * collapse to one code.
	 */
	public static final HashMap<Integer, String> NICKNAME_TYPE_NAMES =
			new HashMap<Integer, String>() {
				private static final long serialVersionUID = 4120845593621462653L;

				{
					put(Nickname.TYPE_CUSTOM, 		"TYPE_CUSTOM");
					put(Nickname.TYPE_DEFAULT, 		"TYPE_DEFAULT");
					put(Nickname.TYPE_INITIALS, 	"TYPE_INITIALS");
					put(Nickname.TYPE_MAIDEN_NAME,	"TYPE_MAIDEN_NAME");
					put(Nickname.TYPE_OTHER_NAME, 	"TYPE_OTHER_NAME");
					put(Nickname.TYPE_SHORT_NAME, 	"TYPE_SHORT_NAME");
				
			}
	};
	
	public static final HashMap<String, String> NICKNAME_KEY_TO_COLUMN = 
			new HashMap<String, String>() {
				private static final long serialVersionUID = -8238661806195998352L;
				{
					put("NAME", Nickname.DATA1);
					put("TYPE", Nickname.DATA2);
					put("LABEL", Nickname.DATA3);
				}
	};
	
	public static final HashMap<String, String> NICKNAME_COLUMN_TO_KEY = 
			new HashMap<String, String>() {
				private static final long serialVersionUID = 2361296955617553602L;
				{
					put(Nickname.DATA1, "NAME");
					put(Nickname.DATA2, "TYPE");
					put(Nickname.DATA3, "LABEL");
			}
	};
	
	/**
	 * NAME and LABEL are text (1), and TYPE (data2) is 0.
	 */
	public static final HashMap<String, Integer> NICKNAME_COLUMN_TYPES = 
			new HashMap<String, Integer>() {
				private static final long serialVersionUID = 4698042848608861256L;
				{
					put(Nickname.DATA1, 1);
					put(Nickname.DATA2, 0);
					put(Nickname.DATA3, 1);
			}
	};
	
	//
	// NOTE
	//
	public static final String[] NOTE_PROJECTION = {
		Note.CONTACT_ID,
		Note.NOTE,		
	};
	
	/**
	 * Note has one text field in data1 and no type or label. Its keys, inverse and types each hold
	 * a single entry.
	 */
	public static final HashMap<String, String> NOTE_KEY_TO_COLUMN = 
		new HashMap<String, String>() {
		private static final long serialVersionUID = 5113809889235970248L;
		{
			put("NOTE",  Note.DATA1);
		}
	};
	public static final HashMap<String, String> NOTE_COLUMN_TO_KEY = 
		new HashMap<String, String>() {
		private static final long serialVersionUID = 1978769172440801504L;
		{
			put(Note.DATA1,  "NOTE");
		}
	};
	public static final HashMap<String, Integer> NOTE_COLUMN_TYPES = 
		new HashMap<String, Integer>() {
		private static final long serialVersionUID = 4154739326038099131L;
		{
			put(Note.DATA1,  1);
		}
	};
	
	//
	// ORGANIZATION
	//
	public static final String[] ORGANIZATION_PROJECTION = {
		Organization.CONTACT_ID, 
		Organization.DATA,
		Organization.TYPE,
		Organization.LABEL,
		Organization.TITLE,
		Organization.DEPARTMENT,
		Organization.JOB_DESCRIPTION,
		Organization.SYMBOL,
		Organization.PHONETIC_NAME,
		Organization.OFFICE_LOCATION,
		Organization.PHONETIC_NAME_STYLE
	};
	
	/**
	 * Organization takes only custom, other and work as types. Any other name gives null from get.
	 */
	public static final HashMap<String, Integer> ORGANIZATION_TYPE_CODES =
			new HashMap<String, Integer>() {
		private static final long serialVersionUID = -9043105177058581681L;
		{
			put("TYPE_CUSTOM", 	Organization.TYPE_CUSTOM);
			put("TYPE_OTHER", 	Organization.TYPE_OTHER);
			put("TYPE_WORK", 	Organization.TYPE_WORK);
		}
	};
	
	public static final HashMap<Integer, String> ORGANIZATION_TYPE_NAMES =
			new HashMap<Integer, String>() {
		private static final long serialVersionUID = 5074055555932494044L;

		{
			put(Organization.TYPE_CUSTOM, 	"TYPE_CUSTOM");
			put(Organization.TYPE_OTHER, 	"TYPE_OTHER");
			put(Organization.TYPE_WORK, 	"TYPE_WORK");
		}
	};
	
	/**
	 * This map uses Organization's named constants rather than DATAn. Those names are the strings
	 * data1 to data10 in order (DATA is data1, TYPE data2, LABEL data3 and so on), so this table,
	 * its inverse and ORGANIZATION_KEYS all use the same ten column strings.
	 */
	public static final HashMap<String, String> ORGANIZATION_KEY_TO_COLUMN = 
			new HashMap<String, String>() {
		private static final long serialVersionUID = 9163103851721363230L;
		
		{
			put("COMPANY",		Organization.DATA);
			put("TYPE",			Organization.TYPE);
			put("LABEL",		Organization.LABEL);
			put("TITLE",		Organization.TITLE);
			put("DEPARTMENT",	Organization.DEPARTMENT);
			put("JOB_DESCRIPTION",	Organization.JOB_DESCRIPTION);
			put("SYMBOL",		Organization.SYMBOL);
			put("PHONETIC_NAME",	Organization.PHONETIC_NAME);
			put("OFFICE_LOCATION",	Organization.OFFICE_LOCATION);
			put("PHONETIC_NAME_STYLE",	Organization.PHONETIC_NAME_STYLE);
		}
	};
	/**
	 * The inverse of ORGANIZATION_KEY_TO_COLUMN, shared as ORGANIZATION_FIELDS. The company name
	 * in data1 is written as "COMPANY".
	 */
	public static final HashMap<String, String> ORGANIZATION_COLUMN_TO_KEY = 
			new HashMap<String, String>() {
		private static final long serialVersionUID = 4700228397053694416L;
		
		{
			put(Organization.DATA,	"COMPANY");
			put(Organization.TYPE,	"TYPE");
			put(Organization.LABEL,	"LABEL");
			put(Organization.TITLE,	"TITLE");
			put(Organization.DEPARTMENT,		"DEPARTMENT");
			put(Organization.JOB_DESCRIPTION,	"JOB_DESCRIPTION");
			put(Organization.SYMBOL,			"SYMBOL");
			put(Organization.PHONETIC_NAME,		"PHONETIC_NAME");
			put(Organization.OFFICE_LOCATION,	"OFFICE_LOCATION");
			put(Organization.PHONETIC_NAME_STYLE,	"PHONETIC_NAME_STYLE");
		}
	};
	
	/**
	 * Of the ten organization columns, only TYPE (data2) is coded 0, and the other nine are 1.
	 */
	public static final HashMap<String, Integer> ORGANIZATION_COLUMN_TYPES = 
			new HashMap<String, Integer>() {
				private static final long serialVersionUID = 311680630339772607L;
		{
			put(Organization.DATA,	1);
			put(Organization.TYPE,	0);
			put(Organization.LABEL,		1);
			put(Organization.TITLE,			1);
			put(Organization.DEPARTMENT,	1);
			put(Organization.JOB_DESCRIPTION,	1);
			put(Organization.SYMBOL,	1);
			put(Organization.PHONETIC_NAME,		1);
			put(Organization.OFFICE_LOCATION,	1);
			put(Organization.PHONETIC_NAME_STYLE,	1);
		}
	};
	
	/**
	 * This holds the same four column strings as PHONE_PROJECTION, because Phone.NUMBER and
	 * Phone.DATA both name data1.
	 */
	public static final String[] FULL_PHONE_PROJECTION = {
		Phone.CONTACT_ID,
		Phone.NUMBER,
		Phone.TYPE,
		Phone.LABEL
	};
	
	
	/**
	 * The full Phone.TYPE_* set of 21 names, which is wider than BASIC_PHONE_TYPE_CODES.
	 * NUMBER_TYPES is this same map, so call-log type names resolve through it as well.
	 */
	public static final HashMap<String, Integer> PHONE_TYPE_CODES = 
		new HashMap<String, Integer>() {
			private static final long serialVersionUID = 1922391564507279155L;

			{
				put("TYPE_CUSTOM", 	     Phone.TYPE_CUSTOM);
				put("TYPE_ASSISTANT",    Phone.TYPE_ASSISTANT);
				put("TYPE_CALLBACK",     Phone.TYPE_CALLBACK);
				put("TYPE_CAR",       	 Phone.TYPE_CAR);
				put("TYPE_COMPANY_MAIN", Phone.TYPE_COMPANY_MAIN);
				put("TYPE_FAX_HOME",     Phone.TYPE_FAX_HOME);
				put("TYPE_FAX_WORK",     Phone.TYPE_FAX_WORK);
				put("TYPE_HOME",     	 Phone.TYPE_HOME);
				put("TYPE_ISDN",     	 Phone.TYPE_ISDN);
				put("TYPE_MAIN",     	 Phone.TYPE_MAIN);
				put("TYPE_MMS",     	 Phone.TYPE_MMS);
				put("TYPE_MOBILE",     	 Phone.TYPE_MOBILE);
				put("TYPE_OTHER",     	 Phone.TYPE_OTHER);
				put("TYPE_OTHER_FAX",    Phone.TYPE_OTHER_FAX);
				put("TYPE_PAGER",     	 Phone.TYPE_PAGER);
				put("TYPE_RADIO",     	 Phone.TYPE_RADIO);
				put("TYPE_TELEX",     	 Phone.TYPE_TELEX);
				put("TYPE_TTY_TDD",      Phone.TYPE_TTY_TDD);
				put("TYPE_WORK",      	 Phone.TYPE_WORK);
				put("TYPE_WORK_MOBILE",  Phone.TYPE_WORK_MOBILE);
				put("TYPE_WORK_PAGER",   Phone.TYPE_WORK_PAGER);
			}
	};
	
	/**
	 * The inverse of PHONE_TYPE_CODES. A phone item whose data2 holds Phone.TYPE_MOBILE reads back
	 * here as "TYPE_MOBILE", and a code missing from the map returns null.
	 */
	public static final HashMap<Integer, String> PHONE_TYPE_NAMES = 
		new HashMap<Integer, String>() {
			private static final long serialVersionUID = -6330000784926859113L;

			{
				put(Phone.TYPE_CUSTOM, 		"TYPE_CUSTOM");
				put(Phone.TYPE_ASSISTANT, 	"TYPE_ASSISTANT");
				put(Phone.TYPE_CALLBACK, 	"TYPE_CALLBACK");
				put(Phone.TYPE_CAR,			"TYPE_CAR");
				put(Phone.TYPE_COMPANY_MAIN,"TYPE_COMPANY_MAIN");
				put(Phone.TYPE_FAX_HOME,	"TYPE_FAX_HOME");
				put(Phone.TYPE_FAX_WORK,	"TYPE_FAX_WORK");
				put(Phone.TYPE_HOME,	 	"TYPE_HOME");
				put(Phone.TYPE_ISDN,	 	"TYPE_ISDN");
				put(Phone.TYPE_MAIN,	 	"TYPE_MAIN");
				put(Phone.TYPE_MMS,	 		"TYPE_MMS");
				put(Phone.TYPE_MOBILE,	 	"TYPE_MOBILE");
				put(Phone.TYPE_OTHER,	 	"TYPE_OTHER");
				put(Phone.TYPE_OTHER_FAX,	"TYPE_OTHER_FAX");
				put(Phone.TYPE_PAGER,	 	"TYPE_PAGER");
				put(Phone.TYPE_RADIO,	 	"TYPE_RADIO");
				put(Phone.TYPE_TELEX,	 	"TYPE_TELEX");
				put(Phone.TYPE_TTY_TDD,	 	"TYPE_TTY_TDD");
				put(Phone.TYPE_WORK,	 	"TYPE_WORK");
				put(Phone.TYPE_WORK_MOBILE, "TYPE_WORK_MOBILE");
				put(Phone.TYPE_WORK_PAGER,	"TYPE_WORK_PAGER");
			}
	};
	
	/**
	 * NUMBER, TYPE and LABEL map to data1 to data3. The same three strings serve as the item keys
	 * in PHONE_KEYS, so these maps can be used directly on phone items.
	 */
	public static final HashMap<String, String> PHONE_KEY_TO_COLUMN = 
		new HashMap<String, String>() {
		private static final long serialVersionUID = 7976417627799816079L;
		{
			put("NUMBER", Phone.DATA1);
			put("TYPE",   Phone.DATA2);
			put("LABEL",  Phone.DATA3);
		}
	};
	public static final HashMap<String, String> PHONE_COLUMN_TO_KEY = 
			new HashMap<String, String>() {
				private static final long serialVersionUID = -207078202907394958L;
		{
			put(Phone.DATA1, "NUMBER");
			put(Phone.DATA2, "TYPE");
			put(Phone.DATA3, "LABEL");
		}
	};
	/**
	 * NUMBER and LABEL are text (1), and TYPE is 0.
	 */
	public static final HashMap<String, Integer> PHONE_COLUMN_TYPES = 
			new HashMap<String, Integer>() {
				private static final long serialVersionUID = 9109201050820247561L;
		{
			put(Phone.DATA1, 1);
			put(Phone.DATA2, 0);
			put(Phone.DATA3, 1);
		}
	};
	
	
	// PHOTO
	public static final String[] PHOTO_PROJECTION = {
		Photo.CONTACT_ID,
		Photo.PHOTO_FILE_ID,
		Photo.PHOTO	
	};
	
	/**
	 * Unlike the other kinds, photo fields are keyed by Photo.PHOTO_FILE_ID and Photo.PHOTO, which
	 * are the data14 and data15 columns. They sit at offsets 14 and 15 of DATA_PROJECTION, as
	 * PHOTO_KEYS notes.
	 */
	public static final HashMap<String, String> PHOTO_KEY_TO_COLUMN = 
		new HashMap<String, String>() {
		private static final long serialVersionUID = 3036368039278794044L;
		{
			put("PHOTO_FILE_ID", Photo.PHOTO_FILE_ID);
			put("PHOTO", Photo.PHOTO);
		}
	};
	public static final HashMap<String, String> PHOTO_COLUMN_TO_KEY = 
		new HashMap<String, String>(){
		
		private static final long serialVersionUID = 3740408038128914844L;

		{
			put(Photo.PHOTO_FILE_ID, "PHOTO_FILE_ID");
			put(Photo.PHOTO, "PHOTO");
		}
	};
	/**
	 * The file id is coded 3, like the group row id, and the image column is coded 2. No other
	 * column uses 2.
	 */
	public static final HashMap<String, Integer> PHOTO_COLUMN_TYPES = 
		new HashMap<String, Integer>() {
		private static final long serialVersionUID = 6978728746994147605L;
		{
			put(Photo.PHOTO_FILE_ID, 3);
			put(Photo.PHOTO, 2);
		}
	};
	
	
	// REALTION
	
	public static final String[] RELATION_PROJECTION = {
		Relation.CONTACT_ID,
		Relation.NAME,
		Relation.TYPE,
		Relation.LABEL
	};
	
	/**
	 * Relation type names to codes, fifteen entries including TYPE_CUSTOM.
	 */
	public static final HashMap<String, Integer> RELATION_TYPE_CODES = 
		new HashMap<String, Integer>(){
		private static final long serialVersionUID = 116985704357277193L;
		{
			put("TYPE_CUSTOM", Relation.TYPE_CUSTOM);
			put("TYPE_ASSISTANT", Relation.TYPE_ASSISTANT);
			put("TYPE_BROTHER", Relation.TYPE_BROTHER);
			put("TYPE_CHILD", Relation.TYPE_CHILD);
			put("TYPE_DOMESTIC_PARTNER", Relation.TYPE_DOMESTIC_PARTNER);
			put("TYPE_FATHER", Relation.TYPE_FATHER);
			put("TYPE_FRIEND", Relation.TYPE_FRIEND);
			put("TYPE_MANAGER", Relation.TYPE_MANAGER);
			put("TYPE_MOTHER", Relation.TYPE_MOTHER);
			put("TYPE_PARENT", Relation.TYPE_PARENT);
			put("TYPE_PARTNER", Relation.TYPE_PARTNER);
			put("TYPE_REFERRED_BY", Relation.TYPE_REFERRED_BY);
			put("TYPE_RELATIVE", Relation.TYPE_RELATIVE);
			put("TYPE_SISTER", Relation.TYPE_SISTER);
			put("TYPE_SPOUSE", Relation.TYPE_SPOUSE);
		}
	};
	
	public static final HashMap<Integer, String> RELATION_TYPE_NAMES = 
		new HashMap<Integer, String>() {
		private static final long serialVersionUID = 3603430535726600510L;
		{
			put(Relation.TYPE_CUSTOM, "TYPE_CUSTOM");
			put(Relation.TYPE_ASSISTANT, "TYPE_ASSISTANT");
			put(Relation.TYPE_BROTHER, "TYPE_BROTHER");
			put(Relation.TYPE_CHILD, "TYPE_CHILD");
			put(Relation.TYPE_DOMESTIC_PARTNER, "TYPE_DOMESTIC_PARTNER");
			put(Relation.TYPE_FATHER, "TYPE_FATHER");
			put(Relation.TYPE_FRIEND, "TYPE_FRIEND");
			put(Relation.TYPE_MANAGER, "TYPE_MANAGER");
			put(Relation.TYPE_MOTHER, "TYPE_MOTHER");
			put(Relation.TYPE_PARENT, "TYPE_PARENT");
			put(Relation.TYPE_PARTNER, "TYPE_PARTNER");
			put(Relation.TYPE_REFERRED_BY, "TYPE_REFERRED_BY");
			put(Relation.TYPE_RELATIVE, "TYPE_RELATIVE");
			put(Relation.TYPE_SISTER, "TYPE_SISTER");
			put(Relation.TYPE_SPOUSE, "TYPE_SPOUSE");
		}
	};
	
	/**
	 * NAME, TYPE and LABEL map to data1 to data3. The related person's name is stored in data1, in
	 * the same slot where other kinds keep their value.
	 */
	public static final HashMap<String, String> RELATION_KEY_TO_COLUMN = 
		new HashMap<String, String>() {
		private static final long serialVersionUID = -6200810928923532158L;
		{
			put("NAME", Relation.DATA1);
			put("TYPE", Relation.DATA2);
			put("LABEL", Relation.DATA3);
		}
	};
	public static final HashMap<String, String> RELATION_COLUMN_TO_KEY  = 
		new HashMap<String, String>() {
		private static final long serialVersionUID = 1359806497363583561L;
		{
			put(Relation.DATA1, "NAME");
			put(Relation.DATA2, "TYPE");
			put(Relation.DATA3, "LABEL");
		}
	};
	public static final HashMap<String, Integer> RELATION_COLUMN_TYPES = 
		new HashMap<String, Integer> () {
		private static final long serialVersionUID = -5033976332216957962L;
		{
			put(Relation.DATA1, 1);
			put(Relation.DATA2, 0);
			put(Relation.DATA3, 1);
		}
	};
	
	//SIP_ADDRESS
	public static final String[] SIP_PROJECTION = {
		SipAddress.CONTACT_ID,
		SipAddress.SIP_ADDRESS,
		SipAddress.TYPE,
		SipAddress.LABEL
	};
	
	/**
	 * SIP types are custom, home, other and work. The inverse map below has the same four entries.
	 */
	public static final HashMap<String, Integer> SIP_TYPE_CODES = 
		new HashMap<String, Integer>(){
		private static final long serialVersionUID = 793833297839778900L;
		{
			put("TYPE_CUSTOM", SipAddress.TYPE_CUSTOM);
			put("TYPE_HOME", SipAddress.TYPE_HOME);
			put("TYPE_OTHER", SipAddress.TYPE_OTHER);
			put("TYPE_WORK", SipAddress.TYPE_WORK);
		}
	};
	
	public static final HashMap<Integer, String> SIP_TYPE_NAMES = 
		new HashMap<Integer, String>(){
		private static final long serialVersionUID = 2519540074903974479L;
		{
			put(SipAddress.TYPE_CUSTOM, "TYPE_CUSTOM");
			put(SipAddress.TYPE_HOME, "TYPE_HOME");
			put(SipAddress.TYPE_OTHER, "TYPE_OTHER");
			put(SipAddress.TYPE_WORK, "TYPE_WORK");
		}
	};
	
	/**
	 * SIP_ADDRESS, TYPE and LABEL map to data1 to data3, in the same layout as phone and website.
	 */
	public static final HashMap<String, String> SIP_KEY_TO_COLUMN = 
		new HashMap<String, String>(){
		private static final long serialVersionUID = 8017644531378986296L;
		{
			put("SIP_ADDRESS", SipAddress.DATA1);
			put("TYPE", SipAddress.DATA2);
			put("LABEL", SipAddress.DATA3);
		}
	};
	public static final HashMap<String, String> SIP_COLUMN_TO_KEY = 
		new HashMap<String, String>(){
		private static final long serialVersionUID = -561776244743619589L;
		{
			put(SipAddress.DATA1, "SIP_ADDRESS");
			put(SipAddress.DATA2, "TYPE");
			put(SipAddress.DATA3, "LABEL");
		}
	};
	public static final HashMap<String, Integer> SIP_COLUMN_TYPES = 
		new HashMap<String, Integer>() {
		private static final long serialVersionUID = 8229618291791508518L;
		{
			put(SipAddress.DATA1, 1);
			put(SipAddress.DATA2, 0);
			put(SipAddress.DATA3, 1);
		}
	};
	
	//STRUCTURED_NAME
	public static final String[] STRUCTURED_NAME_PROJECTION = {
		StructuredName.CONTACT_ID,
		StructuredName.DISPLAY_NAME,
		StructuredName.GIVEN_NAME,
		StructuredName.FAMILY_NAME,
		StructuredName.PREFIX,
		StructuredName.MIDDLE_NAME,
		StructuredName.SUFFIX,
		StructuredName.PHONETIC_GIVEN_NAME,
		StructuredName.PHONETIC_MIDDLE_NAME,
		StructuredName.PHONETIC_FAMILY_NAME
	};
	
	/**
	 * Nine name parts map to data1 to data9, starting with the display name in data1. The kind has
	 * no TYPE column, so it has no type-code maps, and every column is coded 1.
	 */
	public static final HashMap<String, String> STRUCTURED_NAME_KEY_TO_COLUMN = 
		new HashMap<String, String>(){
		private static final long serialVersionUID = -655015138031154134L;
		{
			put("DISPLAY_NAME", StructuredName.DATA1);	
			put("GIVEN_NAME", StructuredName.DATA2);	
			put("FAMILY_NAME", StructuredName.DATA3);	
			put("PREFIX", StructuredName.DATA4);	
			put("MIDDLE_NAME", StructuredName.DATA5);	
			put("SUFFIX", StructuredName.DATA6);	
			put("PHONETIC_GIVEN_NAME", StructuredName.DATA7);	
			put("PHONETIC_MIDDLE_NAME", StructuredName.DATA8);	
			put("PHONETIC_FAMILY_NAME", StructuredName.DATA9);	
		}
	};
	public static final HashMap<String, String> STRUCTURED_NAME_COLUMN_TO_KEY = 
		new HashMap<String, String>(){
		private static final long serialVersionUID = -5539531539236030487L;
		{
			put(StructuredName.DATA1, "DISPLAY_NAME");
			put(StructuredName.DATA2, "GIVEN_NAME");
			put(StructuredName.DATA3, "FAMILY_NAME");
			put(StructuredName.DATA4, "PREFIX");
			put(StructuredName.DATA5, "MIDDLE_NAME");
			put(StructuredName.DATA6, "SUFFIX");
			put(StructuredName.DATA7, "PHONETIC_GIVEN_NAME");
			put(StructuredName.DATA8, "PHONETIC_MIDDLE_NAME");
			put(StructuredName.DATA9, "PHONETIC_FAMILY_NAME");
		}
	};
	/**
	 * All nine structured-name columns are coded 1, because none of them holds a type code.
	 */
	public static final HashMap<String, Integer> STRUCTURED_NAME_COLUMN_TYPES = 
		new HashMap<String, Integer>(){
		private static final long serialVersionUID = 7051354440107815878L;
		{
			put(StructuredName.DATA1, 1);
			put(StructuredName.DATA2, 1);
			put(StructuredName.DATA3, 1);
			put(StructuredName.DATA4, 1);
			put(StructuredName.DATA5, 1);
			put(StructuredName.DATA6, 1);
			put(StructuredName.DATA7, 1);
			put(StructuredName.DATA8, 1);
			put(StructuredName.DATA9, 1);
		}
	};
	
	//POSTAL
	public static final String[] POSTAL_PROJECTION = {
		StructuredPostal.CONTACT_ID,
		StructuredPostal.FORMATTED_ADDRESS,
		StructuredPostal.TYPE,
		StructuredPostal.LABEL,
		StructuredPostal.STREET,
		StructuredPostal.POBOX,
		StructuredPostal.NEIGHBORHOOD,
		StructuredPostal.CITY,
		StructuredPostal.REGION,
		StructuredPostal.POSTCODE,
		StructuredPostal.COUNTRY	
	};
	
	/**
	 * Postal types are custom, home, other and work. They are exposed through
	 * POSTAL_ADDRESS_TYPES.
	 */
	public static final HashMap<String, Integer> POSTAL_TYPE_CODES = 
		new HashMap<String, Integer>(){
		private static final long serialVersionUID = -2927115565282034196L;
		{
			put("TYPE_CUSTOM", StructuredPostal.TYPE_CUSTOM);
			put("TYPE_HOME", StructuredPostal.TYPE_HOME);
			put("TYPE_OTHER", StructuredPostal.TYPE_OTHER);
			put("TYPE_WORK", StructuredPostal.TYPE_WORK);
		}
	};
	
	public static final HashMap<Integer, String> POSTAL_TYPE_NAMES = 
		new HashMap<Integer, String>(){
		private static final long serialVersionUID = 769054164517981312L;
		{
			put(StructuredPostal.TYPE_CUSTOM, "TYPE_CUSTOM");
			put(StructuredPostal.TYPE_HOME, "TYPE_HOME");
			put(StructuredPostal.TYPE_OTHER, "TYPE_OTHER");
			put(StructuredPostal.TYPE_WORK, "TYPE_WORK");
		}
	};
	
	/**
	 * Ten postal fields map to data1 to data10, in the same order as POSTAL_PROJECTION after its
	 * contact id and as STRUCTURED_POSTAL_KEYS after "contact_id".
	 */
	public static final HashMap<String, String> POSTAL_KEY_TO_COLUMN = 
		new HashMap<String, String>(){
		private static final long serialVersionUID = 5022668987680659671L;
		{
			put("FORMATTED_ADDRESS", StructuredPostal.DATA1);
			put("TYPE", StructuredPostal.DATA2);
			put("LABEL", StructuredPostal.DATA3);
			put("STREET", StructuredPostal.DATA4);
			put("POBOX", StructuredPostal.DATA5);
			put("NEIGHBORHOOD", StructuredPostal.DATA6);
			put("CITY", StructuredPostal.DATA7);
			put("REGION", StructuredPostal.DATA8);
			put("POSTCODE", StructuredPostal.DATA9);
			put("COUNTRY", StructuredPostal.DATA10);
		}
	};
	public static final HashMap<String, String> POSTAL_COLUMN_TO_KEY = 
		new HashMap<String, String>(){
		private static final long serialVersionUID = 3856931217922203743L;
		{
			put(StructuredPostal.DATA1, "FORMATTED_ADDRESS");
			put(StructuredPostal.DATA2, "TYPE");
			put(StructuredPostal.DATA3, "LABEL");
			put(StructuredPostal.DATA4, "STREET");
			put(StructuredPostal.DATA5, "POBOX");
			put(StructuredPostal.DATA6, "NEIGHBORHOOD");
			put(StructuredPostal.DATA7, "CITY");
			put(StructuredPostal.DATA8, "REGION");
			put(StructuredPostal.DATA9, "POSTCODE");
			put(StructuredPostal.DATA10, "COUNTRY");
		}
	};
	/**
	 * Only TYPE (data2) is coded 0, and the other nine postal columns are 1.
	 */
	public static final HashMap<String, Integer> POSTAL_COLUMN_TYPES = 
		new HashMap<String, Integer>(){
		private static final long serialVersionUID = -7851731651587923362L;
		{
			put(StructuredPostal.DATA1, 1);
			put(StructuredPostal.DATA2, 0);
			put(StructuredPostal.DATA3, 1);
			put(StructuredPostal.DATA4, 1);
			put(StructuredPostal.DATA5, 1);
			put(StructuredPostal.DATA6, 1);
			put(StructuredPostal.DATA7, 1);
			put(StructuredPostal.DATA8, 1);
			put(StructuredPostal.DATA9, 1);
			put(StructuredPostal.DATA10, 1);
		}
	};
	
	//WEBSITE
	public static final String[] WEBSITE_PROJECTION = {
		Website.CONTACT_ID,
		Website.URL,
		Website.TYPE,
		Website.LABEL		
	};
	
	/**
	 * Website type names to codes, eight entries including TYPE_CUSTOM.
	 */
	public static final HashMap<String, Integer> WEBSITE_TYPE_CODES = 
		new HashMap<String, Integer>(){
		private static final long serialVersionUID = -1009362043723247529L;
		{
			put("TYPE_CUSTOM", Website.TYPE_CUSTOM);
			put("TYPE_BLOG", Website.TYPE_BLOG);
			put("TYPE_FTP", Website.TYPE_FTP);
			put("TYPE_HOME", Website.TYPE_HOME);
			put("TYPE_HOMEPAGE", Website.TYPE_HOMEPAGE);
			put("TYPE_OTHER", Website.TYPE_OTHER);
			put("TYPE_PROFILE", Website.TYPE_PROFILE);
			put("TYPE_WORK", Website.TYPE_WORK);
		}
	};
	
	public static final HashMap<Integer, String> WEBSITE_TYPE_NAMES = 
		new HashMap<Integer, String>(){
		private static final long serialVersionUID = 1956151230336113779L;
		{
			put(Website.TYPE_CUSTOM, "TYPE_CUSTOM");
			put(Website.TYPE_BLOG, "TYPE_BLOG");
			put(Website.TYPE_FTP, "TYPE_FTP");
			put(Website.TYPE_HOME, "TYPE_HOME");
			put(Website.TYPE_HOMEPAGE, "TYPE_HOMEPAGE");
			put(Website.TYPE_OTHER, "TYPE_OTHER");
			put(Website.TYPE_PROFILE, "TYPE_PROFILE");
			put(Website.TYPE_WORK, "TYPE_WORK");
		}
	};
	
	/**
	 * URL, TYPE and LABEL map to data1 to data3. WEBSITE_KEYS lists the same column strings, so
	 * items can be looked up here directly.
	 */
	public static final HashMap<String, String> WEBSITE_KEY_TO_COLUMN = 
		new HashMap<String, String>(){
		private static final long serialVersionUID = -1312019491257286516L;
		{
			put("URL", Website.DATA1);
			put("TYPE", Website.DATA2);
			put("LABEL", Website.DATA3);
		}
	};
	public static final HashMap<String, String> WEBSITE_COLUMN_TO_KEY = 
		new HashMap<String, String>(){
		private static final long serialVersionUID = 3691186327866620036L;
		{
			put(Website.DATA1, "URL");
			put(Website.DATA2, "TYPE");
			put(Website.DATA3, "LABEL");
		}
	};
	public static final HashMap<String, Integer> WEBSITE_COLUMN_TYPES = 
		new HashMap<String, Integer>(){
		private static final long serialVersionUID = -6790110024471310841L;
		{
			put(Website.DATA1, 1);
			put(Website.DATA2, 0);
			put(Website.DATA3, 1);
		}
	};	
	

	//
	// Keys of the items read from DATA_PROJECTION rows, in column order: "contact_id" for
	// column 0, then the data columns of the kind (see ContactData.addTypedValue).
	//
	public static final String[] EMAIL_KEYS = { "contact_id", Email.DATA1, Email.DATA2, Email.DATA3 };
	/**
	 * Event items carry the contact id and then data1 to data3, which EVENT_FIELDS names
	 * START_DATE, TYPE and LABEL.
	 */
	public static final String[] EVENT_KEYS = { "contact_id", Event.DATA1, Event.DATA2, Event.DATA3 };
	/**
	 * Group items have just two entries, the contact id and the group row id in data1.
	 */
	public static final String[] GROUP_MEMBERSHIP_KEYS = { "contact_id", GroupMembership.DATA1 };
	/** The IM item takes columns 0-3, 5 and 6 (ContactData.addIMValue). */
	public static final String[] IM_KEYS = { "contact_id", Im.DATA1, Im.DATA2, Im.DATA3, Im.DATA5, Im.DATA6 };
	/**
	 * The nickname columns are data1 to data3 at offsets 1 to 3, matching NICKNAME_COLUMN_TO_KEY.
	 */
	public static final String[] NICKNAME_KEYS = { "contact_id", Nickname.DATA1, Nickname.DATA2, Nickname.DATA3 };
	public static final String[] NOTE_KEYS = { "contact_id", Note.DATA1 };
	/**
	 * Eleven keys: the contact id and then data1 to data10 at offsets 1 to 10 of DATA_PROJECTION.
	 * These are the same strings as the Organization named constants used in
	 * ORGANIZATION_COLUMN_TO_KEY, so every key after the first finds a field name.
	 */
	public static final String[] ORGANIZATION_KEYS = { "contact_id", Organization.DATA1, Organization.DATA2,
		Organization.DATA3, Organization.DATA4, Organization.DATA5, Organization.DATA6, Organization.DATA7,
		Organization.DATA8, Organization.DATA9, Organization.DATA10 };
	/**
	 * Phone items take offsets 0 to 3. Their data2 value is the type code that PHONE_TYPES turns
	 * into a name.
	 */
	public static final String[] PHONE_KEYS = { "contact_id", Phone.DATA1, Phone.DATA2, Phone.DATA3 };
	/** The photo item takes columns 0, 14 (photo file id) and 15 (the image, Base64). */
	public static final String[] PHOTO_KEYS = { "contact_id", Photo.PHOTO_FILE_ID, Photo.PHOTO };
	/**
	 * Relation items take the contact id and then name, type and label from data1 to data3.
	 */
	public static final String[] RELATION_KEYS = { "contact_id", Relation.DATA1, Relation.DATA2, Relation.DATA3 };
	public static final String[] SIP_ADDRESS_KEYS = { "contact_id", SipAddress.DATA1, SipAddress.DATA2, SipAddress.DATA3 };
	/**
	 * Ten keys: the contact id and then data1 to data9, one for each STRUCTURED_NAME_COLUMN_TO_KEY
	 * entry.
	 */
	public static final String[] STRUCTURED_NAME_KEYS = { "contact_id", StructuredName.DATA1, StructuredName.DATA2,
		StructuredName.DATA3, StructuredName.DATA4, StructuredName.DATA5, StructuredName.DATA6,
		StructuredName.DATA7, StructuredName.DATA8, StructuredName.DATA9 };
	/**
	 * Eleven keys that line up one-to-one with DATA_PROJECTION offsets 0 to 10 and with the
	 * POSTAL_COLUMN_TO_KEY entries.
	 */
	public static final String[] STRUCTURED_POSTAL_KEYS = { "contact_id", StructuredPostal.DATA1, StructuredPostal.DATA2,
		StructuredPostal.DATA3, StructuredPostal.DATA4, StructuredPostal.DATA5, StructuredPostal.DATA6,
		StructuredPostal.DATA7, StructuredPostal.DATA8, StructuredPostal.DATA9, StructuredPostal.DATA10 };
	/**
	 * Website items take offsets 0 to 3. The "contact_id" key has no entry in WEBSITE_FIELDS, so a
	 * lookup on it returns null, as it does for every *_FIELDS map.
	 */
	public static final String[] WEBSITE_KEYS = { "contact_id", Website.DATA1, Website.DATA2, Website.DATA3 };

	//
	// Item key (column) to field name, and type/protocol code to name, as the backup JSON writes
	// them (ContactJsonWriterHelper).
	//
	public static final HashMap<String, String> EMAIL_FIELDS = ADDRESS_COLUMN_TO_KEY;
	/**
	 * Email type names come from the basic map, which holds exactly the five Email.TYPE_* codes it
	 * was built from.
	 */
	public static final HashMap<Integer, String> EMAIL_TYPES = BASIC_PHONE_TYPE_NAMES;
	/**
	 * These aliases are the same map objects as the tables above, not copies. Any change made
	 * through either name is visible through both.
	 */
	public static final HashMap<String, String> EVENT_FIELDS = EVENT_COLUMN_TO_KEY;
	public static final HashMap<Integer, String> EVENT_TYPES = EVENT_TYPE_NAMES;
	/**
	 * Group membership has fields but no type-name alias, because the kind has no TYPE column.
	 */
	public static final HashMap<String, String> GROUP_MEMBERSHIP_FIELDS = GROUP_COLUMN_TO_KEY;
	public static final HashMap<String, String> IM_FIELDS = IM_COLUMN_TO_KEY;
	public static final HashMap<Integer, String> IM_TYPES = IM_TYPE_NAMES;
	/**
	 * IM is the only kind with two code maps. IM_TYPES applies to the data2 value and IM_PROTOCOLS
	 * to the data5 value.
	 */
	public static final HashMap<Integer, String> IM_PROTOCOLS = IM_PROTOCOL_NAMES;
	public static final HashMap<String, String> NICKNAME_FIELDS = NICKNAME_COLUMN_TO_KEY;
	public static final HashMap<Integer, String> NICKNAME_TYPES = NICKNAME_TYPE_NAMES;
	public static final HashMap<String, String> NOTE_FIELDS = NOTE_COLUMN_TO_KEY;
	public static final HashMap<String, String> ORGANIZATION_FIELDS = ORGANIZATION_COLUMN_TO_KEY;
	public static final HashMap<Integer, String> ORGANIZATION_TYPES = ORGANIZATION_TYPE_NAMES;
	public static final HashMap<String, String> PHONE_FIELDS = PHONE_COLUMN_TO_KEY;
	public static final HashMap<Integer, String> PHONE_TYPES = PHONE_TYPE_NAMES;
	public static final HashMap<String, String> RELATION_FIELDS = RELATION_COLUMN_TO_KEY;
	public static final HashMap<Integer, String> RELATION_TYPES = RELATION_TYPE_NAMES;
	public static final HashMap<String, String> SIP_ADDRESS_FIELDS = SIP_COLUMN_TO_KEY;
	public static final HashMap<Integer, String> SIP_ADDRESS_TYPES = SIP_TYPE_NAMES;
	/**
	 * Structured name and note have no *_TYPES alias, since neither kind has a TYPE column.
	 */
	public static final HashMap<String, String> STRUCTURED_NAME_FIELDS = STRUCTURED_NAME_COLUMN_TO_KEY;
	public static final HashMap<String, String> POSTAL_ADDRESS_FIELDS = POSTAL_COLUMN_TO_KEY;
	public static final HashMap<Integer, String> POSTAL_ADDRESS_TYPES = POSTAL_TYPE_NAMES;
	public static final HashMap<String, String> WEBSITE_FIELDS = WEBSITE_COLUMN_TO_KEY;
	/**
	 * Website type names, shared with WEBSITE_TYPE_NAMES.
	 */
	public static final HashMap<Integer, String> WEBSITE_TYPES = WEBSITE_TYPE_NAMES;
	/** Call log number type names ("TYPE_MOBILE", ...) to phone type codes. */
	public static final HashMap<String, Integer> NUMBER_TYPES = PHONE_TYPE_CODES;
}
