/*
 * Turns the integer codes carried in router and server responses into named constants and gives
 * each a user-facing message. fromCode scans the constants for a matching code and falls back to
 * INVALID_RESPONSE. getMessage then looks the constant up in a static map. The static block fills
 * that map once, at class initialization, with strings read through GlobalData.getApp(), and
 * getMessage returns the generic unknown-error string when a constant has no entry. Each constant
 * also carries a mutable info slot written by setErrorInfo and read by getErrorInfo; because a
 * constant is a single shared instance, every caller sees the same slot.
 */
package com.xiaomi.router;

import com.xiaomi.router.application.GlobalData;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant pairs a name with one int code. Codes taken from response payloads and codes the
 * app invents share this one number space, so a new constant must use a number no other constant
 * holds; otherwise fromCode returns whichever of the two is declared first.
 */
public enum RouterError {
    /**
     * These are the smallest codes; -1 is the only negative one, and fromCode(-1) stops at this
     * first constant.
     */
    ERROR_DATACENTER_API_NOT_EXIST(-1),                             // 无此api
    ERROR_DATACENTER_MISSING_PARAMETER(1),                          // 缺少必要参数
    ERROR_DATACENTER_EMPTY_PARAMETER(2),                            // 参数为空
    ERROR_DATACENTER_ILLEGAL_PARAMETER(3),                          // 参数非法
    ERROR_DATACENTER_UNKNOWN_ERROR(4),                              // 未知错误

