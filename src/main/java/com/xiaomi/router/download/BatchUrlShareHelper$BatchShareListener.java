/*
 * Callback that receives the outcome of a batch link share.
 */
package com.xiaomi.router.download;

public interface BatchUrlShareHelper$BatchShareListener {
  void onResult(boolean success);
}
