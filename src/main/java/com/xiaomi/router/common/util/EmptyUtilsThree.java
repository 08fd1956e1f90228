/*
 * Declares an empty final class; there are no fields or methods.
 */
package com.xiaomi.router.common.util;

public final class EmptyUtilsThree {
}