    /**
     * The file and storage codes run 1001 through 1055 without gaps, then jump to 1063 and to
     * 1068–1072. A code in a gap, such as 1060, has no constant and decodes to INVALID_RESPONSE.
     */
    ERROR_DATACENTER_FILE_DELETE_FORBIDDEN(1001),                   // 删除文件错误
    ERROR_DATACENTER_DIRECTORY_NOT_EXIST(1002),                     // 目录不存在
    ERROR_DATACENTER_TARGET_NOT_DIRECTORY(1003),                    // 目标位置所给值不是目录
    ERROR_DATACENTER_SOURCE_FILE_NOT_EXIST(1004),                   // 要复制的源文件不存在
    ERROR_DATACENTER_FILE_COPY_FORBIDDEN(1005),                     // 复制文件被禁止
    ERROR_DATACENTER_TARGET_PATH_INVALID(1006),                     // 目标位置路径不正确
    ERROR_DATACENTER_TARGET_FILE_EXIST(1007),                       // 目标位置已经存在同名文件
    ERROR_DATACENTER_FILE_MOVE_FORBIDDEN(1008),                     // 移动文件被禁止
    ERROR_DATACENTER_DIRECTORY_ALREADY_EXIST(1009),                 // 已经存在同名文件夹
    ERROR_DATACENTER_CREATE_DIRECTORY_FORBIDDEN(1010),              // 创建文件夹被禁止
    ERROR_DATACENTER_DIRECTORY_NOT_EMPTY(1011),                     // 要删除的文件夹不为空
    ERROR_DATACENTER_DIRECTORY_DELETE_FORBIDDEN(1012),              // 删除文件夹被禁止
    ERROR_DATACENTER_DIRECTORY_COPY_FORBIDDEN(1013),                // 复制文件夹被禁止
    ERROR_DATACENTER_DIRECTORY_MOVE_FORBIDDEN(1014),                // 移动文件夹被禁止
    ERROR_DATACENTER_THUMB_NOT_GENERATED(1015),                     // 缩略图还没生成
    ERROR_DATACENTER_NO_FORMATTED_STORAGE(1016),                    // 没找到已经格式化的磁盘
    ERROR_DATACENTER_STORAGE_FORMAT_ERROR(1017),                    // 磁盘格式错误
    ERROR_DATACENTER_SYSTEM_FOLDER_CANNOT_DELETE(1018),             // 系统目录不能删除
    ERROR_DATACENTER_SYSTEM_FOLDER_CANNOT_COPY(1019),               // 系统目录不能复制
    ERROR_DATACENTER_SYSTEM_FOLDER_CANNOT_MOVE(1020),               // 系统目录不能移动
    ERROR_DATACENTER_NO_DEVICE_MOUNTED(1021),                       // 没有已经挂载的设备
    ERROR_DATACENTER_DEVICE_BUSY(1022),                             // 设备被占用
    ERROR_DATACENTER_DEVICE_UNMOUNT_FAILED(1023),                   // 卸载失败
    ERROR_DATACENTER_TARGET_DIRECTORY_NOT_EXIST(1024),              // 目标目录不存在
    ERROR_DATACENTER_ILLEGAL_ACCOUNT(1025),                         // 非法账户
    ERROR_DATACENTER_LACK_OF_SPACE(1026),                           // 空间不足
    ERROR_DATACENTER_SYBEDOR_SERVER_CANNOT_CONNECT(1027),           // 不能连接上快盘服务器
    ERROR_DATACENTER_SYBEDOR_AUTH_FAILED(1028),                     // 授权失败
    ERROR_DATACENTER_SYBEDOR_ACCOUNT_RUNNING(1029),                 // 快盘账号已经被启动
    ERROR_DATACENTER_SYBEDOR_DISABLE_ACCOUNT_FAILED(1030),          // 停用快盘用户失败
    ERROR_DATACENTER_SYBEDOR_UID_INVALID(1031),                     // 快盘用户id无效
    ERROR_DATACENTER_SYBEDOR_SOME_RESULT_INVALID(1032),             // 部分结果无效
    ERROR_DATACENTER_SYBEDOR_NOT_CURRENT_SYNC_PATH(1033),           // 不是快盘当前同步中的路径
    ERROR_DATACENTER_SYBEDOR_ALL_RESULT_INVALID(1034),              // 全部结果无效
    ERROR_DATACENTER_SYBEDOR_CLIENT_CANNOT_CONNECT(1035),           // 不能连接上快盘客户端
    ERROR_DATACENTER_CANNOT_COPY_TO_SELF(1036),                     // 不能复制到自己
    ERROR_DATACENTER_CANNOT_MOVE_TO_SELF(1037),                     // 不能移动到自己
    ERROR_DATACENTER_FILE_NOT_EXIST(1038),                          // 操作的文件不存在
    ERROR_DATACENTER_SYBEDOR_SYNC_ACCOUNT_NOT_EXIST(1039),          // 快盘同步账户不存在
    ERROR_DATACENTER_NO_SPACE_LEFT(1040),                           // 磁盘空间不够
    ERROR_DATACENTER_RESTORE_FACTORY_FAILED(1041),                  // 恢复出厂设置失败
    ERROR_DATACENTER_SYSTEM_DEVICE_CANNOT_UNMOUNT(1042),            // 系统磁盘不能卸载
    ERROR_DATACENTER_NO_SUCH_FILE_OR_DIRECTORY(1043),               // 没有此文件或目录
    ERROR_DATACENTER_PERMISSION_READONLY(1044),                     // 只读权限
    ERROR_DATACENTER_EXCEED_RECURSION_LIMITATION(1045),             // 超过文件夹递归深度限制
    ERROR_DATACENTER_ANOTHER_COPY_TASK(1046),                       // 已有另一个复制任务
    ERROR_DATACENTER_SYBEDOR_NEED_XM_OAUTH(1047),                   // 需要先进行 OAuth 授权登录
    ERROR_DATACENTER_SYBEDOR_INVALID_MOBILE_NUMBER(1048),           // 无效的手机号码
    ERROR_DATACENTER_SYBEDOR_MOBILE_HAVE_BIND_ANOTHER_ACCOUNT(1049),// 该手机号已绑定其他账号
    ERROR_DATACENTER_SYBEDOR_ACCOUNT_HAVE_BIND_MOBILE_NUMBER(1050), // 该账号已绑定手机号码
    ERROR_DATACENTER_SYBEDOR_SEND_SMS_FAILED(1051),                 // 发送验证短信失败
        ERROR_DATACENTER_SYBEDOR_INVALID_VERIFY_CODE(1052),             // 无效的验证码
    ERROR_DATACENTER_SYBEDOR_DB_ERROR(1053),                        // 数据库问题
    ERROR_DATACENTER_SYBEDOR_NETWORK_ERROR(1054),                   // 网络问题
    ERROR_DATACENTER_SYBEDOR_CONNECT_TIMEOUT(1055),                 // 超时

    ERROR_DATACENTER_INVALID_FILE_NAME(1063),                       // 无效的文件名或文件夹名
    ERROR_DATACENTER_PACKAGE_DAMAGED(1068),                         // 文件包损坏
    ERROR_DATACENTER_WRITE_PROTECTION(1069),                        // 写保护
    ERROR_DATACENTER_FORMAT_NOT_SUPPORT(1070),                      // 不支持的格式
    ERROR_DATACENTER_NOT_EXIST_EXT_DEVICE(1071),                    // 外部设备不存在
    ERROR_DATACENTER_UDISK_TOO_LOW(1072),                           // U盘过低

