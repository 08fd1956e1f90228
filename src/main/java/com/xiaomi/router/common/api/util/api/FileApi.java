/*
 * Builds the app's file-related data-center requests and the router URLs used for download and
 * upload. Most methods put their arguments into a RequestParams and pass it, with a fixed number
 * and the callback, either to getRequest or to buildRequest with an HTTP method. Both helpers are
 * inherited from DataCenterApi, and the method returns the ApiRequest they produce. The URL
 * builders share one set of rules in buildRouterUrlForId: when the router is available they build
 * a direct address from the login pair's host and token, otherwise they fall back to the
 * RouterConstants API base URL. Several calls add getDeviceIdHash() as a token or secret.
 */
package com.xiaomi.router.common.api.util.api;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData.CameraInfoResult;
import com.xiaomi.router.common.api.model.FileResponseData.CameraStatusResult;
import com.xiaomi.router.common.api.model.FileResponseData.CreateFolderResponse;
import com.xiaomi.router.common.api.model.FileResponseData.DiskSyncStatus;
import com.xiaomi.router.common.api.model.FileResponseData.FileOperationResponse;
import com.xiaomi.router.common.api.model.FileResponseData.FolderSizeResponse;
import com.xiaomi.router.common.api.model.FileResponseData.GetAlbumInfoResponse;
import com.xiaomi.router.common.api.model.FileResponseData.GetFileListRepsponse;
import com.xiaomi.router.common.api.model.FileResponseData.GetImageInfoResponse;
import com.xiaomi.router.common.api.model.FileResponseData.GetMiddleThumbPathResponse;
import com.xiaomi.router.common.api.model.FileResponseData.GetMovieInfoResponse;
import com.xiaomi.router.common.api.model.FileResponseData.GetVideoInfoResponse;
import com.xiaomi.router.common.api.model.FileResponseData.PasterProgressResponse;
import com.xiaomi.router.common.api.model.FileResponseData.RouterVolumeList;
import com.xiaomi.router.common.api.model.FileResponseData.UnmountResponse;
import com.xiaomi.router.common.api.model.FileResponseData.UsbImportProgressResponse;
import com.xiaomi.router.common.api.model.FileResponseData.UsbImportableInfoResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.RequestParams;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.util.StringUtils;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;

public class FileApi extends DataCenterApi {

  /**
   * Each list is flattened by StringUtils.join with ';' as separator into one value for path, type
   * and movieIds, and rootPath is added as given; all of it goes through getRequest under number
   * 2.
   */
  public static ApiRequest<BaseResponse> requestFileBatch(List<String> pathList,
      List<Integer> typeList, List<String> fileList, String rootPath,
      TypedCallback<BaseResponse> callback) {
    return getRequest(2,
        RequestParams.create().putIfPresent("path", StringUtils.join(pathList, ";"))
            .putIfPresent("type", StringUtils.join(typeList, ";"))
            .putIfPresent("movieIds", StringUtils.join(fileList, ";"))
            .putIfPresent("rootPath", rootPath), callback);
  }

  @Deprecated
  public static ApiRequest<GetFileListRepsponse> getFileList(String path,
      TypedCallback<GetFileListRepsponse> callback) {
    RequestParams params = RequestParams.create().putIfPresent("path", path);
    // Unpaged listing of one path, sent as GET with number 3; getFileListPaged and
    // getFileListRange are the paged forms.
    return buildRequest("GET", 3, null, params, callback);
  }

  public static ApiRequest getFileListPaged(String path, int startPos, int len, String field,
      TypedCallback<GetFileListRepsponse> callback) {
    // Sends the page offset and length as Integer values with the path; unlike getFileListRange,
    // it also sends field and uses number 94.
    RequestParams params = RequestParams.create()
        .putIfPresent("startPos", Integer.valueOf(startPos))
        .putIfPresent("len", Integer.valueOf(len))
        .putIfPresent("field", field)
        .putIfPresent("path", path);
    return buildRequest("GET", 94, null, params, callback);
  }

