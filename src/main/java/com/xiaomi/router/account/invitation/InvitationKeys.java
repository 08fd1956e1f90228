/*
 * Shared constants for the invitation dialogs. They hold two request codes, the argument keys each
 * view reads when it is attached, and the result keys that ProcessInvitationView writes into its
 * result Intent.
 */
package com.xiaomi.router.account.invitation;

public class InvitationKeys {
	public static final int CODE_SEND_INVITATION = 201;
	public static final int CODE_PROCESS_INVITATION = 202;

	/**
	 * Read by SendInvitationView; KEY_ACCOUNT_EXIST decides whether the user-id group or the phone
	 * group of keys is read.
	 */
	public static final String KEY_ACCOUNT_EXIST = "key_account_exist";
	public static final String KEY_USER_ID = "key_user_id";
	public static final String KEY_NICK_NAME = "key_nick_name";
	public static final String KEY_USER_AVATAR = "key_user_avatar";
	public static final String KEY_PHONE = "key_phone";
	public static final String KEY_CONTACT_NAME = "key_contact_name";

	/**
	 * Read by ProcessInvitationView in onAttachedToWindow.
	 */
	public static final String KEY_INVITATION_ID = "key_invitation_id";
	public static final String KEY_SPONSOR_ID = "key_sponsor_id";
	public static final String KEY_SPONSOR_NAME = "key_sponsor_name";
	public static final String KEY_ROUTER_PRIVATE_ID = "key_router_private_id";
	public static final String KEY_ROUTER_NAME = "key_router_name";
	public static final String KEY_HARDWARE_VERSION = "key_hardware_version";

	/**
	 * RESULT_SPONSOR_ID is always set; the router id and name are set only when a router id was
	 * resolved.
	 */
	public static final String RESULT_SPONSOR_ID = "result_sponsor_id";
	public static final String RESULT_ROUTER_ID = "result_router_id";
	public static final String RESULT_ROUTER_NAME = "result_router_name";
}