    // **************************************************************************
    // 所有系统类错误，前缀使用ERROR_SYSTEM_
    ERROR_SYSTEM_SETTING_FAILED(1501),                              // 系统设置失败
    ERROR_SYSTEM_EMPTY_PARAMETER(1502),                             // 参数为空
    ERROR_SYSTEM_ANOTHER_SETTING_FAILED(1503),                      // 其它设置失败
    ERROR_SYSTEM_CHECK_UPDATE_FAILED(1504),                         // 检查更新失败
    ERROR_SYSTEM_FILE_DOWNLOAD_FAILED(1505),                        // 升级文件下载失败
    ERROR_SYSTEM_NO_USEFUL_UPDATE(1506),                            // 没有可用的更新
    ERROR_SYSTEM_FILE_NOT_EXIST_OR_DAMAGE(1507),                    // 升级文件不存在或文件损坏
    ERROR_SYSTEM_ILLEGAL_MAC_ADDRESS(1508),                         // mac地址非法
    ERROR_SYSTEM_FILE_UPLOAD_FAILED(1509),                          // 上传升级文件失败
    ERROR_SYSTEM_ANOTHER_FILE_NOT_EXIST_OR_DAMAGE(1510),
    ERROR_SYSTEM_UNSUPPORTED_LANGUAGE(1511),                        // 不支持的语言
    ERROR_SYSTEM_ANOTHER_FILE_UPLOAD_FAILED(1512),
    ERROR_SYSTEM_RECOVER_CONFIG_FAILED(1513),                       // 恢复配置失败
    ERROR_SYSTEM_SET_ROUTER_NAME_FAILED(1514),                      // 修改路由器名称失败
    ERROR_SYSTEM_SET_ROUTER_PASSWORD_FAILED(1515),                  // 修改路由器密码失败
    ERROR_SYSTEM_SET_WIFI_FAILED(1516),                             // 修改Wi-Fi失败
    ERROR_SYSTEM_SET_WIFI_PASSWORD_FAILED(1517),                    // 修改Wi-Fi密码失败
    ERROR_SYSTEM_SET_WAN_FAILED(1518),                              // 修改外部网络设置失败
    ERROR_SYSTEM_INITIALIZE_FAILED(1519),                           // 初始化失败
    ERROR_SYSTEM_WIFI_PASSWORD_LESS_THAN_8(1520),                   // 无线密码太短
    ERROR_SYSTEM_WIFI_PASSWORD_8_TO_63(1521),
    ERROR_SYSTEM_WIFI_PASSWORD_5_OR_13(1522),                       // 密码字符个数必须为5或13
    ERROR_SYSTEM_ERROR_PARAMETER(1523),                             // PARAMETER错误
    ERROR_SYSTEM_CANNOT_CHECK_NETWORK_TYPE(1524),                   // 无法判断上网方式
    ERROR_SYSTEM_ILLEGAL_IP_ADDRESS(1525),                          // IP地址非法
    ERROR_SYSTEM_WAN_AND_LAN_SAME_SEGMENT(1526),                    // 外部网络和局域网在同一网段
    ERROR_SYSTEM_ILLEGAL_LAN_IP_ADDRESS(1527),                      // 局域网IP地址非法
    ERROR_SYSTEM_EMPTY_NAME_OR_PASSWORD(1528),                      // 账户名或密码为空
    ERROR_SYSTEM_WAN_SETTING_FAILED(1529),                          // 外部网络设置失败
    ERROR_SYSTEM_ILLEGAL_STATIC_IP_ADDRESS(1530),                   // 静态IP地址非法
    ERROR_SYSTEM_ILLEGAL_MASK_ADDRESS(1531),                        // 掩码非法
    ERROR_SYSTEM_ILLEGAL_GATEWAY(1532),                             // 网关非法
    ERROR_SYSTEM_ILLEGAL_WAN_IP_ADDRESS(1533),                      // 外部网络ip地址非法
    ERROR_SYSTEM_START_ADDRESS_LESS_THAN_END(1534),                 // 开始地址小于结束地址
    ERROR_SYSTEM_ILLEGAL_IP_RANGE(1535),                            // IP范围非法
    ERROR_SYSTEM_DHCP_RENT_TIME(1536),                              // 错误的dhcp租约期
    ERROR_SYSTEM_ILLEGAL_PARAMETER(1537),                           // ILLEGAL PARAMETER
    ERROR_SYSTEM_LOGIN_FAILED(1538),                                // 登录失败
    ERROR_SYSTEM_CANNOT_ACQUIRE_USER_INFORMATION(1539),             // 无法读取用户信息
    ERROR_SYSTEM_REQUEST_FAILED(1540),                              // REQUEST FAILED
    ERROR_SYSTEM_BIND_ROUTER_FAILED(1541),                          // BIND ROUTER FAILED
    ERROR_SYSTEM_ROUTER_NOT_BIND_REMOTE_ACCOUNT(1542),              // ROUTER NOT BIND REMOTE ACCOUNT
    ERROR_SYSTEM_ACQUIRE_DEVICE_LIST_FAILED(1543),                  // GET DEVICE LIST FAILED
    ERROR_SYSTEM_ACQUIRE_PLUGIN_LIST_FAILED(1544),                  // 获取插件列表失败
    ERROR_SYSTEM_ENABLE_PLUGIN_FAILED(1545),                        // 开启插件失败
    ERROR_SYSTEM_DISABLE_PLUGIN_FAILED(1546),                       // 关闭插件失败
    ERROR_SYSTEM_ACQUIRE_PLUGIN_INFORMATION_FAILED(1547),           // 获取插件信息失败
    ERROR_SYSTEM_ACCOUNT_PERMISSION(1548),                          // 账户权限不足
    ERROR_SYSTEM_REMOTE_ACCOUNT_UNBIND(1549),                       // 远程账号未绑定
    ERROR_SYSTEM_UNBIND_FAILED(1550),                               // 解绑路由器失败
    ERROR_SYSTEM_ANOTHER_ACQUIRE_DEVICE_LIST_FAILED(1551),          // DEVICE LIST FAILED
    ERROR_SYSTEM_OLD_PASSWORD_UNCORRECTED(1552),                    // 旧的路由器密码不正确
    ERROR_SYSTEM_ILLEGAL_NEW_PASSWORD(1553),                        // 新的路由器密码非法
    ERROR_SYSTEM_FILE_VERIFY_FAILED(1554),                          // 升级文件校验失败
    ERROR_SYSTEM_BURNING_FAILED(1555),                              // 烧录失败

