/*
 * Builds and queues the app's server-side calls for device ownership and binding checks, admin
 * invitations, notices and do-not-disturb, privacy consent, recommendations, blocked-device logs,
 * guest network sharing and payouts, and settings backup. Apart from the business search and the
 * two delegations at the end, each method fills an ApiRequest.Builder with the HTTP method, a
 * relative path, form parameters, an optional device id, a routing policy, the class the reply is
 * parsed into and the caller's callback. It then queues the built request on the RouterManager
 * instance. Several methods that take a device id fall back to the current router's private id
 * from routerProvider when the argument is empty. Four methods return nothing; the rest hand back
 * the same request they queued.
 */
package com.xiaomi.router.common.api.util.api;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData.ActiveStateResponse;
import com.xiaomi.router.common.api.model.CoreResponseData.ActiveWindowResponse;
import com.xiaomi.router.common.api.model.CoreResponseData.AdministratorInfo;
import com.xiaomi.router.common.api.model.CoreResponseData.BlockedRecordResult;
import com.xiaomi.router.common.api.model.CoreResponseData.DPBusinessResult;
import com.xiaomi.router.common.api.model.CoreResponseData.GuestInvitationResult;
import com.xiaomi.router.common.api.model.CoreResponseData.GuestWiFiChargeModeResult;
import com.xiaomi.router.common.api.model.CoreResponseData.GuestWiFiConnectResult;
import com.xiaomi.router.common.api.model.CoreResponseData.GuestWiFiIncomingDetailResult;
import com.xiaomi.router.common.api.model.CoreResponseData.GuestWiFiIncomingResult;
import com.xiaomi.router.common.api.model.CoreResponseData.GuestWiFiInfo;
import com.xiaomi.router.common.api.model.CoreResponseData.GuestWiFiInfoResult;
import com.xiaomi.router.common.api.model.CoreResponseData.GuestWiFiRentClosable;
import com.xiaomi.router.common.api.model.CoreResponseData.GuestWiFiWithdrawBindInfo;
import com.xiaomi.router.common.api.model.CoreResponseData.NoticeResult;
import com.xiaomi.router.common.api.model.CoreResponseData.NotificationResult;
import com.xiaomi.router.common.api.model.CoreResponseData.NotificationStatus;
import com.xiaomi.router.common.api.model.CoreResponseData.PartialAdminInvitation;
import com.xiaomi.router.common.api.model.CoreResponseData.PromoteResult;
import com.xiaomi.router.common.api.model.CoreResponseData.RecommendResult;
import com.xiaomi.router.common.api.model.CoreResponseData.RouterBoundBatchInfo;
import com.xiaomi.router.common.api.model.CoreResponseData.RouterBoundInfo;
import com.xiaomi.router.common.api.model.CoreResponseData.RouterCapabilityResult;
import com.xiaomi.router.common.api.model.CoreResponseData.RouterDismissedResult;
import com.xiaomi.router.common.api.model.CoreResponseData.RouterInfo;
import com.xiaomi.router.common.api.model.CoreResponseData.RouterListResult;
import com.xiaomi.router.common.api.model.CoreResponseData.RouterStatusResult;
import com.xiaomi.router.common.api.model.CoreResponseData.SettingBackupResult;
import com.xiaomi.router.common.api.model.CoreResponseData.UserInfo;
import com.xiaomi.router.common.api.model.CoreResponseData.WXBoundResult;
import com.xiaomi.router.common.api.model.CoreResponseData.WifiRentSummaryResponse;
import com.xiaomi.router.common.api.model.device.NoticeRequest.BadgeRequest;
import com.xiaomi.router.common.api.model.device.NoticeRequest.PayloadRequest;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.debug.DebugFlags;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static request factories and declares no fields of its own; sContext and
 * routerProvider, used throughout, come from DataCenterApi.
 */
public class RouterApi extends DataCenterApi {

