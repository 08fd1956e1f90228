package com.xiaomi.router;

/**
 * Either remote access only, or both local and remote access.
 */
public enum RouterManager$RouterReachability {
	REMOTE, LOCAL_PLUS_REMOTE;
}
