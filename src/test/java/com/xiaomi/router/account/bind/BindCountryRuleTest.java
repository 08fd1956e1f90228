package com.xiaomi.router.account.bind;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.router.common.api.RouterConstants;

import org.junit.After;
import org.junit.Test;

/**
 * The rule that binding, sign-in and setup rest on: a router is served only when its country
 * belongs to the server locale the app is using.
 */
public class BindCountryRuleTest {

    @After
    public void restoreLocale() {
        RouterConstants.setServerLocale(RouterConstants.ServerLocale.CN);
    }

    @Test
    public void routerCountryMustBelongToTheServerLocale() {
        RouterConstants.setServerLocale(RouterConstants.ServerLocale.CN);
        assertTrue(BindConstants.isValidIp("CN"));
        assertTrue(BindConstants.isValidIp("HK"));
        assertFalse(BindConstants.isValidIp("IN"));
        assertFalse(BindConstants.isValidIp("EU"));

        RouterConstants.setServerLocale(RouterConstants.ServerLocale.IN);
        assertTrue(BindConstants.isValidIp("IN"));
        assertFalse(BindConstants.isValidIp("CN"));
    }
}
