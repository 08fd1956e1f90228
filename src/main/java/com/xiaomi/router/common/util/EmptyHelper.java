/*
 * Declares an empty final class with no members.
 */
package com.xiaomi.router.common.util;

public final class EmptyHelper {}
