/*
 * Builds and queues the app's cloud API calls for router binding, admin management, invitations,
 * notices, push settings, recommendations, guest Wi-Fi sharing and settings backup. Each static
 * method packs its arguments into request parameters, sets method, path, response class and
 * listener on an ApiRequest.Builder, and hands the built request to the RouterManager singleton
 * obtained with the class-level context. Results reach the caller through the supplied callback,
 * parsed into the named response class. Many methods that take a deviceId fall back to the current
 * router's private id when the argument is empty, so CurrentRouter state set earlier decides which
 * router those calls target.
 */
package com.xiaomi.router.common.api.util.api;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.NoticeRequest;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.CommonRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreApi extends BaseApi {

    /**
     * Fetches the router list for the signed-in account with a parameterless GET. No device id is
     * attached, so the call is not scoped to one router. The returned object is the same request
     * that was queued, so callers can keep a handle to it while the listener waits for the result.
     */
    public static ApiRequest<CoreResponseData.RouterListResult> getRouterList(ApiRequest.Callback2<CoreResponseData.RouterListResult> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.RouterListResult>()
                .method("GET")
                .path("/s/admin/deviceList")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.RouterListResult.class)
                .listener(listenerApi)
                .build();
        // Queuing happens before the return, so the request may already be in flight when the
        // caller receives it.
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }


    /**
     * Asks whether one router is bound. The serial number travels as a form parameter, while the
     * device id is set through deviceId() instead of addParam, so the builder decides how that id
     * is sent. No fallback to the current router is applied here, so an empty deviceId is passed
     * through unchanged.
     */
    public static ApiRequest<CoreResponseData.RouterBoundInfo> checkRouterBound(String deviceId, String serialNumber, ApiRequest.Callback2<CoreResponseData.RouterBoundInfo> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.RouterBoundInfo>()
                .method("POST")
                .path("/s/device/isDeviceBound")
                .addParam("serialNumber", serialNumber)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.RouterBoundInfo.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Batch form of the bound check: every (serial number, device id) pair becomes one JSON object
     * in an array that is sent as a single "payload" string. An empty list still produces a
     * request, with payload "[]".
     */
    public static ApiRequest<CoreResponseData.RouterBoundBatchInfo> checkRouterBoundBatch(List<Pair<String, String>> batchInfo, ApiRequest.Callback2<CoreResponseData.RouterBoundBatchInfo> listenerApi) {
        JSONArray array = new JSONArray();

        // The pair order is first = serial number, second = device id. For example, [("SN1","D1"),
        // ("SN2","")] yields [{"sn":"SN1","deviceId":"D1"},{"sn":"SN2"}].
        for (Pair<String, String> d : batchInfo) {
            //<sn, deviceId>
            JSONObject j = new JSONObject();
            try {
                j.put("sn", d.first);
                // The deviceId key is left out entirely when the id is null or empty, rather than
                // being sent as an empty string.
                if (!TextUtils.isEmpty(d.second)) {
                    j.put("deviceId", d.second);
                }

                array.put(j);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The array is serialized once here. Changes made to it after this line do not affect the
        // request.
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.RouterBoundBatchInfo>()
                .method("POST")
                .path("/s/device/isDeviceBoundBatch")
                .addParam("payload", array.toString())
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.RouterBoundBatchInfo.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Registers a router under a display name and the private id supplied by the caller, which is
     * sent as parameter "d". The caller's listener receives the parsed router info.
     */
    public static ApiRequest<CoreResponseData.RouterInfo> registerRouter(String deviceName, String routerPrivateId, ApiRequest.Callback2<CoreResponseData.RouterInfo> listenerApi) {
        String name;
        // A null or empty deviceName is replaced by a fixed default name, so the "deviceName"
        // parameter is never empty.
        if (TextUtils.isEmpty(deviceName)) {
            name = "Xiaomi";
        } else {
            name = deviceName;
        }

        ApiRequest request = new ApiRequest.Builder<CoreResponseData.RouterInfo>()
                .method("POST")
                .path("/s/register")
                .addParam("deviceName", name)
                .addParam("d", routerPrivateId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.RouterInfo.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Asks the server to dismiss (unbind) a router and parses the result as a dismissal result.
     */
    public static ApiRequest<CoreResponseData.RouterDismissedResult> dismissRouter(String deviceId, ApiRequest.Callback2<CoreResponseData.RouterDismissedResult> listenerApi) {
        String routerId;
        // Fallback rule used by many methods below. An empty deviceId is replaced by the current
        // router's private id, but only when current router info exists. With deviceId "" and no
        // current router, "" is passed on unchanged. A non-empty deviceId always wins over the
        // current router.
        if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
            routerId = CurrentRouter.getRouterInfo().routerPrivateId;
        } else {
            routerId = deviceId;
        }
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.RouterDismissedResult>()
                .method("POST")
                .path("/s/admin/dismiss")
                .deviceId(routerId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.RouterDismissedResult.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Lists the administrators of a router. The target router is picked by the same empty-id
     * fallback to the current router.
     */
    public static ApiRequest<CoreResponseData.AdministratorInfo> getAdminList(String deviceId, ApiRequest.Callback2<CoreResponseData.AdministratorInfo> listenerApi) {
        String routerId;
        if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
            routerId = CurrentRouter.getRouterInfo().routerPrivateId;
        } else {
            routerId = deviceId;
        }
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.AdministratorInfo>()
                .method("GET")
                .path("/s/device/adminList")
                .deviceId(routerId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.AdministratorInfo.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Looks up a user by id for the invitation flow. No router id is attached to this GET.
     */
    public static ApiRequest<CoreResponseData.UserInfo> lookupUser(String userId, ApiRequest.Callback2<CoreResponseData.UserInfo> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.UserInfo>()
                .method("GET")
                .path("/s/invitation/lookupUser")
                .addParam("id", userId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.UserInfo.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Invites an account, given by its numeric id, to administer a router. An SMS is optionally
     * requested, and the result is a partial admin invitation.
     */
    public static ApiRequest<CoreResponseData.PartialAdminInvitation> inviteByAccount(String deviceId, long invitee, boolean sendSMS, ApiRequest.Callback2<CoreResponseData.PartialAdminInvitation> listenerApi) {

        // Reassigns the parameter itself. The current router's id is used only when the given id
        // is empty and current router info is present.
        if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
            deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
        }

        // The capacity of 2 matches the largest possible list: invitee plus the optional sms flag.
        // The long invitee is sent as decimal text, for example 12345 becomes "12345".
        List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
        parameters.add(new BasicNameValuePair("invitee", String.valueOf(invitee)));
        // The sms parameter is present only when sending is requested. When it is false the key is
        // absent, not "0".
        if (sendSMS) {
            parameters.add(new BasicNameValuePair("sms", "1"));
        }
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.PartialAdminInvitation>()
                .method("POST")
                .path("/s/invitation/inviteByAccount")
                .params(parameters)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.PartialAdminInvitation.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Invites someone by phone number and contact name, with an optional SMS request. It uses the
     * same device-id fallback and response type as the account-based invite.
     */
    public static ApiRequest<CoreResponseData.PartialAdminInvitation> inviteByPhoneNumber(String deviceId, String phone, String name, boolean sendSMS, ApiRequest.Callback2<CoreResponseData.PartialAdminInvitation> listenerApi) {
        if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
            deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
        }

        // Capacity 3 covers phone, contactName and the optional sms flag. Phone and name are added
        // as given, even when null or empty.
        List<NameValuePair> parameters = new ArrayList<NameValuePair>(3);
        parameters.add(new BasicNameValuePair("phone", phone));
        parameters.add(new BasicNameValuePair("contactName", name));
        if (sendSMS) {
            parameters.add(new BasicNameValuePair("sms", "1"));
        }

        ApiRequest request = new ApiRequest.Builder<CoreResponseData.PartialAdminInvitation>()
                .method("POST")
                .path("/s/invitation/inviteByPhoneNumber")
                .params(parameters)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.PartialAdminInvitation.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Deletes an invitation by its numeric id. The id is sent as decimal text, and the generic
     * BaseResponse carries the outcome.
     */
    public static ApiRequest<BaseResponse> deleteInvitation(long invitationId, ApiRequest.Callback2<BaseResponse> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .path("/s/invitation/delete")
                .addParam("invitationId", String.valueOf(invitationId))
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Accepts an invitation by id. It differs from deleteInvitation and refuseInvitation only in
     * the endpoint path.
     */
    public static ApiRequest<BaseResponse> acceptInvitation(long invitationId, ApiRequest.Callback2<BaseResponse> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .path("/s/invitation/accept")
                .addParam("invitationId", String.valueOf(invitationId))
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Refuses an invitation by id, with the same parameter encoding as accept and delete.
     */
    public static ApiRequest<BaseResponse> refuseInvitation(long invitationId, ApiRequest.Callback2<BaseResponse> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .path("/s/invitation/refuse")
                .addParam("invitationId", String.valueOf(invitationId))
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Fetches every invitation visible to the account. No router or invitation id is sent.
     */
    public static ApiRequest<CoreResponseData.GuestInvitationResult> getAllInvitations(ApiRequest.Callback2<CoreResponseData.GuestInvitationResult> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.GuestInvitationResult>()
                .method("GET")
                .path("/s/invitation/all")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.GuestInvitationResult.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Removes admin rights from the user whose numeric id is given as target, on the router chosen
     * by the empty-id fallback. The target is sent as decimal text.
     */
    public static ApiRequest<BaseResponse> demoteAdmin(String deviceId, long target, ApiRequest.Callback2<BaseResponse> listenerApi) {
        String routerId;
        if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
            routerId = CurrentRouter.getRouterInfo().routerPrivateId;
        } else {
            routerId = deviceId;
        }

        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .path("/s/admin/demote")
                .addParam("target", String.valueOf(target))
                .deviceId(routerId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Gives up the caller's own admin role on a router. This uses the dismissal result type, the
     * same one dismissRouter parses.
     */
    public static ApiRequest<CoreResponseData.RouterDismissedResult> demoteSelf(String deviceId, ApiRequest.Callback2<CoreResponseData.RouterDismissedResult> listenerApi) {
        String routerId;
        if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
            routerId = CurrentRouter.getRouterInfo().routerPrivateId;
        } else {
            routerId = deviceId;
        }

        ApiRequest request = new ApiRequest.Builder<CoreResponseData.RouterDismissedResult>()
                .method("POST")
                .path("/s/admin/demoteSelf")
                .deviceId(routerId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.RouterDismissedResult.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Fetches status for the account's routers with a parameterless GET, parsed as a status
     * result.
     */
    public static ApiRequest<CoreResponseData.RouterStatusResult> getDeviceStatusList(ApiRequest.Callback2<CoreResponseData.RouterStatusResult> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.RouterStatusResult>()
                .method("GET")
                .path("/s/admin/deviceStatusList")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.RouterStatusResult.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Checks binding by MAC address. Each MAC string is appended in list order to a JSON array and
     * sent as the "payload" string, for example ["aa","bb"] becomes "[\"aa\",\"bb\"]". An empty
     * list sends "[]".
     */
    public static ApiRequest<CoreResponseData.RouterBoundResultByMac> checkRouterBoundByMac(List<String> macList, ApiRequest.Callback2<CoreResponseData.RouterBoundResultByMac> listenerApi) {
        JSONArray payload = new JSONArray();

        for (String mac : macList) {
            payload.put(mac);
        }

        // Unlike the other methods, this one uses the SERVER_NO_AUTH policy and a path without the
        // "/s" prefix. Changing either moves it onto the authenticated route the rest of the file
        // uses.
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.RouterBoundResultByMac>()
                .method("GET")
                .path("/device/isDeviceBoundByMac")
                .addParam("payload", payload.toString())
                .policy(ApiRequest.Policy.SERVER_NO_AUTH)
                .responseClass(CoreResponseData.RouterBoundResultByMac.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Fetches notices for a router. The message and badge request objects are serialized to JSON
     * with Gson and sent as the "payload" and "badges" parameters.
     */
    public static ApiRequest<CoreResponseData.NoticeResult> getNotices(String deviceId, NoticeRequest.PayloadRequest message, NoticeRequest.BadgeRequest badge, ApiRequest.Callback2<CoreResponseData.NoticeResult> listenerApi) {
        String routerId;
        if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
            routerId = CurrentRouter.getRouterInfo().routerPrivateId;
        } else {
            routerId = deviceId;
        }

        // A fresh default Gson is made per field. A null message or badge serializes to the text
        // "null" rather than omitting the parameter.
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.NoticeResult>()
                .method("GET")
                .path("/s/message/notice")
                .addParam("payload", new Gson().toJson(message))
                .addParam("badges", new Gson().toJson(badge))
                .deviceId(routerId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.NoticeResult.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Saves do-not-disturb settings by serializing the status object with a default Gson into
     * "payload". Default Gson escapes HTML-sensitive characters such as < and =, unlike the
     * serializer in setGuestWiFiShare.
     */
    public static ApiRequest<BaseResponse> setDoNotDisturb(CoreResponseData.NotificationStatus message, ApiRequest.Callback2<BaseResponse> listenerApi) {

        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .path("/s/xmpush/set_do_not_disturb")
                .addParam("payload", new Gson().toJson(message))
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Reads the do-not-disturb settings back, parsed into a notification result. It takes no
     * parameters.
     */
    public static ApiRequest<CoreResponseData.NotificationResult> getDoNotDisturb(ApiRequest.Callback2<CoreResponseData.NotificationResult> listenerApi) {

        ApiRequest request = new ApiRequest.Builder<CoreResponseData.NotificationResult>()
                .method("GET")
                .path("/s/xmpush/get_do_not_disturb")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.NotificationResult.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Fetches the promotion list. Locale, platform, channel, version and key are passed through as
     * given, and the device id is not replaced with the current router's id when empty.
     */
    public static ApiRequest<CoreResponseData.PromoteResult> getPromotions(String deviceId, String locale, String platform, String clientChannel, String version, String key, ApiRequest.Callback2<CoreResponseData.PromoteResult> listenerApi) {

        ApiRequest request = new ApiRequest.Builder<CoreResponseData.PromoteResult>()
                .method("GET")
                .path("/s/recommend/list")
                .addParam("locale", locale)
                .addParam("platform", platform)
                .addParam("clientChannel", clientChannel)
                .addParam("version", version)
                .addParam("key", key)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.PromoteResult.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Pages through blocked-device records. Here the router id goes in a "routerID" form
     * parameter, not through deviceId(). The cursor marks where the page starts and limit caps its
     * size.
     */
    public static ApiRequest<CoreResponseData.BlockedRecordResult> getBlockedRecords(String deviceId, String cursor, int limit, ApiRequest.Callback2<CoreResponseData.BlockedRecordResult> listenerApi) {
        // A null cursor is sent as an empty "start", presumably the first page; limit is sent as
        // decimal text, for example 20 becomes "20".
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.BlockedRecordResult>()
                .method("GET")
                .path("/s/risk_device_log")
                .addParam("routerID", deviceId)
                .addParam("start", cursor == null ? "" : cursor)
                .addParam("limit", String.valueOf(limit))
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.BlockedRecordResult.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Reads guest Wi-Fi sharing info for the router passed in "routerId". No current-router
     * fallback is applied.
     */
    public static ApiRequest<CoreResponseData.GuestWiFiInfoResult> getGuestWiFiInfo(String deviceId, ApiRequest.Callback2<CoreResponseData.GuestWiFiInfoResult> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.GuestWiFiInfoResult>()
                .method("GET")
                .path("/s/sns/wifi_share_info")
                .addParam("routerId", deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.GuestWiFiInfoResult.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Turns guest Wi-Fi sharing on or off and stores its settings. The info object is serialized
     * to JSON and sent as "info", alongside the router id.
     */
    public static ApiRequest<BaseResponse> setGuestWiFiShare(String deviceId, CoreResponseData.GuestWiFiInfo info, ApiRequest.Callback2<BaseResponse> listenerApi) {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        Gson gson = builder.create();

        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .path("/s/sns/wifi_share_switch")
                .addParam("routerId", deviceId)
                .addParam("info", gson.toJson(info))
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Reads the social-account binding status for the router given in "routerId", with no fallback
     * for an empty id.
     */
    public static ApiRequest<CoreResponseData.WXBoundResult> getWeChatBindStatus(String deviceId, ApiRequest.Callback2<CoreResponseData.WXBoundResult> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.WXBoundResult>()
                .method("GET")
                .path("/s/sns/wechat_bind_stat")
                .addParam("routerId", deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.WXBoundResult.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Removes that social-account binding for the given router. The router id is sent as a form
     * parameter.
     */
    public static ApiRequest<BaseResponse> unbindWeChat(String deviceId, ApiRequest.Callback2<BaseResponse> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .path("/s/sns/unbind_wechat")
                .addParam("routerId", deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Searches nearby businesses through a proxy endpoint. It builds a CommonRequest with a full
     * URL from RouterConstants and its own Gson instead of an ApiRequest path and policy. The
     * listener type is CommonRequest.Listener, not Callback2.
     */
    public static CommonRequest<CoreResponseData.DPBusinessResult> findBusinesses(double longitude, double latitude, String keyword, CommonRequest.Listener<CoreResponseData.DPBusinessResult> listenerApi) {

        // Coordinates are sent as Java double text: 116.4 becomes "116.4", but 0.0001 becomes
        // "1.0E-4". A null keyword is sent as an empty string.
        CommonRequest request = new CommonRequest.Builder<CoreResponseData.DPBusinessResult>()
                .method("GET")
                .url(RouterConstants.getApiBaseUrl() + "/dianping_proxy/find_businesses")
                .addParam("longitude", String.valueOf(longitude))
                .addParam("latitude", String.valueOf(latitude))
                .addParam("keyword", keyword == null ? "" : keyword)
                .responseClass(CoreResponseData.DPBusinessResult.class)
                .gson(new Gson())
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Reads guest Wi-Fi connection counts for a router. The "withHistory" flag is always sent as
     * "1", so history is requested on every call.
     */
    public static ApiRequest<CoreResponseData.GuestWiFiConnectResult> getAccessCount(String deviceId, ApiRequest.Callback2<CoreResponseData.GuestWiFiConnectResult> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.GuestWiFiConnectResult>()
                .method("GET")
                .path("/s/business/access_count")
                .addParam("withHistory", "1")
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.GuestWiFiConnectResult.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Allows or blocks one client MAC on the guest Wi-Fi of the router sent as "routerID". The
     * access flag is encoded as "1" for allow and "0" for block.
     */
    public static ApiRequest<BaseResponse> setClientAccess(String deviceId, String mac, boolean access, ApiRequest.Callback2<BaseResponse> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .path("/s/guest_wifi/set_client_access")
                .addParam("routerID", deviceId)
                .addParam("mac", mac)
                .addParam("access", access ? "1" : "0")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Fetches the recommendation tab list. It uses the same locale, platform, channel and version
     * parameters as getPromotions but no key, and the device id is not replaced when empty.
     */
    public static ApiRequest<CoreResponseData.RecommendResult> getRecommendTabList(String deviceId, String locale, String platform, String clientChannel, String version, ApiRequest.Callback2<CoreResponseData.RecommendResult> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.RecommendResult>()
                .method("GET")
                .path("/s/recommend/tab/list")
                .addParam("locale", locale)
                .addParam("platform", platform)
                .addParam("clientChannel", clientChannel)
                .addParam("version", version)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.RecommendResult.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Hides a recommendation tab by feature id on the router chosen by the empty-id fallback to
     * the current router.
     */
    public static ApiRequest<BaseResponse> ignoreRecommendTab(String deviceId, String featureId, ApiRequest.Callback2<BaseResponse> listenerApi) {
        String routerId;
        if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
            routerId = CurrentRouter.getRouterInfo().routerPrivateId;
        } else {
            routerId = deviceId;
        }


        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .path("/s/recommend/tab/ignore")
                .addParam("featureId", featureId)
                .deviceId(routerId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
        return request;
    }

    /**
     * Registers this client installation for a router using the REMOTE_ONLY policy and a fixed
     * platform value "app". It reads the current router's private id with no null check, so
     * current router info must already be set. It returns nothing, so the caller gets no handle to
     * the queued request.
     */
    public static void registerClient(String clientId, String channel, String version, String locale, ApiRequest.Callback2<BaseResponse> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(ApiRequest.Policy.REMOTE_ONLY)
                .addParam("platform", "app")
                .addParam("clientId", clientId)
                .addParam("channel", channel)
                .addParam("version", version)
                .addParam("locale", locale)
                .path("/s/client/register")
                .deviceId(CurrentRouter.getRouterInfo().routerPrivateId)
                .responseClass(BaseResponse.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
    }

    /**
     * Fetches all backed-up router settings with the TO_SERVER policy. It returns void, so the
     * result is available only through the listener.
     */
    public static void getSettingBackup(ApiRequest.Callback2<CoreResponseData.SettingBackupResult> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<CoreResponseData.SettingBackupResult>()
                .method("GET")
                .path("/s/router_conf/get_all")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(CoreResponseData.SettingBackupResult.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
    }

    /**
     * Turns settings sync on or off, sending "1" or "0". Like getSettingBackup it returns void and
     * reports only through the listener.
     */
    public static void enableSync(boolean enable, ApiRequest.Callback2<BaseResponse> listenerApi) {
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .path("/s/router_conf/enable_sync")
                .addParam("enable", enable ? "1" : "0")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class)
                .listener(listenerApi)
                .build();
        RouterManager.getInstance(context).addRequest(request);
    }

}
