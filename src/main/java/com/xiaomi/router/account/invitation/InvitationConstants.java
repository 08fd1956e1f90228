/*
 * Gathers fixed integer codes and string key names in one class, so code that stores a value and
 * code that reads it share one constant.
 */
package com.xiaomi.router.account.invitation;

public class InvitationConstants {
    /**
     * The two codes differ only by value, so they must stay distinct.
     */
    public static final int REQUEST_CODE_201 = 201;
    public static final int REQUEST_CODE_202 = 202;
    public static final String ACCOUNT_EXIST_KEY = "key_account_exist";
    public static final String USER_ID_KEY = "key_user_id";
    public static final String NICK_NAME_KEY = "key_nick_name";
    public static final String USER_AVATAR_KEY = "key_user_avatar";
    public static final String PHONE_KEY = "key_phone";
    public static final String CONTACT_NAME_KEY = "key_contact_name";
    public static final String INVITATION_ID_KEY = "key_invitation_id";
    public static final String SPONSOR_ID_KEY = "key_sponsor_id";
    public static final String SPONSOR_NAME_KEY = "key_sponsor_name";
    public static final String ROUTER_PRIVATE_ID_KEY = "key_router_private_id";
    public static final String ROUTER_NAME_KEY = "key_router_name";
    public static final String HARDWARE_VERSION_KEY = "key_hardware_version";

    /**
     * The result_ prefix keeps these names apart from the key_ names above, even where suffixes
     * match, such as sponsor id and router name.
     */
    public static final String RESULT_SPONSOR_ID_KEY = "result_sponsor_id";
    public static final String RESULT_ROUTER_ID_KEY = "result_router_id";
    public static final String RESULT_ROUTER_NAME_KEY = "result_router_name";
}
