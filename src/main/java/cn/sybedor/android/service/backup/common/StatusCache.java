/*
 * Holds process-wide sync bookkeeping in static fields: timestamps, the account, a synced-contact
 * count, the running flag and the retry count. Most setters only store the value. The setters for
 * the contact, SMS and call-log times, and their user variants, also save the new value through
 * LocalDatabaseProcessor.setProperty under keys such as "tm_contact". reset() returns the
 * in-memory fields to their starting values but leaves account, deviceName, syncVersion and any
 * saved properties untouched. No synchronization is shown, so callers on different threads see
 * plain static fields.
 */
package cn.sybedor.android.service.backup.common;

import cn.sybedor.android.service.backup.contact.LocalDatabaseProcessor;

public class StatusCache {
	/**
	 * All these boxed timestamps start at 0 and reset() sets them back to 0.
	 */
	static Long lastSyncTime = 0l;
	static Long tmContact = 0l;
	static Long tmSms = 0l;
	static Long tmCalllog = 0l;
	
	static Long tmContactUser = 0l;
	static Long lastRecord = 0l;
	static Long tmSmsUser = 0l;
	static Long tmCalllogUser = 0l;
	
    // 登录用户的帐号
    public static String account = "";
    private static long maxCreateTime = 0l;
    /**
     * Starts at Long.MAX_VALUE, so any real deletion time compares smaller; reset() restores it.
     */
    private static long minDeleteTime = Long.MAX_VALUE;
    
    public static String deviceName;
    
    // 用户云端资料的最新修改时间
    static Long lastUpdate = 0l;
    /**
     * These four markers start at Long.MAX_VALUE, and reset() sets them back to it.
     */
    static Long minTime = Long.MAX_VALUE;
    static Long maxTime = Long.MAX_VALUE;
    static Long fullTime = Long.MAX_VALUE;
    // 增量备份的标志
    static Long incrTime = Long.MAX_VALUE;
    // 云端数据协议的版本
    public static int syncVersion;
	static Long lastContactTime = 0l;
	// 已经同步过得联系人的总数 
	static int count = 0;
	
	// 备份线程是否正在运行
	static boolean running = false;
	// 重试的次数
	static int retryCount = 0;
	
	static public Long getLastSyncTime() {
		return lastSyncTime;
	}

	static public void setLastSyncTime(Long lastSyncTime) {
		StatusCache.lastSyncTime = lastSyncTime;
	}

	static public Long getTmContact() {
		return StatusCache.tmContact;
	}
	
    static public void setTmContact(Long tmContact) {
    	// The != compares Long references, not numeric values, so the property write is skipped
    	// only when the same boxed object is already held. The argument must be non-null, because
    	// toString() is called on it.
    	if(StatusCache.tmContact != tmContact) {
            StatusCache.tmContact = tmContact;
            // Saves the value as a string under "tm_contact" so it can be read back outside this
            // cache.
            LocalDatabaseProcessor.getInstance().setProperty("tm_contact", tmContact.toString());
    	}
    }
    
    static public Long getTmSms() {
		return tmSms;
	}
    
    static public Long getTmCalllog() {
		return tmCalllog;
	}
	
    static public void setTmSms(Long tmSms) {
    	// The same reference check and non-null rule apply here and in the other tm setters; each
    	// saves under its own key.
    	if(StatusCache.tmSms != tmSms) {
            StatusCache.tmSms = tmSms;
            LocalDatabaseProcessor.getInstance().setProperty("tm_sms", tmSms.toString());
    	}
    }
    
    static public void setTmCalllog(Long tmCalllog) {
    	if(StatusCache.tmCalllog != tmCalllog) {
            StatusCache.tmCalllog = tmCalllog;
            LocalDatabaseProcessor.getInstance().setProperty("tm_calllog", tmCalllog.toString());
    	}
    }
    
    public static Long getTmContactUser() {
		return tmContactUser;
	}

    public static void setTmContactUser(Long tmContactUser) {
    	if(StatusCache.tmContactUser != tmContactUser) {
            StatusCache.tmContactUser = tmContactUser;
            LocalDatabaseProcessor.getInstance().setProperty("tm_contact_user", tmContactUser.toString());
    	}
	}
    
