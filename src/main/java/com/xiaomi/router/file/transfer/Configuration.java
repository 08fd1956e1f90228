/*
 * Declares an empty public class with no fields or methods.
 */
package com.xiaomi.router.file.transfer;

public class Configuration {
}
