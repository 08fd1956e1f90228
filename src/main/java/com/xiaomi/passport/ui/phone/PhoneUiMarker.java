/*
 * Empty marker interface: implementing it adds no methods, only a type.
 */
package com.xiaomi.passport.ui.phone;

public interface PhoneUiMarker {
}
