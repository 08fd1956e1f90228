/*
 * Keeps an in-memory cache of router administrator data and guest invitations, and wraps RouterApi
 * calls so that a successful response updates that cache before the caller's InvitationCallback is
 * told. getInstance hands out one shared instance, so every caller sees the same adminInfo and
 * guestInvitations fields. fetchAdminInfo and fetchGuestInvitations replace the cached data
 * wholesale. The remove, revoke and delete methods only edit entries already cached, so before a
 * fetch they change nothing locally, while the invite methods create the admin cache if it is
 * absent. Each method returns the ApiRequest from RouterApi, passes failures to onError unchanged
 * and accepts a null callback.
 */
package com.xiaomi.router.account.invitation;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.List;

public class InvitationManager {
    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static InvitationManager instance;

    public static InvitationManager getInstance() {
        if (instance == null) {
            instance = new InvitationManager();
        }

        return instance;
    }

    /**
     * Null until fetchAdminInfo succeeds or an invite creates it; getAdminInfo returns this object
     * itself, so callers see later cache edits.
     */
    private CoreResponseData.AdministratorInfo adminInfo;
    /**
     * Null until fetchGuestInvitations succeeds; getGuestInvitations returns this list itself, so
     * callers see entries removed by revoke or delete.
     */
    private List<CoreResponseData.GuestInvitation> guestInvitations;

    public CoreResponseData.AdministratorInfo getAdminInfo() {
        return adminInfo;
    }

    public List<CoreResponseData.GuestInvitation> getGuestInvitations() {
        return guestInvitations;
    }

    /**
     * The cached object is asked to clear itself before the reference is dropped, so a caller
     * still holding it from getAdminInfo does not keep working from stale contents.
     */
    public void clearAdminInfo() {
        if (adminInfo != null) {
            adminInfo.clear();
        }
        adminInfo = null;
    }

    /**
     * List.clear empties the list for any caller that still holds it from getGuestInvitations,
     * then the field goes back to null.
     */
    public void clearGuestInvitations() {
        if (guestInvitations != null) {
            guestInvitations.clear();
        }
        guestInvitations = null;
    }

    /**
     * Inserts or replaces by invitationId. An existing entry with the same id is removed and the
     * new one is appended at the end, so re-inviting id 7 leaves one id-7 entry, now last.
     */
    private void addAdminInvitation(CoreResponseData.AdminInvitation invitation) {
        if (adminInfo == null) {
            adminInfo = new CoreResponseData.AdministratorInfo();
        }

        for (CoreResponseData.AdminInvitation inv : adminInfo.adminInvitations) {
            if (invitation.invitationId == inv.invitationId) {
                // Removing inside a for-each is only legal because the loop breaks at once;
                // iterating again after the remove would throw ConcurrentModificationException.
                adminInfo.adminInvitations.remove(inv);
                break;
            }
        }
        adminInfo.adminInvitations.add(invitation);
    }