  public static ApiRequest copyFiles(List<String> source, String target,
      TypedCallback<FileOperationResponse> callback) {
    // The source paths are joined with ';' into one value, and the device-id hash goes in as
    // token; moveFiles builds the same parameters under number 5.
    return getRequest(4,
        RequestParams.create().putIfPresent("token", getDeviceIdHash())
            .putIfPresent("source", StringUtils.join(source, ";"))
            .putIfPresent("target", target)
        , callback);
  }

  public static ApiRequest getBasicInfo(TypedCallback<BaseResponse> callback) {
    return getRequest(52, RequestParams.create(), callback);
  }

  /**
   * Builds an absolute download link from the non-local router URL, then appends the encoded
   * remote path and the device-id hash as secret.
   */
  public static String buildDownloadUrl(RouterListener routerListener, String remotePath) {
    String keyPath = "?path=";
    String keySecret = "&secret=";
    // local is false, so the token, when present, sits in the path as /;stok=TOKEN and not in a
    // query; that is why "?path=" can open the query string here.
    String downloadUrl = buildRouterUrl(routerListener, null, "/api/xqdatacenter/download", false);
    StringBuilder showUrl = new StringBuilder(downloadUrl);
    showUrl.append(keyPath);
    // URLEncoder.encode turns the whole path into one query value, so '/' and spaces are escaped
    // too: "/mnt/a b.mp4" becomes "%2Fmnt%2Fa+b.mp4".
    showUrl.append(URLEncoder.encode(remotePath));
    showUrl.append(keySecret);
    showUrl.append(getDeviceIdHash());
    return showUrl.toString();
  }

  /** Same as {@link #buildDownloadUrl(RouterListener, String)}. */
  public static String getDownloadUrl(RouterListener routerListener, String remotePath) {
    return buildDownloadUrl(routerListener, remotePath);
  }

  /**
   * Builds the same link as buildDownloadUrl, but the given host string is passed as the id whose
   * availability picks the URL shape; host and token still come from the default login pair.
   */
  public static String buildDownloadUrlWithHost(RouterListener routerListener, String host, String remotePath) {
    String keyPath = "?path=";
    String keySecret = "&secret=";
    String downloadUrl = buildRouterUrlForId(routerListener, null, "/api/xqdatacenter/download", false, host);
    StringBuilder showUrl = new StringBuilder(downloadUrl);
    showUrl.append(keyPath);
    showUrl.append(URLEncoder.encode(remotePath));
    showUrl.append(keySecret);
    showUrl.append(getDeviceIdHash());
    return showUrl.toString();
  }

  /**
   * Resolves a URL for the current router by passing its routerPrivateId as the id that
   * buildRouterUrlForId checks for availability.
   */
  protected static String buildRouterUrl(RouterListener l, String port, String path, boolean local) {
    return buildRouterUrlForId(l, port, path, local, l.getRouterInfo().routerPrivateId);
  }

  protected static String buildRouterUrlForId(RouterListener l, String port, String path, boolean local, String id) {
    if (l.isAvailable(id)) {
      // The pair's username serves as host and its password as token, taken from the default pair
      // whatever id was passed; a null pair acts like empty username and password.
      RouterListener.LoginPair pair = l.getDefaultLoginPair();
      String baseUrl;
      String host = (pair == null ? null : pair.getUsername());
      String token = (pair == null ? null : pair.getPassword());
      if (local) {
        if (TextUtils.isEmpty(host)) {
          baseUrl = path;
        } else {
          if (!TextUtils.isEmpty(port)) host = String.format("%s:%s", host, port);
          if (TextUtils.isEmpty(token)) {
            baseUrl = "http://" + host + path;
          } else {
            baseUrl = "http://" + host + path + "?stok=" + token + "&secret=" + getDeviceIdHash();
          }
        }
      } else {
        // The remote form always needs a host, so the default router address fills in when the
        // pair has none; the port is still appended if given.
        if (TextUtils.isEmpty(host)) host = RouterConstants.getDefaultRouterAddress();
        if (!TextUtils.isEmpty(port)) host = String.format("%s:%s", host, port);
        baseUrl = String.format("http://%s/cgi-bin/luci%s%s", host,
            TextUtils.isEmpty(token) ? "" : "/;stok=" + token, path);
      }
      return baseUrl;
    } else {
      // When the id isn't available, host, port and token are ignored; the non-local form gets an
      // extra "/r" before the path.
      return local ? RouterConstants.getApiBaseUrl() + path
          : RouterConstants.getApiBaseUrl() + "/r" + path;
    }
  }

