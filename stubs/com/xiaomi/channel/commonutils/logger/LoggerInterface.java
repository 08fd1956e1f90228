// Stands in for com.xiaomi.channel.commonutils.logger.LoggerInterface of the MiPush client SDK
// (served by no registry): the sink that the push SDK writes its log lines to.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    /** Sets the tag of later lines; loggers that have no tag may leave it out. */
    default void setTag(String tag) {
    }

    void log(String content);

    void log(String content, Throwable t);
}
