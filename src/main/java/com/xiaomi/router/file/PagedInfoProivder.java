package com.xiaomi.router.file;

/**
 * Declares no methods. Implementers only share the type.
 */
public abstract interface PagedInfoProivder<T> {
}
