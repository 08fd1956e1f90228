/*
 * Plain Gson data classes for one service's replies: access token, account binding state, VIP and
 * user details, high-speed traffic figures, an acceleration count and device binding. They carry
 * no logic, and the status code field is named result, rtn or ret depending on the type.
 */
package com.xiaomi.router.common.api.model;

public class XunleiResponse {
    public static class AccessTokenResponse extends BaseResponse {
        /**
         * Stays null when the JSON has no data object.
         */
        public AccessToken data = null;
    }

    public static class AccessToken {
        public String key;
        /**
         * Keeps 0 when the JSON omits modifyTime, since Gson builds the object through its no-arg
         * constructor.
         */
        public long modifyTime = 0;
    }

    public static class XMAccountBindXunleiAccountStatus{
        public boolean binded;
        public int result;
    }

    public static class VIPInfo{
        public String userid; //用户ID
        public boolean isyear; //是否是年费用户
        public int vas_type;//增值服务类型
        public int level;//等级
        public int isvip; //是否是VIP
        public int daily;
        public int payid;
        public String register; //注册时间
        public String payname; //开通的VIP类型
        public String expire; //VIP过期的时间
        public int ret; //错误代码
        public int grow; //成长值
        public int uservas; //增值服务
    }

    public static class HighSpeedInfo{
        public int result;
        public long remain;//可用高速流量
        public long capacity;
        public long needed; //需要的高速流量
        public String message;
        public int token_error;
    }

    public static class UserInfo{
        /**
         * Here isvip is a boolean, while VIPInfo.isvip is an int.
         */
        public boolean isvip; //是否是vip(true或false)
        public String msg; //失败返回的信息
        public int result;
        public int level;//等级
        public long expire;
        public int fake;
        public String gender; //性别
        public String nickname;//昵称
        public String figureurl1; //头像1
        public String figureurl2; //头像2
        public String figureurl3; //头像3
        public String uid;//用户id
    }

    public static class AccelerateCountInfo {
        public int result;
        public int count;
    }

    public static class BindDeviceResult{
        public int rtn;
        public int status;
        public String msg;
    }

    public static class DeviceInitResule{
        public int result;
    }

    public static class XunleiBindDeviceStatus {
        public int rtn;
        public String uid;
        public String pid;
        public String status;
    }
}
