/*
 * Declares a final class with no members; it holds no code.
 */
package com.xiaomi.router.common.util;

public final class EmptyUtilsOne {
}
