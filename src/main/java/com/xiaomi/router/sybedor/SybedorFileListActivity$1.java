/*
 * Shows the Boolean result of an asynchronous router call as a toast. A true result shows a long
 * message formatted with the download folder name. A false result shows a short fixed message, and
 * an error shows the text that RouterError provides.
 */
package com.xiaomi.router.sybedor;

import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class SybedorFileListActivity$1 implements AsyncResponseHandler {
	final SybedorFileListActivity activity;
	
	SybedorFileListActivity$1(SybedorFileListActivity activity) {
		this.activity = activity;
		}
	
	public void onSuccess(Object result)
    {
      showResult((Boolean)result);
    }
    
    public void onFailure(RouterError error)
    {
      Toast.makeText(this.activity, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
    }
    
    public void showResult(Boolean ok)
    {
      if (ok) {
        // The folder name filled in here is the same one that downloadFiles passes to
        // SybedorDownloadHelper.
        Toast.makeText(this.activity, String.format(this.activity.getString(2131231341),
            new Object[] { "MIWiFi/download" }), Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(this.activity, 2131231340, Toast.LENGTH_SHORT).show();
      }
    }

}
