/*
 * A marker interface with no methods, implemented by DefaultAndroidLogger.
 */
package com.xiaomi.router.common.log;

public interface LoggerInterface {
}
