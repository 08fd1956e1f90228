/*
 * Declares a public class with no fields or methods.
 */
package com.xiaomi.router.common.application;

public class AppPlaceholder {

}