    public static Long getTmSmsUser() {
		return tmSmsUser;
	}
    
    public static Long getTmCalllogUser() {
		return tmCalllogUser;
	}

    public static void setTmSmsUser(Long tmSmsUser) {
    	if(StatusCache.tmSmsUser != tmSmsUser) {
            StatusCache.tmSmsUser = tmSmsUser;
            LocalDatabaseProcessor.getInstance().setProperty("tm_sms_user", tmSmsUser.toString());
    	}
	}

    public static void setTmCalllogUser(Long tmCalllogUser) {
    	if(StatusCache.tmCalllogUser != tmCalllogUser) {
            StatusCache.tmCalllogUser = tmCalllogUser;
            LocalDatabaseProcessor.getInstance().setProperty("tm_calllog_user", tmCalllogUser.toString());
    	}
	}

	public static String getAccount() {
        return account;
    }

    public static Long getLastUpdate() {
        return lastUpdate;
    }

    public static void setLastUpdate(Long lastUpdate) {
        StatusCache.lastUpdate = lastUpdate;
    }

    /** The newest creation time among the contacts read from the cloud. */
    public static long getMaxCreateTime() {
        return maxCreateTime;
    }

    public static void setMaxCreateTime(long maxCreateTime) {
        StatusCache.maxCreateTime = maxCreateTime;
    }

    /** The oldest deletion time among the deleted contacts read from the cloud. */
    public static long getMinDeleteTime() {
        return minDeleteTime;
    }

    public static void setMinDeleteTime(long minDeleteTime) {
        StatusCache.minDeleteTime = minDeleteTime;
    }

    public static Long getMinTime() {
        return minTime;
    }

    public static void setMinTime(Long minTime) {
        StatusCache.minTime = minTime;
    }
    
    public static void setMaxTime(Long maxTime) {
		StatusCache.maxTime = maxTime;
	}

    public static Long getMaxTime() {
		return maxTime;
	}

	public static Long getFullTime() {
        return fullTime;
    }

    /**
     * Takes a primitive long that is boxed into the Long field.
     */
    public static void setFullTime(long fullTime) {
        StatusCache.fullTime = fullTime;
    }

    public static Long getIncrTime() {
        return incrTime;
    }

    public static void setIncrTime(long incrTime) {
        StatusCache.incrTime = incrTime;
    }

    public static Long getLastContactTime() {
        return lastContactTime;
    }

    public static void setLastContactTime(Long lastContactTime) {
        StatusCache.lastContactTime = lastContactTime;
    }
    
    public static int getCount() {
		return count;
	}

	public static void setCount(int count) {
		StatusCache.count = count;
	}
	
	public static void setLastRecord(long lastRecord) {
		StatusCache.lastRecord = lastRecord;
	}
	
	public static long getLastRecord() {
		return lastRecord;
	}
	
	public static boolean isRunning() {
		return running;
	}

	public static void setRunning(boolean running) {
		StatusCache.running = running;
	}

	public static void setRetryCount(int retryCount) {
		StatusCache.retryCount = retryCount;
	}

	public static int getRetryCount() {
		return retryCount;
	}

	/**
	 * Resets memory only: account, deviceName and syncVersion keep their values, and the tm_*
	 * properties already saved through LocalDatabaseProcessor are not cleared.
	 */
	public static void reset() {
		lastSyncTime = 0l;
		tmContact = 0l;
		lastUpdate = 0l;
		minTime = Long.MAX_VALUE;
		maxTime = Long.MAX_VALUE;
		fullTime = Long.MAX_VALUE;
		incrTime = Long.MAX_VALUE;
		lastContactTime = 0l;
		count = 0;
		tmSms = 0l;
		tmCalllog = 0l;
		running = false;
		retryCount = 0;
		
		tmContactUser = 0l;
		lastRecord = 0l;
		tmSmsUser = 0l;
		tmCalllogUser = 0l;
		maxCreateTime = 0l;
		minDeleteTime = Long.MAX_VALUE;
	}
}
