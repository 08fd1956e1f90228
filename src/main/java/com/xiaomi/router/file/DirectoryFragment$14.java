/*
 * Orders more-menu entries by ascending id. As a result, buildMoreMenuItems always lists share 9,
 * cancel share 10, info 11 and rename 12, whatever the insertion order.
 */
package com.xiaomi.router.file;

import java.util.Comparator;

class DirectoryFragment$14 implements Comparator {
  final DirectoryFragment fragment;

  DirectoryFragment$14(DirectoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public int compare(Object a, Object b) {
    return compareItemIds((MoreMenuAdapter.MoreItemData) a, (MoreMenuAdapter.MoreItemData) b);
  }

  public int compareItemIds(MoreMenuAdapter.MoreItemData a, MoreMenuAdapter.MoreItemData b) {
    return a.id - b.id;
  }
}