  /**
   * Gives the same four URL shapes as buildRouterUrlForId, but host and token come from the login
   * pair stored for routerId, so a router other than the default one can be addressed; note that
   * routerId comes second in the parameter list.
   */
  protected static String buildRouterUrlWithId(RouterListener l, String routerId, String port, String path, boolean local) {
    if (l.isAvailable(routerId)) {
      RouterListener.LoginPair pair = l.getLoginPair(routerId);
      String baseUrl;
      String host = (pair == null ? null : pair.getUsername());
      String token = (pair == null ? null : pair.getPassword());
      if (local) {
        if (TextUtils.isEmpty(host)) {
          baseUrl = path;
        } else {
          if (!TextUtils.isEmpty(port)) host = String.format("%s:%s", host, port);
          if (TextUtils.isEmpty(token)) {
            baseUrl = "http://" + host + path;
          } else {
            baseUrl = "http://" + host + path + "?stok=" + token + "&secret=" + getDeviceIdHash();
          }
        }
      } else {
        if (TextUtils.isEmpty(host)) host = RouterConstants.getDefaultRouterAddress();
        if (!TextUtils.isEmpty(port)) host = String.format("%s:%s", host, port);
        baseUrl = String.format("http://%s/cgi-bin/luci%s%s", host,
            TextUtils.isEmpty(token) ? "" : "/;stok=" + token, path);
      }
      return baseUrl;
    } else {
      return local ? RouterConstants.getApiBaseUrl() + path
          : RouterConstants.getApiBaseUrl() + "/r" + path;
    }
  }

  public static String buildUploadUrl(RouterListener l) {
    return buildRouterUrl(l, "8198", "/upload", true); // never return null
  }

