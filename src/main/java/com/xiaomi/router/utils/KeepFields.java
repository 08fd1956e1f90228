/*
 * Marker annotation for types, retained at runtime so reflection can read it; it declares no
 * elements.
 */
package com.xiaomi.router.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface KeepFields {
}