    /**
     * The system codes jump from 1555 to 1568 and 1577, so a response code such as 1560 decodes to
     * INVALID_RESPONSE.
     */
    ERROR_SYSTEM_ROM_FLASHING(1568),                                // 正在刷写 ROM
    ERROR_SYSTEM_NEED_REBOOT(1577),                                 // 需要重启路由器

    /**
     * Its code, 403, lies outside the 15xx range this constant is listed with, but fromCode
     * matches by value only, so its position in the list has no effect on lookup; a response code
     * of 403 decodes to this constant.
     */
    ERROR_SYSTEM_ROM_UPGRADE(403),


    // **************************************************************************
    // 离线下载服务错误
    ERROR_DATACENTER_DOWNLOAD_INVALID_ID(2001),                     // 任务id错误
    /**
     * Download codes are contiguous from 2001 to 2016, and only 2012, 2013 and 2016 receive text
     * in the static block.
     */
    ERROR_DATACENTER_DOWNLOAD_OPERATION_FAILED(2002),               // 操作失败
    ERROR_DATACENTER_DOWNLOAD_DOWNLOAD_FAILED(2003),                // 下载失败
    ERROR_DATACENTER_DOWNLOAD_CURL_INIT_FAILED(2004),               // curl初始化错误
    ERROR_DATACENTER_DOWNLOAD_PAUSE_FAILED(2005),                   // 暂停失败
    ERROR_DATACENTER_DOWNLOAD_RESUME_FAILED(2006),                  // 恢复失败
    ERROR_DATACENTER_DOWNLOAD_STOP_FAILED(2007),                    // 停止失败
    ERROR_DATACENTER_DOWNLOAD_LACK_OF_SPACE(2008),                  // 磁盘空间不足
    ERROR_DATACENTER_DOWNLOAD_INVALID_URL(2009),                    // 无效的下载地址
    ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL(2010),                  // 重复的下载地址
    ERROR_DATACENTER_DOWNLOAD_DATABASE(2011),                       // 数据库错误
    ERROR_DATACENTER_DOWNLOAD_TASK_LIMIT(2012),                     // 任务下载上限
    ERROR_DATACENTER_DOWNLOAD_THUNDER_ENGINE(2013),                 // 迅雷内核错误
    ERROR_DATACENTER_DOWNLOAD_THUNDER_TIMEOUT(2014),                // 迅雷内核超时
    ERROR_DATACENTER_DOWNLOAD_THUNDER_NOT_CONNECT(2015),            // 迅雷内核未连接
    ERROR_DATACENTER_DOWNLOAD_THUNDER_INVALID_URL(2016),            // 迅雷内核错误的下载地址

    /**
     * Plugin codes are not listed in numeric order, since 2501 follows 2508. Declaration order
     * matters only for values() and ordinal(), not for lookup, because fromCode compares each
     * code.
     */
    ERROR_DATACENTER_PLUGIN_ALREADY_INSTALLED(2507),                // 该插件已安装
    ERROR_DATACENTER_PLUGIN_INVALIDATE_SIGN(2508),                  // 无效的插件签名
    ERROR_DATACENTER_PLUGIN_LOCAL_INSTALL_ERROR(2501),              // 本地插件安装失败
    ERROR_DATACENTER_PLUGIN_INSTALL_ERROR(2510),                     // 插件安装失败
    ERROR_DATACENTER_PLUGIN_ROM_SDK_TOO_LOW(2513),                  // 路由器的SDK版本过低
    ERROR_DATACENTER_PLUGIN_UNMOUNT_ERROR(2514),                    // 插件unmount异常
    ERROR_DATACENTER_PLUGIN_PREUNINSTALL_ERROR(2528),               // 插件卸载前处理失败

    /**
     * Neither 3900 nor 3901 has a message entry, so getMessage gives the unknown-error text for
     * both.
     */
    ERROR_SERVER_INVITATION_EXCEED_LIMIT(3900),                     // 邀请数目已满
    ERROR_SERVER_INVITATION_ALREADY_ADMIN(3901),                    // 该用户已经是路由器的管理员

