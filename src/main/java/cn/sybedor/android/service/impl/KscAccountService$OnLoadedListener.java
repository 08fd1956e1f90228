/*
 * Callback for a finished photo load, given the URL, the account and the resulting Uri.
 */
package cn.sybedor.android.service.impl;

import android.net.Uri;

interface KscAccountService$OnLoadedListener
{
  void onLoaded(String url, String account, Uri uri);
}
