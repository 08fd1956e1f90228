/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.xiaomi.router.common.application;

public class EmptyHolder {
}
