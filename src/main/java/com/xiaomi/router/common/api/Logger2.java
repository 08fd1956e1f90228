/*
 * Declares a leveled logging contract with five levels: info, debug, warning, error and verbose.
 * Each level takes a plain message, one or two arguments, a throwable, or varargs. The default
 * methods at the end are shorthands that forward to those levels, so an implementation only
 * supplies the abstract ones.
 */
package com.xiaomi.router.common.api;

public interface Logger2 {
    public void info(String format);
    public void info(String format, Object arg0);
    public void info(String format, Object arg0, Object arg1);
    public void info(String format, Throwable t);
    public void info(String format, Object... args);

    public void debug(String format);
    public void debug(String format, Object arg0);
    public void debug(String format, Object arg0, Object arg1);
    public void debug(String format, Throwable t);
    public void debug(String format, Object... args);

    public void warning(String format);
    public void warning(String format, Object arg0);
    public void warning(String format, Object arg0, Object arg1);
    public void warning(String format, Throwable t);
    public void warning(String format, Object... args);

    public void error(String format);
    public void error(String format, Object arg0);
    public void error(String format, Object arg0, Object arg1);
    public void error(String format, Throwable t);
    public void error(String format, Object... args);

    public void verbose(String format);
    public void verbose(String format, Object arg0);
    public void verbose(String format, Object arg0, Object arg1);
    public void verbose(String format, Throwable t);
    public void verbose(String format, Object... args);

    /** Same as {@link #warning(String, Object...)}. */
    default void warn(String format, Object... args) {
        warning(format, args);
    }

    /**
     * A Throwable argument picks this overload over warn(String, Object...), so the throwable
     * reaches warning(String, Throwable) instead of being passed as a format argument.
     */
    default void warn(String format, Throwable t) {
        warning(format, t);
    }

    /** Same as {@link #verbose(String, Object...)}. */
    default void trace(String format, Object... args) {
        verbose(format, args);
    }

    /** Same as {@link #info(String)}. */
    default void logInfo(String message) {
        info(message);
    }

    /** Logs a format with one value at info level. */
    default void logInfoValue(String format, String value) {
        // The cast to Object selects info(String, Object), so the value is logged as the single
        // argument of the format rather than through the varargs form.
        info(format, (Object) value);
    }

    /** Same as {@link #warning(String)}. */
    default void logWarn(String message) {
        warning(message);
    }

    /** Logs a format with one value at warning level. */
    default void logWarnValue(String format, String value) {
        // The cast to Object selects warning(String, Object), just as logInfoValue does for info.
        warning(format, (Object) value);
    }
}
