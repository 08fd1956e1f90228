package com.xiaomi.passport.ui.internal;

/**
 * What PassportRepo signs in or looks up with: a ticket of a phone or e-mail.
 */
public class TicketCredential {
}