    // 以下是自定义错误, 不是从任何地方获取
    INVALID_USER_OR_PASSWORD(5000),                                 // 用户名或密码错误
    INVALID_TOKEN(5001),                                            // 无效的Token， 需要重新登录
    INVALID_RESPONSE(5002),                                         // 无效的回应
    /**
     * NOT_INITED, INITED_AND_PASSPORT_BOUND and INITED_NO_PASSPORT_BOUND have no putMessage entry,
     * so showing getMessage for any of them yields the unknown-error text.
     */
    NOT_INITED(5003),                                               // 未初始化
    INITED_AND_PASSPORT_BOUND(5004),                                // 已初始化, 并已经绑定 passport 账号
    INITED_NO_PASSPORT_BOUND(5005),                                 // 已初始化, 但未绑定 passport 账号
    NOT_XIAOQIANG(5006),                                            // 不是支持的路由器
    NOT_REACHABLE(5007),                                            // 设备不可达
    UNSUPPORTED_OPERATION_IN_REMOTE(5008),                          // 远程不支持的操作
    UNCOMPLETED_DOWNLOAD_FILE(5009),                                // 下载未完成的文件
    UNSUPPORTED_FILE_OPEN_TEMPORARILY(5010),                        // 暂不支持打开的文件
    FILE_DOWNLOAD_FAILED_BEFORE_OPEN(5011),                         // 下载失败无法打开
    CREATE_FOLDER_CURRENT_PATH_EMPTY(5012),                         // 创建文件夹时当前路径为空
    INVALID_DOWNLOAD_TARGET_PATH(5013),                             // 无效的下载目标路径
    UNSUPPORTED_IN_LOCAL_ACCOUNT(5014),                             // 本地账号下，暂不支持该功能
    REMOTE_SERVER_FAILED(5015),
    COMPRESS_ERROR(5016),
    NO_SAVED_PASSPORT_ACCOUNT(5017),                                // 没有保存的 passport 账户信息
    PASSPORT_ACCOUNT_LOGIN_FAILED(5018),                            // passport 账号登录失败
    PASSPORT_HAVE_NOT_BIND_ROUTER(5019),                            // passport 账号没有绑定路由器
    PASSPORT_GET_ADMIN_ROUTERS_FAILED(5020),                        // 获取管理路由器失败
    GET_ROUTER_BIND_INFO_FAILED(5021),                              // 获取路由器绑定信息失败
    MIIO_SMART_CONFIG_5G_ERROR(5022),                               //检测到Wi-Fi网络为5GHz频段，请连接到2.4GHz频段的Wi-Fi
    UPLOAD_TO_ROUTER_FAILED(5023),                                  // 上传数据至路由器失败
    UNSUPPORTED_WIFI_ACCESS_MODE(5024),                             // 不支持Wi-Fi认证方式
    /**
     * NONE is declared between 5024 and 5025 but its code is 0. getMessage(NONE) returns the
     * unknown-error text because no entry exists for it, so a caller that shows a message for
     * every result would show that text on success.
     */
    NONE(0),                                                        // no error: the response's code was 0
    ERROR_NETWORK(5025),                                            // the request did not reach the router or the server
    ERROR_UNKNOWN(5026),                                            // a failure that carries no code
    PARSE_ERROR(5027),                                              // the response could not be parsed
    ;

    /**
     * Holds the wire code given to the constructor. It never changes afterwards and is the only
     * thing fromCode compares.
     */
    private int mCode;
    /**
     * Extra data for each constant, starting as null. Each enum constant exists once per class
     * loader, so whatever one caller stores here is what every other holder of that constant reads
     * back until it is replaced.
     */
    private Object mErrorInfo;

    /**
     * Enum constructors run once per constant, in declaration order, during class initialization
     * and before the messages map and the static block are set up.
     */
    private RouterError(int code) {
        mCode = code;
        // The explicit null matches the field default; setErrorInfo is the only later writer.
        mErrorInfo = null;
    }

    /**
     * Returns the number the constant was declared with, for example 1005 for
     * ERROR_DATACENTER_FILE_COPY_FORBIDDEN. This is the same value fromCode matches on.
     */
    public int getCode() {
        return mCode;
    }

    // 可设置错误信息，主要用于获取错误相关信息
    public void setErrorInfo(Object info) {
        // The reference is stored as given and replaces any earlier value on this constant for all
        // callers. Passing null clears it.
        mErrorInfo = info;
    }

    // 获取错误信息
    public Object getErrorInfo() {
        // Returns the last value stored through setErrorInfo on this constant, or null if none was
        // set. Because the constant is shared, that value may have come from an unrelated call
        // site.
        return mErrorInfo;
    }