    /**
     * Fetches the device list with whatever timeouts the client already has; the request is queued
     * before it is returned, so the caller receives a request that is already submitted.
     */
    public static ApiRequest<RouterListResult> getRouterList(ApiRequest.Callback2<RouterListResult> callback) {
        ApiRequest<RouterListResult> request = new ApiRequest.Builder<RouterListResult>()
                .method("GET").url("/s/admin/deviceList")
                .policy(ApiRequest.Policy.TO_SERVER).responseClass(RouterListResult.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Same request as getRouterList, but a non-zero seconds value is first applied to the connect,
     * read and write timeouts of the client builder held by RouterManager. For example, seconds =
     * 5 sets all three to five seconds before the request is queued. With seconds = 0 the builder
     * is left alone, so the timeouts it already holds stay in effect.
     */
    public static ApiRequest<RouterListResult> getRouterListWithTimeout(ApiRequest.Callback2<RouterListResult> callback
            , long seconds) {
        ApiRequest<RouterListResult> request = new ApiRequest.Builder<RouterListResult>()
                .method("GET").url("/s/admin/deviceList")
                .policy(ApiRequest.Policy.TO_SERVER).responseClass(RouterListResult.class)
                .callback(callback).build();
        if (seconds != 0) {
            RouterManager.getInstance(sContext).getClientBuilder().connectTimeout(seconds, TimeUnit.SECONDS);
            RouterManager.getInstance(sContext).getClientBuilder().readTimeout(seconds, TimeUnit.SECONDS);
            RouterManager.getInstance(sContext).getClientBuilder().writeTimeout(seconds, TimeUnit.SECONDS);
            // The client is rebuilt after all three setters and before enqueueing, so the request
            // is queued only once the new timeout values have been turned into a client.
            RouterManager.getInstance(sContext).rebuildHttpClient();
        }
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Uses the same device-list path as getRouterList but parses the body into
     * RouterCapabilityResult. Callers read capability fields from that same reply, with no
     * separate endpoint.
     */
    public static ApiRequest<RouterCapabilityResult> getRouterCapability(ApiRequest.Callback2<RouterCapabilityResult> callback) {
        ApiRequest<RouterCapabilityResult> request = new ApiRequest.Builder<RouterCapabilityResult>()
                .method("GET").url("/s/admin/deviceList")
                .policy(ApiRequest.Policy.TO_SERVER).responseClass(RouterCapabilityResult.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * The serial goes as a form parameter, while the id is attached through the builder's deviceId
     * rather than as a parameter. This method does not replace an empty id.
     */
    public static ApiRequest<RouterBoundInfo> isDeviceBound(String deviceID, String serialNumber,
            ApiRequest.Callback2<RouterBoundInfo> callback) {
        ApiRequest<RouterBoundInfo> request = new ApiRequest.Builder<RouterBoundInfo>()
                .method("POST").url("/s/device/isDeviceBound").addParam("serialNumber", serialNumber)
                .deviceId(deviceID).policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(RouterBoundInfo.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Checks several devices in one call by packing the list into a JSON array sent as the single
     * payload parameter. For example, pairs (SN1, d1) and (SN2, empty) become
     * [{"sn":"SN1","deviceId":"d1"},{"sn":"SN2"}]. An empty list sends [].
     */
    public static ApiRequest<RouterBoundBatchInfo> isDeviceBoundBatch(List<Pair<String, String>> snDeviceIdList, ApiRequest.Callback2<RouterBoundBatchInfo> callback) {
        JSONArray jsonArray = new JSONArray();
        for (Pair<String, String> pair : snDeviceIdList) {
            JSONObject item = new JSONObject();
            try {
                item.put("sn", pair.first);
                // deviceId is optional per entry: an empty or null second value leaves the key out
                // instead of sending an empty string.
                if (!TextUtils.isEmpty(pair.second)) {
                    item.put("deviceId", pair.second);
                }
                jsonArray.put(item);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        ApiRequest<RouterBoundBatchInfo> request = new ApiRequest.Builder<RouterBoundBatchInfo>()
                .method("POST").url("/s/device/isDeviceBoundBatch").addParam("payload", jsonArray.toString())
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(RouterBoundBatchInfo.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }


    /**
     * Registers a device under the given name, passing d through unchanged as its own parameter.
     */
    public static ApiRequest<RouterInfo> registerRouter(String deviceName, String d,
            ApiRequest.Callback2<RouterInfo> callback) {
        // An empty or null name is replaced with a fixed default, so the server never receives a
        // blank deviceName.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = "Acme";
        }
        ApiRequest<RouterInfo> request = new ApiRequest.Builder<RouterInfo>()
                .method("POST").url("/s/register").addParam("deviceName", deviceName)
                .addParam("d", d).policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(RouterInfo.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<RouterDismissedResult> dismissRouter(String deviceId,
            ApiRequest.Callback2<RouterDismissedResult> callback) {
        // An empty argument is replaced by the current router's private id, but only when router
        // info exists; otherwise the empty value is sent as is. Several methods below repeat this
        // same fallback.
        if (TextUtils.isEmpty(deviceId) && routerProvider.getRouterInfo() != null) {
            deviceId = routerProvider.getRouterInfo().routerPrivateId;
        }
        ApiRequest<RouterDismissedResult> request = new ApiRequest.Builder<RouterDismissedResult>()
                .method("POST").url("/s/admin/dismiss")
                .deviceId(deviceId).policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(RouterDismissedResult.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Reads the administrators of a router, with the same empty-id fallback as dismissRouter.
     */
    public static ApiRequest<AdministratorInfo> getAdminList(String deviceId,
            ApiRequest.Callback2<AdministratorInfo> callback) {
        if (TextUtils.isEmpty(deviceId) && routerProvider.getRouterInfo() != null) {
            deviceId = routerProvider.getRouterInfo().routerPrivateId;
        }
        ApiRequest<AdministratorInfo> request = new ApiRequest.Builder<AdministratorInfo>()
                .method("GET").url("/s/device/adminList")
                .deviceId(deviceId).policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(AdministratorInfo.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }


    /**
     * Looks up a user by the id passed as dId. No device id is attached, so this call is not
     * scoped to a router.
     */
    public static ApiRequest<UserInfo> lookupUser(String dId,
            ApiRequest.Callback2<UserInfo> callback) {
        ApiRequest<UserInfo> request = new ApiRequest.Builder<UserInfo>()
                .method("GET").url("/s/invitation/lookupUser")
                .addParam("id", dId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(UserInfo.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Invites an account to administer the router. The numeric id is sent as text, so 42 becomes
     * invitee=42. sms=1 is added only when sms is true; with sms false the parameter is absent
     * rather than set to 0.
     */
    public static ApiRequest<PartialAdminInvitation> inviteByAccount(String deviceId, long id, boolean sms,
            ApiRequest.Callback2<PartialAdminInvitation> callback) {
        if (TextUtils.isEmpty(deviceId) && routerProvider.getRouterInfo() != null) {
            deviceId = routerProvider.getRouterInfo().routerPrivateId;
        }
        List<NameValuePair> params = new ArrayList<>(2);
        params.add(new BasicNameValuePair("invitee", String.valueOf(id)));
        if (sms) {
            params.add(new BasicNameValuePair("sms", "1"));
        }
        ApiRequest<PartialAdminInvitation> request = new ApiRequest.Builder<PartialAdminInvitation>()
                .method("POST").url("/s/invitation/inviteByAccount")
                .addParams(params).deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(PartialAdminInvitation.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Invites by phone number, sending phone and contactName plus the same optional sms=1 flag as
     * inviteByAccount, with the same empty-id fallback.
     */
    public static ApiRequest<PartialAdminInvitation> inviteByPhoneNumber(String deviceId,
            String phoneNumber, String nickName, boolean sms,
            ApiRequest.Callback2<PartialAdminInvitation> callback) {
        if (TextUtils.isEmpty(deviceId) && routerProvider.getRouterInfo() != null) {
            deviceId = routerProvider.getRouterInfo().routerPrivateId;
        }
        List<NameValuePair> params = new ArrayList<>(3);
        params.add(new BasicNameValuePair("phone", phoneNumber));
        params.add(new BasicNameValuePair("contactName", nickName));
        if (sms) {
            params.add(new BasicNameValuePair("sms", "1"));
        }
        ApiRequest<PartialAdminInvitation> request = new ApiRequest
                .Builder<PartialAdminInvitation>()
                .method("POST").url("/s/invitation/inviteByPhoneNumber")
                .addParams(params).deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(PartialAdminInvitation.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * This method and the accept and refuse methods below each post a single invitationId, as
     * decimal text, to their own invitation path and parse only the base response. No device id is
     * attached, so the invitation id alone names the target.
     */
    public static ApiRequest<BaseResponse> deleteInvitation(long invitationId, ApiRequest
            .Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST").url("/s/invitation/delete")
                .addParam("invitationId", String.valueOf(invitationId))
                .policy(ApiRequest.Policy.TO_SERVER).responseClass(BaseResponse.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;

    }

    public static ApiRequest<BaseResponse> acceptInvitation(long invitationId, ApiRequest
            .Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST").url("/s/invitation/accept")
                .addParam("invitationId", String.valueOf(invitationId))
                .policy(ApiRequest.Policy.TO_SERVER).responseClass(BaseResponse.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;

    }

    public static ApiRequest<BaseResponse> refuseInvitation(long invitationId,
            ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST").url("/s/invitation/refuse")
                .addParam("invitationId", String.valueOf(invitationId))
                .policy(ApiRequest.Policy.TO_SERVER).responseClass(BaseResponse.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Lists invitations without sending any parameters; the reply is parsed as
     * GuestInvitationResult.
     */
    public static ApiRequest<GuestInvitationResult> getAllInvitations(
            ApiRequest.Callback2<GuestInvitationResult> callback) {
        ApiRequest<GuestInvitationResult> request = new ApiRequest.Builder<GuestInvitationResult>()
                .method("GET").url("/s/invitation/all")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(GuestInvitationResult.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;

    }

    /**
     * Removes admin rights from the user whose numeric id is target on the given router, using the
     * shared empty-id fallback.
     */
    public static ApiRequest<BaseResponse> demoteAdmin(String deviceID, long target,
            ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceID) && routerProvider.getRouterInfo() != null) {
            deviceID = routerProvider.getRouterInfo().routerPrivateId;
        }
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST").url("/s/admin/demote")
                .addParam("target", String.valueOf(target))
                .deviceId(deviceID).policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Drops the caller's own admin role. Unlike demoteAdmin it names no target, and it parses the
     * reply as RouterDismissedResult, the same type dismissRouter uses.
     */
    public static ApiRequest<RouterDismissedResult> demoteSelf(String deviceID,
            ApiRequest.Callback2<RouterDismissedResult> callback) {
        if (TextUtils.isEmpty(deviceID) && routerProvider.getRouterInfo() != null) {
            deviceID = routerProvider.getRouterInfo().routerPrivateId;
        }
        ApiRequest<RouterDismissedResult> request = new ApiRequest.Builder<RouterDismissedResult>()
                .method("POST").url("/s/admin/demoteSelf")
                .deviceId(deviceID).policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(RouterDismissedResult.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Fetches status for all devices at once, with no device id or parameters.
     */
    public static ApiRequest<RouterStatusResult> getDeviceStatusList(
            ApiRequest.Callback2<RouterStatusResult> callback) {
        ApiRequest<RouterStatusResult> request = new ApiRequest.Builder<RouterStatusResult>()
                .method("GET").url("/s/admin/deviceStatusList")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(RouterStatusResult.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Queries notices for a router. The payload and badge request objects are each serialized to a
     * JSON string by the shared Gson from GsonUtils and sent as the payload and badges parameters
     * of a GET, with the shared empty-id fallback applied first.
     */
    public static ApiRequest<NoticeResult> getNotice(String deviceId, PayloadRequest payloadRequest,
            BadgeRequest badgeRequest,ApiRequest.Callback2<NoticeResult> callback) {
        if (TextUtils.isEmpty(deviceId) && routerProvider.getRouterInfo() != null) {
            deviceId = routerProvider.getRouterInfo().routerPrivateId;
        }
        ApiRequest<NoticeResult> request = new ApiRequest.Builder<NoticeResult>()
                .method("GET").url("/s/message/notice")
                .addParam("payload", GsonUtils.getPlainGson().toJson(payloadRequest))
                .addParam("badges", GsonUtils.getPlainGson().toJson(badgeRequest))
                .deviceId(deviceId).policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(NoticeResult.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Stores do-not-disturb settings by serializing the status object to JSON in the payload
     * parameter; getDoNotDisturb below reads them back as NotificationResult.
     */
    public static ApiRequest<BaseResponse> setDoNotDisturb(NotificationStatus status,
            ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST").url("/s/xmpush/set_do_not_disturb")
                .addParam("payload", GsonUtils.getPlainGson().toJson(status))
                .policy(ApiRequest.Policy.TO_SERVER).responseClass(BaseResponse.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;

    }

    public static ApiRequest<NotificationResult> getDoNotDisturb(ApiRequest.Callback2<NotificationResult> callback) {
        ApiRequest<NotificationResult> request = new ApiRequest.Builder<NotificationResult>()
                .method("GET").url("/s/xmpush/get_do_not_disturb")
                .policy(ApiRequest.Policy.TO_SERVER).responseClass(NotificationResult.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return  request;
    }

    /**
     * Records privacy consent for this app build, with platform fixed to app. The channel comes
     * from DebugFlags, and the version is this package's versionCode read from PackageManager,
     * sent as text.
     */
    public static ApiRequest<PromoteResult> agreePrivacy(ApiRequest.Callback2<PromoteResult> callback) {
        ApiRequest<PromoteResult> request = null;
        try {
            // The version lookup can throw PackageManager.NameNotFoundException, which is why the
            // build sits inside this try.
            request = new ApiRequest.Builder<PromoteResult>()
                    .method("GET")
                    .url("/s/userPrivacy/agree")
                    .addParam("platform", "app")
                    .addParam("channel", DebugFlags.getChannel(
                            XMRouterApplication.sContext)) // 安卓渠道，非deviceID
                    .addParam("version",
                            String.valueOf(
                                    XMRouterApplication.sContext.getPackageManager().getPackageInfo(
                                            XMRouterApplication.sContext.getPackageName(), 0)
                                            .versionCode)) // 安卓版本号
                    .policy(ApiRequest.Policy.TO_SERVER)
                    .responseClass(PromoteResult.class).callback(callback)
                    .build();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Mirror of agreePrivacy: it sends the same platform, channel and version parameters, and only
     * the path differs.
     */
    public static ApiRequest<PromoteResult> disagreePrivacy(ApiRequest.Callback2<PromoteResult> callback) {
        ApiRequest<PromoteResult> request = null;
        try {
            request = new ApiRequest.Builder<PromoteResult>()
                    .method("GET")
                    .url("/s/userPrivacy/disagree")
                    .addParam("platform", "app")
                    .addParam("channel", DebugFlags.getChannel(
                            XMRouterApplication.sContext)) // 安卓渠道，非deviceID
                    .addParam("version",
                            String.valueOf(
                                    XMRouterApplication.sContext.getPackageManager().getPackageInfo(
                                            XMRouterApplication.sContext.getPackageName(), 0)
                                            .versionCode)) // 安卓版本号
                    .policy(ApiRequest.Policy.TO_SERVER)
                    .responseClass(PromoteResult.class).callback(callback)
                    .build();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * All five strings are passed through as given, so the caller supplies locale, platform,
     * channel, version and key. An empty deviceId is not replaced here.
     */
    public static ApiRequest<PromoteResult> getRecommendList(String deviceId, String locale, String platForm,
            String clientChannel, String version, String key,
            ApiRequest.Callback2<PromoteResult> callback) {
        ApiRequest<PromoteResult> request = new ApiRequest.Builder<PromoteResult>()
                .method("GET").url("/s/recommend/list")
                .addParam("locale", locale)
                .addParam("platform", platForm)
                .addParam("clientChannel", clientChannel)
                .addParam("version", version)
                .addParam("key", key)
                .deviceId(deviceId).policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(PromoteResult.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Pages through blocked-device records for one router, where start is the cursor from the
     * previous page. A null cursor is sent as an empty start; for example, cursor null with
     * pageSize 20 sends start= and limit=20.
     */
    public static ApiRequest<BlockedRecordResult> getBlockedRecords(String id, String cursor, int pageSize,
            ApiRequest.Callback2<BlockedRecordResult> callback) {
        ApiRequest<BlockedRecordResult> request = new ApiRequest.Builder<BlockedRecordResult>()
                .method("GET").url("/s/risk_device_log").addParam("routerID", id)
                .addParam("start", cursor == null ? "" : cursor)
                .addParam("limit", String.valueOf(pageSize))
                .policy(ApiRequest.Policy.TO_SERVER).responseClass(BlockedRecordResult.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Same paging scheme as getBlockedRecords, including the null-cursor rule, against the mesh
     * log path.
     */
    public static ApiRequest<BlockedRecordResult> getBlockedRecordsMesh(String routerID, String cursor, int pageSize
            , ApiRequest.Callback2<BlockedRecordResult> callback) {
        ApiRequest<BlockedRecordResult> request = new ApiRequest.Builder<BlockedRecordResult>()
                .method("GET").url("/s/risk_device_log_mesh").addParam("routerID", routerID)
                .addParam("start", cursor == null ? "" : cursor)
                .addParam("limit", String.valueOf(pageSize))
                .policy(ApiRequest.Policy.TO_SERVER).responseClass(BlockedRecordResult.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;

    }

    /**
     * Posts the info string unchanged; any encoding of its content is up to the caller.
     */
    public static ApiRequest<BaseResponse> setWifiSharedInfo(String info, ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST").url("/s/api/set_wifi_shared_info").addParam("info", info).policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Reads the guest network sharing settings for the router id given, sent as a routerId
     * parameter rather than through deviceId.
     */
    public static ApiRequest<GuestWiFiInfoResult> getGuestWifiShareInfo(String routerId,
            ApiRequest.Callback2<GuestWiFiInfoResult> callback) {
        ApiRequest<GuestWiFiInfoResult> request = new ApiRequest.Builder<GuestWiFiInfoResult>()
                .method("GET").url("/s/sns/wifi_share_info")
                .addParam("routerId", routerId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(GuestWiFiInfoResult.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }


    /**
     * Posts the info object as JSON alongside routerId to switch guest network sharing.
     */
    public static ApiRequest<BaseResponse> setWifiShareSwitch(String routerId, GuestWiFiInfo guestWifiInfo,
            ApiRequest.Callback2<BaseResponse> callback) {
        Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST").url("/s/sns/wifi_share_switch")
                .addParam("routerId", routerId)
                .addParam("info",mGson.toJson(guestWifiInfo))
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class).callback(callback).build();

        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Reads the binding state for a router; unbindWechat below posts to the matching unbind path
     * with the same routerId parameter.
     */
    public static ApiRequest<WXBoundResult> getWechatBindStat(String routerId,
            ApiRequest.Callback2<WXBoundResult> callback) {
        ApiRequest<WXBoundResult> request = new ApiRequest.Builder<WXBoundResult>()
                .method("GET").url("/s/sns/wechat_bind_stat")
                .addParam("routerId", routerId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(WXBoundResult.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return  request;
    }


    public static ApiRequest<BaseResponse> unbindWechat(String routerId,
            ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST").url("/s/sns/unbind_wechat")
                .addParam("routerId", routerId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return  request;

    }

    /**
     * Searches nearby businesses through a proxy path on the API base URL. Unlike the other calls
     * it builds a GenericRequest with an absolute URL, sets no routing policy, supplies its own
     * Gson and is queued with enqueueCommon rather than enqueueRequest.
     */
    public static GenericRequest<DPBusinessResult> searchBusinesses(double longitude, double latitude, String query,
            GenericRequest.Callback2<DPBusinessResult> callback) {
        // Coordinates are sent through String.valueOf, so a longitude of 116.4 is sent as 116.4. A
        // null query becomes an empty keyword rather than being left out.
        GenericRequest<DPBusinessResult> request = new GenericRequest.Builder<DPBusinessResult>()
                .method("GET").url(RouterConstants.getApiBaseUrl()+"/dianping_proxy/find_businesses")
                .addParam("longitude", String.valueOf(longitude))
                .addParam("latitude", String.valueOf(latitude))
                .addParam("keyword", query == null ? "" : query)
                .responseClass(DPBusinessResult.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueCommon(request);
        return request;
    }

    /**
     * The type picks the history source. Type 1 reads the rental visit history and type 2 reads
     * access counts. Any other value, for example 0 or 3, reads the default guest network visit
     * history.
     */
    public static ApiRequest<GuestWiFiConnectResult> getGuestWifiVisitHistory(String id, int type,
            ApiRequest.Callback2<GuestWiFiConnectResult> callback) {
        ApiRequest.Builder<GuestWiFiConnectResult> builder = new ApiRequest.Builder<>();
        if (type == 1) {
            builder.url("/s/guest_wifi/get_wifirent_visit_history")
                    .addParam("router_id", id);
        } else if (type == 2) {
            builder.url("/s/business/access_count")
                    .addParam("withHistory", "1")
                    .deviceId(id);
        } else {
            builder.url("/s/guest_wifi/get_visit_history")
                    .addParam("router_id", id);

        }
        // Method, policy, response class and callback are the same for all three branches, so they
        // are set once after the path has been chosen.
        ApiRequest<GuestWiFiConnectResult> request = builder.method("GET")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(GuestWiFiConnectResult.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Stops sharing with the client identified by mac on the given router.
     */
    public static ApiRequest<BaseResponse> cancelShare(String routerId, String mac,
            ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST").url("/s/sns/cancel_share")
                .addParam("routerId", routerId)
                .addParam("mac", mac)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Allows or blocks one client on the guest network, with the boolean sent as 1 or 0: allow
     * false sends access=0. This call spells the key routerID, while neighbouring calls use
     * router_id or routerId; each call keeps its own spelling.
     */
    public static ApiRequest<BaseResponse> setClientAccess(String routerId, String mac, boolean allow,
            ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST").url("/s/guest_wifi/set_client_access")
                .addParam("routerID", routerId )
                .addParam("mac", mac)
                .addParam("access", allow ? "1" : "0")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Reads the host account, sending no router id, device id or other parameters.
     */
    public static ApiRequest<GuestWiFiIncomingResult> getHostAccount(
            ApiRequest.Callback2<GuestWiFiIncomingResult> callback) {
        ApiRequest<GuestWiFiIncomingResult> request = new ApiRequest.Builder<GuestWiFiIncomingResult>()
                .method("GET").url("/s/wifirent/get_host_account")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(GuestWiFiIncomingResult.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }


    /**
     * Unbinds the payout account with a bare POST and no parameters.
     */
    public static ApiRequest<BaseResponse> unbindWechatPayAccount(ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST").url("/s/wifirent/unbind_wechat_pay_account")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;

    }

    /**
     * Pages through the account journal: start is passed as given, and size is the page length
     * sent as decimal text.
     */
    public static ApiRequest<GuestWiFiIncomingDetailResult> getHostAccountJournal(String start, int size,
            ApiRequest.Callback2<GuestWiFiIncomingDetailResult> callback) {
        ApiRequest<GuestWiFiIncomingDetailResult> request = new ApiRequest.Builder<GuestWiFiIncomingDetailResult>()
                .method("GET").url("/s/wifirent/get_host_account_journal")
                .addParam("start", start)
                .addParam("size", String.valueOf(size))
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(GuestWiFiIncomingDetailResult.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Binds the withdrawal account by sending oauthCode under the wechat_code key.
     */
    public static ApiRequest<GuestWiFiWithdrawBindInfo> bindWechatWithdrawAccount(String oauthCode,
            ApiRequest.Callback2<GuestWiFiWithdrawBindInfo> callback) {
        ApiRequest<GuestWiFiWithdrawBindInfo> request = new ApiRequest.Builder<GuestWiFiWithdrawBindInfo>()
                .method("POST").url("/s/wifirent/bind_wechat_withdraw_account")
                .addParam("wechat_code", oauthCode)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(GuestWiFiWithdrawBindInfo.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Delegates with version 0, so withdraw(type, name, id, 500, cb) builds the same request as
     * withdrawVersioned(type, name, id, 500, cb, 0).
     */
    public static ApiRequest<BaseResponse> withdraw(String type, String name, String id, long amount,
            ApiRequest.Callback2<BaseResponse> callback) {
        return withdrawVersioned(type,name,id,amount,callback,0);
    }

    /**
     * amount is a long sent as decimal text with no unit conversion here, and i is sent as the
     * version parameter.
     */
    public static ApiRequest<BaseResponse> withdrawVersioned(String type, String name, String id, long amount,
            ApiRequest.Callback2<BaseResponse> callback, int i) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST").url("/s/wifirent/withdraw")
                .addParam("account_type", type)
                .addParam("real_name", name)
                .addParam("id_card", id)
                .addParam("amount", String.valueOf(amount))
                .addParam("version", String.valueOf(i))
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Fetches the rental summary for one router, using POST with a router_id parameter.
     */
    public static ApiRequest<WifiRentSummaryResponse> getWifiRentSummary(String routerId,
            ApiRequest.Callback2<WifiRentSummaryResponse> callback) {
        ApiRequest<WifiRentSummaryResponse> request = new ApiRequest.Builder<WifiRentSummaryResponse>()
                .method("POST").url("/s/wifirent/summary")
                .addParam("router_id", routerId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(WifiRentSummaryResponse.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Asks whether the guest network may be closed for this router; the region argument is sent
     * under the locale key.
     */
    public static ApiRequest<GuestWiFiRentClosable> checkCloseWifi(String routerId, String region,
            ApiRequest.Callback2<GuestWiFiRentClosable> callback) {
        ApiRequest<GuestWiFiRentClosable> request = new ApiRequest.Builder<GuestWiFiRentClosable>()
                .method("GET").url("/s/guest_wifi/check_close_wifi")
                .addParam("router_id", routerId)
                .addParam("locale", region)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(GuestWiFiRentClosable.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Reads the charging mode with the same router_id and locale pair as checkCloseWifi.
     */
    public static ApiRequest<GuestWiFiChargeModeResult> getChargeMode(String routerId, String region,
            ApiRequest.Callback2<GuestWiFiChargeModeResult> callback) {
        ApiRequest<GuestWiFiChargeModeResult> request = new ApiRequest.Builder<GuestWiFiChargeModeResult>()
                .method("GET").url("/s/guest_wifi/get_charge_mode")
                .addParam("router_id", routerId)
                .addParam("locale", region)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(GuestWiFiChargeModeResult.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Writes the mode as its integer text under type; for example, chargeMode 2 sends type=2.
     */
    public static ApiRequest<BaseResponse> setChargeMode(String routerId, int chargeMode,
            ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST").url("/s/guest_wifi/set_charge_mode")
                .addParam("router_id", routerId)
                .addParam("type", String.valueOf(chargeMode))
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Takes the same parameters as getRecommendList except key. deviceId is sent as given, with no
     * fallback.
     */
    public static ApiRequest<RecommendResult> getRecommendTabList( String deviceId, String locale, String platForm, String clientChannel,
            String version, ApiRequest.Callback2<RecommendResult> callback) {
        ApiRequest<RecommendResult> request = new ApiRequest.Builder<RecommendResult>()
                .method("GET").url("/s/recommend/tab/list")
                .addParam("locale", locale)
                .addParam("platform", platForm)
                .addParam("clientChannel", clientChannel)
                .addParam("version", version)
                .deviceId(deviceId).policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(RecommendResult.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Hides one recommendation tab, named by featureId, for the router, using the shared empty-id
     * fallback.
     */
    public static ApiRequest<BaseResponse> ignoreRecommendTab(String deviceId, String featureId, ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && routerProvider.getRouterInfo() != null) {
            deviceId = routerProvider.getRouterInfo().routerPrivateId;
        }
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST").url("/s/recommend/tab/ignore")
                .addParam("featureId", featureId)
                .deviceId(deviceId).policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class).callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Uses REMOTE_ONLY rather than the TO_SERVER policy used elsewhere. The router's private id is
     * read without a null check, so router info must exist before this is called. Nothing is
     * returned, so the outcome reaches the caller only through the callback.
     */
    public static void registerClient(String clientId, String channel, String version, String locale,
            ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(ApiRequest.Policy.REMOTE_ONLY)
                .addParam("platform", "app")
                .addParam("clientId", clientId)
                .addParam("channel", channel)
                .addParam("version", version)
                .addParam("locale", locale)
                .url("/s/client/register")
                .deviceId(routerProvider.getRouterInfo().routerPrivateId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
    }

    /**
     * Counterpart of registerClient that sends only platform and clientId. It uses the same
     * REMOTE_ONLY policy and has the same requirement that router info is present.
     */
    public static void deregisterClient(String clientId,
            ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(ApiRequest.Policy.REMOTE_ONLY)
                .addParam("platform", "app")
                .addParam("clientId", clientId)
                .url("/s/client/deregister")
                .deviceId(routerProvider.getRouterInfo().routerPrivateId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
    }

    /**
     * Reads the full set of router settings from the get_all path. It returns nothing, so the
     * caller cannot keep hold of the request.
     */
    public static void getSettingBackup(ApiRequest.Callback2<SettingBackupResult> callback) {
        ApiRequest<SettingBackupResult> request = new ApiRequest.Builder<SettingBackupResult>()
                .method("GET")
                .url("/s/router_conf/get_all")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(SettingBackupResult.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
    }

    /**
     * Turns settings sync on or off, sending enable as 1 or 0; like getSettingBackup it returns
     * nothing.
     */
    public static void setSyncEnabled(boolean enable, ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .url("/s/router_conf/enable_sync")
                .addParam("enable", enable ? "1" : "0")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
    }

    /**
     * This method and the three after it take the router id from RouterBridge at build time,
     * rather than from an argument or routerProvider. They therefore act on whichever router the
     * bridge holds at call time, and its router info must be non-null.
     */
    public static ApiRequest<ActiveWindowResponse> getActiveWindow(ApiRequest
            .Callback2<ActiveWindowResponse> callback) {
        ApiRequest<ActiveWindowResponse> request = new ApiRequest.Builder<ActiveWindowResponse>()
                .method("GET")
                .url("/s/guest_wifi/get_active_window")
                .addParam("router_id", RouterBridge.getInstance().getRouterInfo().routerPrivateId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(ActiveWindowResponse.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Closes the active window for that same router, using POST with only router_id.
     */
    public static ApiRequest<BaseResponse> closeActiveWindow(ApiRequest
            .Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .url("/s/guest_wifi/close_active_window")
                .addParam("router_id", RouterBridge.getInstance().getRouterInfo().routerPrivateId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<ActiveStateResponse> getActiveState(
            ApiRequest.Callback2<ActiveStateResponse> callback) {
        ApiRequest<ActiveStateResponse> request = new ApiRequest.Builder<ActiveStateResponse>()
                .method("GET")
                .url("/s/guest_wifi/get_active_state")
                .addParam("router_id", RouterBridge.getInstance().getRouterInfo().routerPrivateId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(ActiveStateResponse.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }

    /**
     * Parses into ActiveWindowResponse like getActiveWindow, so both replies share one model.
     */
    public static ApiRequest<ActiveWindowResponse> checkFirstTime(
            ApiRequest.Callback2<ActiveWindowResponse> callback) {
        ApiRequest<ActiveWindowResponse> request = new ApiRequest.Builder<ActiveWindowResponse>()
                .method("GET")
                .url("/s/guest_wifi/check_first_time")
                .addParam("router_id", RouterBridge.getInstance().getRouterInfo().routerPrivateId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(ActiveWindowResponse.class)
                .callback(callback).build();
        RouterManager.getInstance(sContext).enqueueRequest(request);
        return request;
    }



    /*
     * The router's system calls under the names the binding and toolbox screens use (see
     * SystemApi).
     */

    public static ApiRequest<com.xiaomi.router.common.api.model.SystemResponseData.RouterInitInfo> getRouterInitInfo(String host, ApiRequest.Callback2<com.xiaomi.router.common.api.model.SystemResponseData.RouterInitInfo> callback) {
        // Forwards host and callback unchanged and returns the request SystemApi builds.
        return SystemApi.fetchInitInfoLocal(host, callback);
    }

    /**
     * Forwards deviceId and callback unchanged; the raw ApiRequest return type passes through
     * whatever SystemApi.getSystemInfo returns.
     */
    public static ApiRequest fetchRouterInfo(String deviceId, ApiRequest.Callback2<com.xiaomi.router.common.api.model.SystemResponseData.RouterInfoResponse> callback) {
        return SystemApi.getSystemInfo(deviceId, callback);
    }
}
