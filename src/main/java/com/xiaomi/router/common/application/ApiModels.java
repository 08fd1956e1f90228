/*
 * Groups public static holder types under one outer class. Most are empty markers; KeyValuePair
 * and StatusInfo carry public fields that their constructors set, and SecurityStatusHolder wraps
 * one SecurityStatusResponse in a mutable field.
 */
package com.xiaomi.router.common.application;

import com.xiaomi.router.common.api.model.security.SecurityStatusResponse;

public class ApiModels {

    public static class DeviceModel2 {

    }

    public static class GroupModel {

    }

    public static class ConfigModel {

    }

    public static class JobModel {

    }

    public static class KeyModel {

    }

    public static class MemberModel {

    }

    /** Posted when the current router changes. */
    public static class ErrorModel {

    }

    public static class RouterInfoModel {

    }

    public static class InstallModel {

    }
    
    /**
     * Pairs a string key with a string value. The constructor assigns both fields, and either one
     * can be changed afterwards because they are public.
     */
    public static class KeyValuePair {
        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }
        public String key;
        public String value;
    }
    
    public static class SecurityStatusHolder {
    	public SecurityStatusResponse securityStatus;
    }
    
    /**
     * Pairs an on/off flag with a title and a summary text. All three fields are public and start
     * out as the constructor's arguments.
     */
    public static class StatusInfo {
    	public StatusInfo(boolean enabled, String title, String summary) {
    		this.enabled = enabled;
    		this.title = title;
    		this.summary = summary;
    	}
    	public boolean enabled;
    	public String title;
    	public String summary;
    }

    public static class BindModel {

    }
}
