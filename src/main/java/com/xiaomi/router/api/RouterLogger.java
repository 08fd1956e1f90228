/*
 * Message sink with error, info and warn levels, one string each.
 */
package com.xiaomi.router.api;

public interface RouterLogger {
    void error(String str);

    void info(String str);

    void warn(String str);
}
