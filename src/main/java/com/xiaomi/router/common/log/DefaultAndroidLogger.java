/*
 * A logger class that adds nothing beyond the empty LoggerInterface.
 */
package com.xiaomi.router.common.log;

public class DefaultAndroidLogger implements LoggerInterface {
}