    /**
     * Only the static block below fills this map. Its declaration must stay above that block,
     * because Java runs static initializers in textual order; moved below, the map would still be
     * null when putMessage first runs.
     */
    private static Map<RouterError, String> messages = new HashMap<RouterError, String>();
    /**
     * A later put for the same constant replaces the earlier one. Several constants may share one
     * string, as the plugin entries do.
     */
    private static void putMessage(RouterError error, String message) {
        messages.put(error, message);
    }

    /**
     * @param error - 错误类型.
     * @return 错误相关的提示信息, 可以直接显示给用户. 如果错误种类不存在, 则返回相应的系统未知错误.
     */
    public static String getMessage(RouterError error) {
        // HashMap.get returns null both for a constant with no entry and for a null argument, so
        // getMessage(null) also yields the unknown-error text instead of throwing.
        String message = messages.get(error);
        if (message == null) {
            // This fallback is fetched from resources on every call, while mapped messages were
            // fetched once during class initialization. Only this path therefore reflects the
            // resources current at call time.
            return GlobalData.getApp().getString(R.string.ROUTERERROR_SYSTEM_UNKNOWN_ERROR);
        } else {
            return message;
        }
    }

    /**
     * Linear scan over values(), which returns a fresh copy of the array on every call. Codes the
     * app raises itself (5000 and up) are matched as well, so a response carrying one of those
     * numbers decodes as the app-side error, and 0 decodes as NONE. Any code with no constant, for example 1056,
     * yields INVALID_RESPONSE rather than null.
     */
    public static RouterError fromCode(int code) {
        // The scan returns at the first constant whose code matches, in declaration order. For
        // example, fromCode(1005) stops at ERROR_DATACENTER_FILE_COPY_FORBIDDEN, while a miss
        // visits every constant before falling through.
        RouterError[] errors = values();
        for (RouterError e : errors) {
            if (e.getCode() == code) {
                return e;
            }
        }
        // A miss is folded into INVALID_RESPONSE, so callers cannot tell an unknown code from a
        // genuine INVALID_RESPONSE (code 5002). getMessage gives the unknown-error text for both.
        return INVALID_RESPONSE;
    }

    @Override
    public String toString() {
        // Printing or concatenating a constant shows only its number, for example "code 1005" for
        // ERROR_DATACENTER_FILE_COPY_FORBIDDEN. name() still returns the identifier, and valueOf
        // matches against name(), not against this string.
        return String.format("code %d", mCode);
    }

