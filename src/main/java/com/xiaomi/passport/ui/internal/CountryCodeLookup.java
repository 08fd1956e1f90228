package com.xiaomi.passport.ui.internal;

/**
 * Finds a country's calling code in the set the account server gave.
 */
public final class CountryCodeLookup {
    private CountryCodeLookup() {
    }

    /** The entry of countryIso (case aside), or null when the set has none. */
    public static PhoneNumUtil.CountryCode findByCountryIso(String countryIso, PhoneNumUtil.CloudCountryCodeInfo info) {
        for (PhoneNumUtil.CountryCode code : info.countryCodes) {
            if (code.countryIso.equalsIgnoreCase(countryIso)) {
                return code;
            }
        }
        return null;
    }
}
