package com.xiaomi.router.common.application;

/**
 * Carries no data; the event type alone is the message.
 */
public class RouterEvent$AccountLogout {
}
