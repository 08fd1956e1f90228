/*
 * A checked exception that declares no fields or messages of its own.
 */
package com.xiaomi.router.account.login;

public class NoAccountException extends Exception {
    private static final long serialVersionUID = 4951225316343246487L;
}
