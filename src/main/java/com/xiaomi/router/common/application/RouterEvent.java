package com.xiaomi.router.common.application;

/**
 * Has no members; the event types are the separate RouterEvent$ classes.
 */
public class RouterEvent {
}
