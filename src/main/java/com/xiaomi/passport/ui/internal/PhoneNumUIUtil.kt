/*
 * Sets a country-code label from the device locale's country, using "CN" when the locale has no
 * country and "+86" when the lookup finds no entry. For the code "886", or when the code set is
 * not selectable, the label loses its compound drawables and stops being clickable. In every other
 * case the label keeps its drawables and clickability.
 */
package com.xiaomi.passport.ui.internal

import android.text.TextUtils
import android.widget.TextView
import java.util.Locale

object PhoneNumUIUtil {
      private const val CN_COUNTRY_CODE_PREFIX = "+86"
      private const val TW_COUNTRY_CODE = "886"

    fun setupCountryCodeState(countryCodeText: TextView, countryCodeInfo: PhoneNumUtil.CloudCountryCodeInfo) {
        val defaultCountryISO = Locale.getDefault().country
        val userCountryISO = if (TextUtils.isEmpty(defaultCountryISO)) "CN" else defaultCountryISO
        val countryCodeSet = countryCodeInfo
        val countryCode = CountryCodeLookup.findByCountryIso(userCountryISO, countryCodeSet)
        if (countryCode == null) {
            countryCodeText.text = CN_COUNTRY_CODE_PREFIX
        } else {
            countryCodeText.text = countryCode.countryCodeWithPrefix
        }

        if ((countryCode != null && TW_COUNTRY_CODE == countryCode.countryCode) || !countryCodeSet.selectable) {
            countryCodeText.setCompoundDrawables(null, null,
                null, null)
            countryCodeText.isClickable = false
        }
    }
}