  /**
   * Returns null unless the listener reports a login and the default pair has both a username and
   * a password; otherwise it returns the same port-8198 local upload URL as buildUploadUrl.
   */
  public static String buildUploadUrlIfAuthed(RouterListener l) {
    if (l.isLoggedIn()) {
      RouterListener.LoginPair pair = l.getDefaultLoginPair();
      String user = (pair == null ? null : pair.getUsername());
      String password = (pair == null ? null : pair.getPassword());

      // Only the default pair's fields are checked here; buildRouterUrl still branches on
      // availability of the current router id, so a logged-in listener whose router is unavailable
      // gets the API-base form.
      if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(password)) {
        return buildRouterUrl(l, "8198", "/upload", true);
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Sends one source and one target path as given, with no joining and no token, unlike copyFiles
   * and moveFiles.
   */
  public static ApiRequest transferFile(String currentPath, String newFilePath, TypedCallback<BaseResponse> callback) {
    return getRequest(50,
        RequestParams.create().putIfPresent("source", currentPath)
            .putIfPresent("target", newFilePath),
        callback);
  }

  public static ApiRequest moveFiles(List<String> source, String target,
      TypedCallback<FileOperationResponse> callback) {
    return getRequest(5,
        RequestParams.create().putIfPresent("token", getDeviceIdHash())
            .putIfPresent("source", StringUtils.join(source, ";"))
            .putIfPresent("target", target)
        , callback);
  }

  /**
   * @param path 路径
   * @param callback TypedCallback<CreateFolderResponse>
   */
  public static ApiRequest createFolder(String path, TypedCallback<CreateFolderResponse> callback) {
    // createFolder also sends the device-id hash as token, as copyFiles and moveFiles do.
    return getRequest(6, RequestParams.create()
        .putIfPresent("path", path)
        .putIfPresent("token", getDeviceIdHash()), callback);
  }

  /**
   * 删除
   * @param path 路径
   */
  public static ApiRequest removeFile(String path, TypedCallback<BaseResponse> callback) {
    return getRequest(15, RequestParams.create().putIfPresent("path", path), callback);
  }

  /**
   * 路由器安全退出 path
   */
  public static ApiRequest unmountPath(String path, TypedCallback<UnmountResponse> callback) {
    return getRequest(78,
        RequestParams.create().putIfPresent("path", path), callback);
  }

  /**
   * 根据指定设备ID解除已映射的目录
   */
  public static ApiRequest unmountById(String deviceId, TypedCallback<UnmountResponse> callback) {
    return getRequest(114,
        RequestParams.create().putIfPresent("id", deviceId), callback);
  }

  public static ApiRequest listFolder(String path, TypedCallback<GetFileListRepsponse> callback) {
    return buildRequest("GET", 16,
        null, RequestParams.create().putIfPresent("path", path), callback);
  }

  /**
   * Sends the same offset and length as getFileListPaged but without field, under number 95.
   */
  public static ApiRequest getFileListRange(String path, int startPos, int len, TypedCallback<GetFileListRepsponse> callback) {
    return buildRequest("GET", 95, null,
        RequestParams.create().putIfPresent("startPos", Integer.valueOf(startPos))
            .putIfPresent("len", Integer.valueOf(len)).putIfPresent("path", path), callback);
  }

  public static ApiRequest getVolumeList(TypedCallback<RouterVolumeList> callback) {
    // Passes null params rather than an empty RequestParams, as getUsbImportableInfo and
    // getFolderSize also do; other calls that take no arguments pass RequestParams.create().
    return buildRequest("GET", 17, null, null, callback);
  }

  public static ApiRequest getPasterProgress(int taskId, TypedCallback<PasterProgressResponse> callback) {
    // The int taskId is boxed to an Integer before it is added.
    return buildRequest("GET", 30, null,
        RequestParams.create().putIfPresent("taskId", Integer.valueOf(taskId)), callback);
  }

  /**
   * 拉取图片列表 category = image
   * @param cursor 为空时传0
   * @param count 一页多少个图片
   * @param ts 时间戳
   * @param callback for  Response
   */
  public static ApiRequest getImageList(String rootPath, String cursor,
                                        int count, long ts,
                                        TypedCallback<GetImageInfoResponse> callback) {
    // The image and video list calls both use number 55 and build identical parameters apart from
    // category.
    RequestParams params = RequestParams.create().putIfPresent("category", "image")
        .putIfPresent("count", Integer.valueOf(count))
        .putIfPresent("ts", Long.valueOf(ts))
        .putIfPresent("rootPath", rootPath);
    // Cursor cases: null or "" sends cursor 0 and newCursor "0"; "25" sends cursor 25 and
    // newCursor "25"; "abc" sends no cursor and newCursor "abc".
    if (TextUtils.isEmpty(cursor)) {
      params.putIfPresent("cursor", Integer.valueOf(0));
    } else if (TextUtils.isDigitsOnly(cursor)) { // 如果是纯数字的话，使用cursor传参逻辑
      // A digit string must fit in an int, because Integer.parseInt throws NumberFormatException
      // otherwise.
      int cursorInt = Integer.parseInt(cursor);
      params.putIfPresent("cursor", Integer.valueOf(cursorInt));
    }

    // 新游标参数，总是传递
    params.put("newCursor", TextUtils.isEmpty(cursor) ? "0" : cursor);
    // newCursor carries the raw cursor string, so a non-numeric cursor reaches the request only
    // through that key.
    return buildRequest("GET", 55, null, params, callback);
  }

  /**
   * 拉取视频列表 category = video
   * @param cursor 为空时传0
   * @param count 一页多少个视频
   * @param ts 时间戳
   * @param callback for Response
   */
  public static ApiRequest getVideoList(String rootPath, String cursor,
                                        int count, long ts,
                                        TypedCallback<GetVideoInfoResponse> callback) {
    RequestParams params = RequestParams.create().putIfPresent("category", "video")
        .putIfPresent("count", Integer.valueOf(count))
        .putIfPresent("ts", Long.valueOf(ts))
        .putIfPresent("rootPath", rootPath);
    // Handles the cursor the same way as getImageList: empty sends 0, a digit string is parsed to
    // an int, and anything else is left only in newCursor.
    if (TextUtils.isEmpty(cursor)) {
      params.putIfPresent("cursor", Integer.valueOf(0));
    } else if (TextUtils.isDigitsOnly(cursor)) { // 如果是纯数字的话，使用cursor传参逻辑
      int cursorInt = Integer.parseInt(cursor);
      params.putIfPresent("cursor", Integer.valueOf(cursorInt));
    }

    // 新游标参数，总是传递
    params.put("newCursor", TextUtils.isEmpty(cursor) ? "0" : cursor);
    return buildRequest("GET", 55, null, params, callback);
  }

  /**
   * 获取视频详情 (指定视频时使用)
   * @param movieId 指定movieId
   * @param callback for Response
   */
  public static ApiRequest getMovieInfo(String rootPath, String movieId,
                                        TypedCallback<GetMovieInfoResponse> callback) {
    // Looks up one movie by its id within rootPath, as GET with number 58.
    RequestParams params = RequestParams.create().putIfPresent("movieId", movieId)
        .putIfPresent("rootPath", rootPath);
    return buildRequest("GET", 58, null, params, callback);
  }

  /**
   * 对指定目录触发扫描
   * @param path 指定路径
   * @param callback for Response
   */
  public static ApiRequest scanFolder(String path, TypedCallback<BaseResponse> callback) {
    // scanFolder and cancelScan both send only the path, under numbers 59 and 60.
    return getRequest(59,
        RequestParams.create().putIfPresent("path", path), callback);
  }

  /**
   * Cancels the router's copy (or move) under way; data-center call 28, as the older app's
   * cancelPaste.
   */
  public static ApiRequest cancelCopy(TypedCallback<BaseResponse> callback) {
    return getRequest(28, RequestParams.create(), callback);
  }

  /**
   * 停止对指定目录的扫描
   * @param path 指定路径
   * @param callback for Response
   */
  public static ApiRequest cancelScan(String path, TypedCallback<BaseResponse> callback) {
    return getRequest(60,
        RequestParams.create().putIfPresent("path", path), callback);
  }

  /**
   * 获取Usb视频导入进度
   * @param path 视频目录
   * @param callback for Response
   */
  public static ApiRequest getUsbImportProgress(String path, TypedCallback<UsbImportProgressResponse> callback) {
    // Polls import progress for one path, as GET with number 61.
    return buildRequest("GET", 61, null,
        RequestParams.create().putIfPresent("path", path), callback);
  }

  public static ApiRequest getUsbImportableInfo(TypedCallback<UsbImportableInfoResponse> callback) {
    return buildRequest("GET", 93, null, null, callback);
  }


  public static ApiRequest updateSharePaths(List<String> addPathList, List<String> delPathList,
      TypedCallback<BaseResponse> callback) {

    // Both arrays are always handed to putIfPresent; a null or empty list still yields an empty
    // JSONArray object for that key.
    RequestParams params = RequestParams.create();

    JSONArray addArray = new JSONArray();
    // Paths go into the array in list order, one element per entry, with duplicates kept.
    if (addPathList != null && addPathList.size() > 0) {
      for (String str : addPathList) {
        addArray.put(str);
      }
    }
    params.putIfPresent("addPaths", addArray);

    JSONArray delArray = new JSONArray();
    if (delPathList != null && delPathList.size() > 0) {
      for (String str : delPathList) {
        delArray.put(str);
      }
    }
    params.putIfPresent("delPaths", delArray);

    // Sent through getRequest with number 71, not as a GET through buildRequest.
    return getRequest(71, params, callback);
  }

/**
   * @param mac      路由器或AP mac地址
   * @param isAdd    添加或删除
   * @param isLogin  是否有登录路由器权限
   */
  public static ApiRequest bindDevice(String mac, boolean isAdd, boolean isLogin,
      TypedCallback<BaseResponse> callback) {
    // Both flags are boxed to Boolean before they are added next to the mac string.
    return getRequest(75, RequestParams.create().putIfPresent("mac", mac)
        .putIfPresent("isAdd", Boolean.valueOf(isAdd))
        .putIfPresent("isLogin", Boolean.valueOf(isLogin)), callback);
  }

  /**
   * Array paths go into a JSONArray in their given order; a null or empty array still sends an
   * empty JSONArray, as GET with number 83.
   */
  public static ApiRequest processPaths(String[] paths, TypedCallback<BaseResponse> callback) {
    JSONArray array = new JSONArray();
    if (paths != null && paths.length > 0) {
      for (String path : paths) {
        array.put(path);
      }
    }
    return buildRequest("GET", 83, null,
        RequestParams.create().putIfPresent("paths", array), callback);
  }

  public static ApiRequest getFolderSize(TypedCallback<FolderSizeResponse> callback) {
    return buildRequest("GET", 84, null, null, callback);
  }

  /**
   * @param path 当前图片的路径
   */
  public static ApiRequest getThumbnailPath(String path, TypedCallback<GetMiddleThumbPathResponse> callback) {
    // Asks for the thumbnail path of one image path, as GET with number 85.
    return buildRequest("GET", 85, null,
        RequestParams.create().putIfPresent("path", path), callback);
  }

  public static ApiRequest getCameraInfo(String cameraId, TypedCallback<CameraInfoResult> callback) {
    // cameraId keys all three camera calls; info (96) and status (97) are read by GET, and the
    // auto-import flag (98) is set through getRequest.
    return buildRequest("GET", 96, null,
        RequestParams.create().putIfPresent("cameraId", cameraId), callback);
  }
  public static ApiRequest getCameraStatus(String cameraId,
                                           TypedCallback<CameraStatusResult> callback) {
    return buildRequest("GET", 97, null,
        RequestParams.create().putIfPresent("cameraId", cameraId), callback);
  }
  public static ApiRequest setCameraAutoImport(String cameraId, boolean autoImportFlag, TypedCallback<BaseResponse> callback) {
    return getRequest(98,
        RequestParams.create().putIfPresent("cameraId", cameraId)
            .putIfPresent("autoImportFlag", Boolean.valueOf(autoImportFlag)), callback);
  }


  // Album API
  public static ApiRequest getAlbumInfo(String cursor, int count,
                                        long ts,
                                        TypedCallback<GetAlbumInfoResponse> callback) {
    // cursor goes in directly as newCursor, with no "0" substitute for an empty value and no
    // numeric cursor key, unlike getImageList.
    RequestParams params = RequestParams.create().putIfPresent("newCursor", cursor)
        .putIfPresent("count", Integer.valueOf(count))
        .putIfPresent("ts", Long.valueOf(ts));
    return buildRequest("GET", 102, null, params, callback);
  }
  public static ApiRequest getFolderImages(String folderPath, String cursor,
                                           int count, long ts,
                                           TypedCallback<GetImageInfoResponse> callback) {
    // newCursor is added with put rather than putIfPresent, in the same way getImageList adds its
    // newCursor.
    RequestParams params = RequestParams.create().putIfPresent("folderPath", folderPath)
        .put("newCursor", cursor)
        .putIfPresent("count", Integer.valueOf(count))
        .putIfPresent("ts", Long.valueOf(ts));
    return buildRequest("GET", 103, null, params, callback);
  }


  public static ApiRequest getDiskSyncStatus(TypedCallback<DiskSyncStatus> callback) {
    // Disk sync uses three numbers: 119 reads status by GET, while 120 (with an Integer type) and
    // 121 are sent as POST.
    return buildRequest("GET", 119,
        null, RequestParams.create(), callback);
  }

  public static ApiRequest setSyncType(int type, TypedCallback<BaseResponse> callback) {
    return buildRequest("POST", 120,
        null, RequestParams.create().putIfPresent("type", Integer.valueOf(type)), callback);
  }

  public static ApiRequest startDiskSync(TypedCallback<BaseResponse> callback) {
    return buildRequest("POST", 121,
        null, RequestParams.create(), callback);
  }

}