    public ApiRequest fetchAdminInfo(final InvitationCallback<Void> callback) {
        return RouterApi.getAdminList(null, new ApiRequest.Callback2<CoreResponseData.AdministratorInfo>() {
            @Override
            public void onSuccess(CoreResponseData.AdministratorInfo response) {
                // The whole cache is replaced by the server's view, discarding any invitations
                // added locally since the last fetch.
                adminInfo = response;

                // drop the member whose id matches the current auth info
                if (adminInfo.adminMembers != null && adminInfo.adminMembers.size() > 0) {
                    RouterListener.AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
                    if (authInfo != null) {
                        String routerName = authInfo.getRouterName();
                        for (CoreResponseData.AdminMember member : adminInfo.adminMembers) {
                            // The numeric userId is compared as text with the router name,
                            // ignoring case; userId 12345 matches router name "12345". Only the
                            // first match is removed, with the break keeping the for-each valid.
                            if (String.valueOf(member.userId).equalsIgnoreCase(routerName)) {
                                adminInfo.adminMembers.remove(member);
                                break;
                            }
                        }
                    }
                }

                if (callback != null) {
                    // The callback gets null because the data lives in the cache; callers read it
                    // through getAdminInfo.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

        });
    }

    /**
     * Pass-through lookup: the result goes straight to the callback and no cached state changes.
     */
    public ApiRequest fetchUserInfo(String phone, final InvitationCallback<CoreResponseData.UserInfo> callback) {
        return RouterApi.lookupUser(phone, new ApiRequest.Callback2<CoreResponseData.UserInfo>() {
            @Override
            public void onSuccess(CoreResponseData.UserInfo response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(RouterError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

        });
    }

    /**
     * The server answers with only an invitation id and time, so the local entry is completed from
     * the arguments this method was given.
     */
    public ApiRequest inviteAdminByUser(final long userId, final String nickName, final String userAvatar, boolean needSave, final InvitationCallback<Void> callback) {
        return RouterApi.inviteByAccount(null, userId, needSave, new ApiRequest.Callback2<CoreResponseData.PartialAdminInvitation>() {
            @Override
            public void onSuccess(CoreResponseData.PartialAdminInvitation invitation) {
                CoreResponseData.AdminInvitation inv = new CoreResponseData.AdminInvitation();
                inv.invitationId = invitation.invitationId;
                inv.invitationTime = invitation.invitationTime;
                inv.userId = userId;
                inv.nickName = nickName;
                inv.userAvatar = userAvatar;
                addAdminInvitation(inv);

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

        });
    }

    public ApiRequest inviteAdminByPhone(final String phone, final String contactName, boolean needSave, final InvitationCallback<Void> callback) {
        return RouterApi.inviteByPhoneNumber(null, phone, contactName, needSave, new ApiRequest.Callback2<CoreResponseData.PartialAdminInvitation>() {
            @Override
            public void onSuccess(CoreResponseData.PartialAdminInvitation invitation) {
                CoreResponseData.AdminInvitation inv = new CoreResponseData.AdminInvitation();
                inv.invitationId = invitation.invitationId;
                inv.invitationTime = invitation.invitationTime;
                // Phone-based invitations are cached with userId -1 because no account id is known
                // at this point.
                inv.userId = -1;
                inv.phone = phone;
                inv.contactName = contactName;
                addAdminInvitation(inv);

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

        });
    }

    /**
     * The cached entry is dropped only after the server confirms the delete; on failure the cache
     * is left as it was.
     */
    public ApiRequest removeAdminInvitation(final long invitationId, final InvitationCallback<Void> callback) {
        return RouterApi.deleteInvitation(invitationId, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (adminInfo != null && adminInfo.adminInvitations != null) {
                    for (CoreResponseData.AdminInvitation invitation : adminInfo.adminInvitations) {
                        if (invitationId == invitation.invitationId) {
                            adminInfo.adminInvitations.remove(invitation);
                            break;
                        }
                    }
                }

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

        });
    }

    /**
     * Calls RouterApi.acceptInvitation, and on success drops the first cached guest invitation
     * whose id matches.
     */
    public ApiRequest revokeGuestInvitation(final long invitationId, final InvitationCallback<Void> callback) {
        return RouterApi.acceptInvitation(invitationId, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (guestInvitations != null) {
                    for (CoreResponseData.GuestInvitation guest : guestInvitations) {
                        if (guest.invitationId == invitationId) {
                            guestInvitations.remove(guest);
                            break;
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

        });
    }

    /**
     * Calls RouterApi.refuseInvitation, and on success drops the first cached guest invitation
     * whose id matches.
     */
    public ApiRequest deleteGuestInvitation(final long invitationId, final InvitationCallback<Void> callback) {
        return RouterApi.refuseInvitation(invitationId, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (guestInvitations != null) {
                    for (CoreResponseData.GuestInvitation guest : guestInvitations) {
                        if (guest.invitationId == invitationId) {
                            guestInvitations.remove(guest);
                            break;
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

        });
    }

    public ApiRequest fetchGuestInvitations(final InvitationCallback<Void> callback) {
        return RouterApi.getAllInvitations(new ApiRequest.Callback2<CoreResponseData.GuestInvitationResult>() {
            @Override
            public void onSuccess(CoreResponseData.GuestInvitationResult guestInvitationResult) {
                // The old list is cleared before the swap, so any reference handed out earlier
                // empties instead of showing stale entries.
                if (guestInvitations != null) {
                    guestInvitations.clear();
                }
                // The response list is stored as it is; if the response carries no list, the cache
                // becomes null.
                guestInvitations = guestInvitationResult.guestInvitationList;

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

        });
    }

    /**
     * id is matched against member.userId, the same field fetchAdminInfo compares with the router
     * name.
     */
    public ApiRequest removeAdminMember(final long id, final InvitationCallback<Void> callback) {
        return RouterApi.demoteAdmin(null, id, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (adminInfo != null && adminInfo.adminMembers != null) {
                    for (CoreResponseData.AdminMember member : adminInfo.adminMembers) {
                        if (id == member.userId) {
                            adminInfo.adminMembers.remove(member);
                            break;
                        }
                    }
                }

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

        });
    }

    /**
     * Calls RouterApi.demoteSelf; the response body is not read and neither cache is changed.
     */
    public ApiRequest dismissRouter(final InvitationCallback<Void> callback) {
        return RouterApi.demoteSelf(null, new ApiRequest.Callback2<CoreResponseData.RouterDismissedResult>() {
            @Override
            public void onSuccess(CoreResponseData.RouterDismissedResult routerDismissedResult) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

        });
    }

}