    // 填充错误信息
    static {
        // Runs once, the first time any part of RouterError is used, and calls
        // GlobalData.getApp().getString for every entry. If getApp() returned null here, that
        // first use would throw, the enum would fail to initialize, and later uses would throw
        // NoClassDefFoundError. The text is captured in the locale active at that moment.
        putMessage(ERROR_DATACENTER_API_NOT_EXIST, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_API_NOT_EXIST));
        putMessage(ERROR_DATACENTER_MISSING_PARAMETER, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_MISSING_PARAMETER));
        putMessage(ERROR_DATACENTER_EMPTY_PARAMETER, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_EMPTY_PARAMETER));
        putMessage(ERROR_DATACENTER_ILLEGAL_PARAMETER, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_ILLEGAL_PARAMETER));
        putMessage(ERROR_DATACENTER_UNKNOWN_ERROR, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_UNKNOWN_ERROR));

        // Not every constant gets an entry. For example, ERROR_DATACENTER_TARGET_PATH_INVALID,
        // ERROR_DATACENTER_DIRECTORY_NOT_EMPTY and ERROR_DATACENTER_SYBEDOR_SERVER_CANNOT_CONNECT
        // are absent, so getMessage shows the generic unknown-error text for them.
        putMessage(ERROR_DATACENTER_FILE_DELETE_FORBIDDEN, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_FILE_DELETE_FORBIDDEN));
        putMessage(ERROR_DATACENTER_DIRECTORY_NOT_EXIST, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_DIRECTORY_NOT_EXIST));
        putMessage(ERROR_DATACENTER_TARGET_NOT_DIRECTORY, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_TARGET_NOT_DIRECTORY));
        putMessage(ERROR_DATACENTER_SOURCE_FILE_NOT_EXIST, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_SOURCE_FILE_NOT_EXIST));
        putMessage(ERROR_DATACENTER_FILE_COPY_FORBIDDEN, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_FILE_COPY_FORBIDDEN));
        putMessage(ERROR_DATACENTER_TARGET_FILE_EXIST, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_TARGET_FILE_EXIST));
        putMessage(ERROR_DATACENTER_FILE_MOVE_FORBIDDEN, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_FILE_MOVE_FORBIDDEN));
        putMessage(ERROR_DATACENTER_DIRECTORY_ALREADY_EXIST, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_DIRECTORY_ALREADY_EXIST));
        putMessage(ERROR_DATACENTER_CREATE_DIRECTORY_FORBIDDEN, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_CREATE_DIRECTORY_FORBIDDEN));
        putMessage(ERROR_DATACENTER_DIRECTORY_DELETE_FORBIDDEN, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_DIRECTORY_DELETE_FORBIDDEN));
        putMessage(ERROR_DATACENTER_DIRECTORY_COPY_FORBIDDEN, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_DIRECTORY_COPY_FORBIDDEN));
        putMessage(ERROR_DATACENTER_DIRECTORY_MOVE_FORBIDDEN, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_DIRECTORY_MOVE_FORBIDDEN));
        putMessage(ERROR_DATACENTER_NO_FORMATTED_STORAGE, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_NO_FORMATTED_STORAGE));
        putMessage(ERROR_DATACENTER_STORAGE_FORMAT_ERROR, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_STORAGE_FORMAT_ERROR));
        putMessage(ERROR_DATACENTER_DEVICE_BUSY, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_DEVICE_BUSY));
        putMessage(ERROR_DATACENTER_DEVICE_UNMOUNT_FAILED, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_DEVICE_UNMOUNT_FAILED));
        putMessage(ERROR_DATACENTER_TARGET_DIRECTORY_NOT_EXIST, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_TARGET_DIRECTORY_NOT_EXIST));
        putMessage(ERROR_DATACENTER_ILLEGAL_ACCOUNT, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_ILLEGAL_ACCOUNT));
        putMessage(ERROR_DATACENTER_LACK_OF_SPACE, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_LACK_OF_SPACE));
        putMessage(ERROR_DATACENTER_CANNOT_COPY_TO_SELF, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_CANNOT_COPY_TO_SELF));
        putMessage(ERROR_DATACENTER_CANNOT_MOVE_TO_SELF, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_CANNOT_MOVE_TO_SELF));
        putMessage(ERROR_DATACENTER_FILE_NOT_EXIST, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_FILE_NOT_EXIST));
        putMessage(ERROR_DATACENTER_NO_SPACE_LEFT, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_NO_SPACE_LEFT));
        putMessage(ERROR_DATACENTER_RESTORE_FACTORY_FAILED, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_RESTORE_FACTORY_FAILED));
        putMessage(ERROR_DATACENTER_SYSTEM_DEVICE_CANNOT_UNMOUNT, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_SYSTEM_DEVICE_CANNOT_UNMOUNT));
        putMessage(ERROR_DATACENTER_NO_SUCH_FILE_OR_DIRECTORY, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_NO_SUCH_FILE_OR_DIRECTORY));
        putMessage(ERROR_DATACENTER_PERMISSION_READONLY, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_PERMISSION_READONLY));
        putMessage(ERROR_DATACENTER_EXCEED_RECURSION_LIMITATION, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_EXCEED_RECURSION_LIMITATION));
        putMessage(ERROR_DATACENTER_ANOTHER_COPY_TASK, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_ANOTHER_COPY_TASK));
        putMessage(ERROR_DATACENTER_INVALID_FILE_NAME, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_INVALID_FILE_NAME));
        putMessage(ERROR_DATACENTER_PACKAGE_DAMAGED, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_PACKAGE_DAMAGED));
        putMessage(ERROR_DATACENTER_WRITE_PROTECTION, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_WRITE_PROTECTION));
        putMessage(ERROR_DATACENTER_FORMAT_NOT_SUPPORT, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_FORMAT_NOT_SUPPORT));
        putMessage(ERROR_DATACENTER_NOT_EXIST_EXT_DEVICE, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_NOT_EXIST_EXT_DEVICE));
        putMessage(ERROR_DATACENTER_UDISK_TOO_LOW, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_UDISK_TOO_LOW));

        // Of the SYBEDOR codes 1027–1055, only these seven get text: 1048–1052, 1054 and 1055. The
        // others, for example 1053, fall back to the unknown-error string.
        putMessage(ERROR_DATACENTER_SYBEDOR_INVALID_MOBILE_NUMBER, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_SYBEDOR_INVALID_MOBILE_NUMBER));
        putMessage(ERROR_DATACENTER_SYBEDOR_MOBILE_HAVE_BIND_ANOTHER_ACCOUNT, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_SYBEDOR_MOBILE_HAVE_BIND_ANOTHER_ACCOUNT));
        putMessage(ERROR_DATACENTER_SYBEDOR_ACCOUNT_HAVE_BIND_MOBILE_NUMBER, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_SYBEDOR_ACCOUNT_HAVE_BIND_MOBILE_NUMBER));
        putMessage(ERROR_DATACENTER_SYBEDOR_SEND_SMS_FAILED, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_SYBEDOR_SEND_SMS_FAILED));
        putMessage(ERROR_DATACENTER_SYBEDOR_INVALID_VERIFY_CODE, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_SYBEDOR_INVALID_VERIFY_CODE));
        putMessage(ERROR_DATACENTER_SYBEDOR_NETWORK_ERROR, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_SYBEDOR_NETWORK_ERROR));
        putMessage(ERROR_DATACENTER_SYBEDOR_CONNECT_TIMEOUT, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_SYBEDOR_CONNECT_TIMEOUT));

        // Only four codes in the 15xx system group get text in this block: 1552, 1553, 1568 and
        // 1577. The rest, such as 1516, make getMessage return the generic unknown-error string.
        putMessage(ERROR_SYSTEM_OLD_PASSWORD_UNCORRECTED, GlobalData.getApp().getString(R.string.ROUTERERROR_SYSTEM_OLD_PASSWORD_UNCORRECTED));
        putMessage(ERROR_SYSTEM_ILLEGAL_NEW_PASSWORD, GlobalData.getApp().getString(R.string.ROUTERERROR_SYSTEM_ILLEGAL_NEW_PASSWORD));

        // The resource names used here differ from the constant names, so search by constant when
        // changing one of these three messages.
        putMessage(ERROR_DATACENTER_DOWNLOAD_TASK_LIMIT, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_NO_TASK_LIMJIT));
        putMessage(ERROR_DATACENTER_DOWNLOAD_THUNDER_ENGINE, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_THUNDER_ENGINE));
        putMessage(ERROR_DATACENTER_DOWNLOAD_THUNDER_INVALID_URL, GlobalData.getApp().getString(R.string.ROUTERERROR_DATACENTER_NO_THUNDER_URL));


        // 程序内的错误
        putMessage(INVALID_RESPONSE, GlobalData.getApp().getString(R.string.ROUTERERROR_SYSTEM_UNKNOWN_ERROR));
        // These six entries pass integer literals to getString(int) instead of R.string fields.
        // The literals are not tied to R at compile time, so they must keep matching the resource
        // ids generated for the build.
        putMessage(UNSUPPORTED_OPERATION_IN_REMOTE, GlobalData.getApp().getString(2131231595));
        putMessage(UNCOMPLETED_DOWNLOAD_FILE, GlobalData.getApp().getString(2131231596));
        putMessage(UNSUPPORTED_FILE_OPEN_TEMPORARILY, GlobalData.getApp().getString(2131231597));
        putMessage(FILE_DOWNLOAD_FAILED_BEFORE_OPEN, GlobalData.getApp().getString(2131231598));
        putMessage(CREATE_FOLDER_CURRENT_PATH_EMPTY, GlobalData.getApp().getString(2131231599));
        putMessage(INVALID_DOWNLOAD_TARGET_PATH, GlobalData.getApp().getString(2131231600));


        // 插件安装相关错误
        putMessage(ERROR_DATACENTER_PLUGIN_ALREADY_INSTALLED, GlobalData.getApp().getString(R.string.ROUTERERROR_PLUGIN_INSTALL_ALREAD_INSTALLED));
        putMessage(ERROR_DATACENTER_PLUGIN_INVALIDATE_SIGN, GlobalData.getApp().getString(R.string.ROUTERERROR_PLUGIN_INSTALL_INVALID_SIGN));
        putMessage(ERROR_DATACENTER_PLUGIN_LOCAL_INSTALL_ERROR, GlobalData.getApp().getString(R.string.ROUTERERROR_PLUGIN_INSTALL_FAILED));
        putMessage(ERROR_DATACENTER_PLUGIN_INSTALL_ERROR, GlobalData.getApp().getString(R.string.ROUTERERROR_PLUGIN_INSTALL_FAILED));
        putMessage(ERROR_DATACENTER_PLUGIN_ROM_SDK_TOO_LOW, GlobalData.getApp().getString(R.string.ROUTERERROR_PLUGIN_INSTALL_NO_COMPLIANT));
        putMessage(ERROR_DATACENTER_PLUGIN_UNMOUNT_ERROR, GlobalData.getApp().getString(R.string.ROUTERERROR_PLUGIN_INSTALL_FAILED));
        putMessage(ERROR_DATACENTER_PLUGIN_PREUNINSTALL_ERROR, GlobalData.getApp().getString(R.string.ROUTERERROR_PLUGIN_UNINSTALL_FAILED));

        // These last four entries use resource names outside the ROUTERERROR_ prefix, but each is
        // still looked up once, here, like every other entry.
        putMessage(ERROR_SYSTEM_ROM_FLASHING, GlobalData.getApp().getString(R.string.rom_flashing));
        putMessage(ERROR_SYSTEM_NEED_REBOOT, GlobalData.getApp().getString(R.string.rom_result));
        putMessage(UNSUPPORTED_WIFI_ACCESS_MODE, GlobalData.getApp().getString(R.string.unsupported_operation_wifi_secure));
        // This is the last entry. A constant added to the enum shows the generic unknown-error
        // text until a matching putMessage line is added to this block.
        putMessage(NOT_XIAOQIANG, GlobalData.getApp().getString(R.string.reset_pal_failed));
    }
}
