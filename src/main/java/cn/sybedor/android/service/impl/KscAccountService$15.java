/*
 * Background task that downloads a photo from a URL into memory and stores it. With no account,
 * the photo goes to a private portrait directory under a file named by the URL's hash; otherwise
 * it goes into the account's KssUser record. In every case the listener, when set, is told the
 * URL, the account and the resulting Uri, which stays null when the download or the store fails.
 */
package cn.sybedor.android.service.impl;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.KssUser;
import cn.sybedor.android.utils.FileUtils;
import cn.sybedor.android.utils.HttpUtil;
import cn.sybedor.android.utils.MoreCloseables;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

class KscAccountService$15 extends AsyncTask<Void, Void, Void>
{
  final KscAccountService service;
  private final KscAccountService$OnLoadedListener listener;
  private final String url;
  private final String account;

  KscAccountService$15(KscAccountService service, KscAccountService$OnLoadedListener listener, String url, String account)
  {
    this.service = service;
    this.listener = listener;
    this.url = url;
    this.account = account;
  }

  @Override
  protected Void doInBackground(Void... params)
  {
    return downloadPhoto(params);
  }

  protected Void downloadPhoto(Void[] params)
  {
    ByteArrayOutputStream stream = null;
    Uri uri = null;
    try
    {
      // The 32768-byte initial capacity only sizes the buffer; larger photos make it grow.
      stream = new ByteArrayOutputStream(32768);
      HttpUtil.download(this.url, stream);
      byte[] data = stream.toByteArray();
      if (TextUtils.isEmpty(this.account))
      {
        // Without an account the photo is cached under the hash of its URL
        int hash = this.url.hashCode();
        File dir = this.service.mService.getDir("portrait", Context.MODE_PRIVATE);
        if (!dir.exists())
          dir.mkdirs();
        File file = new File(dir, String.valueOf(hash));
        FileUtils.copyToFile(new ByteArrayInputStream(data), file);
        // FileUtils.limitFileCount is passed 20 to cap how many cached photos the directory keeps.
        FileUtils.limitFileCount(dir, 20);
        uri = Uri.fromFile(file);
      }
      else
      {
        KssUser user = KssUser.getUser(this.service.mResolver, this.account);
        // The Uri is set only when writePhoto reports success; otherwise the listener gets null.
        if (user.writePhoto(this.url, data))
        {
          user.commitChange(this.service.mResolver);
          uri = user.getUri();
        }
      }
    }
    catch (Exception e)
    {
      Log.error("KscAccountService", "Failed downlaod photo for " + this.account + ", from: " + this.url, e);
    }
    finally
    {
      MoreCloseables.closeQuietly("KscAccountService", stream);
      // Placed in finally so the listener hears back after a failure too.
      if (this.listener != null)
        this.listener.onLoaded(this.url, this.account, uri);
    }
    return null;
  }
}
