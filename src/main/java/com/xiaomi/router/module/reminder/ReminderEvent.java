/*
 * Empty class with no members; the reminder events are separate classes.
 */
package com.xiaomi.router.module.reminder;

public class ReminderEvent {}
