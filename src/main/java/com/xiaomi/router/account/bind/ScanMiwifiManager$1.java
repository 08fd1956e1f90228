/*
 * Supplies the comparator the scan manager uses to sort router entries before publishing them.
 */
package com.xiaomi.router.account.bind;

import java.util.Comparator;

class ScanMiwifiManager$1
  implements Comparator<MiwifiInfo>
{
  ScanMiwifiManager$1(ScanMiwifiManager manager)
  {
  }

  // Uninitialized routers first, then by SSID
  @Override
  public int compare(MiwifiInfo lhs, MiwifiInfo rhs)
  {
    // SSIDs compare case-insensitively, so "abc" and "ABC" tie at zero.
    if (lhs.initialized == rhs.initialized)
      return lhs.ssid.compareToIgnoreCase(rhs.ssid);
    if (lhs.initialized)
      return 1;
    return -1;
  }
}
