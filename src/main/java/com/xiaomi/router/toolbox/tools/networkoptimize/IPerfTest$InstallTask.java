/*
 * Installs the bundled iperf binary on a background thread and reports the outcome to a listener
 * on the UI thread. doInBackground picks an ARM ABI, opens the asset named after it, writes it to
 * the outer test's installPath and makes it executable with chmod. A file that already exists at
 * that path counts as already installed. Either way the outcome travels as a TaskResult holding a
 * success string or an exception, and onPostExecute passes it to onFailure or onSuccess.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.router.common.log.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class IPerfTest$InstallTask extends AsyncTask<Void, Void, IPerfTest$TaskResult> {
   /**
    * Supplies installPath and the context used to open the assets.
    */
   final IPerfTest outerTest;
   private final IPerfTest$IperfTestListener listener;

   public IPerfTest$InstallTask(IPerfTest test, IPerfTest$IperfTestListener testListener) {
      this.outerTest = test;
      this.listener = testListener;
   }

   @Override
   protected IPerfTest$TaskResult doInBackground(Void... params) {
      IPerfTest$TaskResult result;
      File target = new File(this.outerTest.installPath);
      if (!target.exists()) {
         try {
            MyLog.d("try to install iperf");
            // pick the first ARM ABI the device supports
            String arch = null;
            // SUPPORTED_ABIS exists only from API 21, so older devices use CPU_ABI as it is,
            // without the ARM filter.
            if (Build.VERSION.SDK_INT >= 21) {
               for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
                  if (Build.SUPPORTED_ABIS[i].equals("armeabi-v7a") || Build.SUPPORTED_ABIS[i].equals("armeabi")) {
                     arch = Build.SUPPORTED_ABIS[i];
                     break;
                  }
               }
            } else {
               arch = Build.CPU_ABI;
            }

            if (TextUtils.isEmpty(arch)) {
               result = new IPerfTest$TaskResult(this.outerTest, null, new Exception("No matched arch"));
            } else {
               // For example, an armeabi-v7a device opens the asset iperf-armeabi-v7a.
               String filename = "iperf-" + arch;
               InputStream in = this.outerTest.context.getAssets().open(filename);
               OutputStream out = new FileOutputStream(this.outerTest.installPath, false);
               IOUtils.a(in, out);
               in.close();
               out.close();
               // Mode 744 lets the app's own user execute the file, and waitFor blocks until chmod
               // exits, so success is reported only after the mode is set.
               Runtime.getRuntime().exec("/system/bin/chmod 744 " + this.outerTest.installPath).waitFor();
               result = new IPerfTest$TaskResult(this.outerTest, String.valueOf(true), null);
            }
         } catch (IOException e) {
            // Removes a partial or non-executable file, because an existing file would make the
            // next run skip installation.
            target.delete();
            result = new IPerfTest$TaskResult(this.outerTest, null, e);
         } catch (InterruptedException e) {
            target.delete();
            result = new IPerfTest$TaskResult(this.outerTest, null, e);
         }
      } else {
         result = new IPerfTest$TaskResult(this.outerTest, String.valueOf(true), null);
      }

      return result;
   }

   @Override
   protected void onPostExecute(IPerfTest$TaskResult result) {
      if (result.error != null) {
         this.listener.onFailure(result.error);
         MyLog.e("iperf install failed", result.error);
      } else {
         // On success, value is the string true.
         this.listener.onSuccess((String) result.value);
         MyLog.d("iperf installed");
      }
   }
}
