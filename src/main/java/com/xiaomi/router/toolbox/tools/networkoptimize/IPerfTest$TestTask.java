/*
 * Runs the installed iperf binary as a client against a fixed router host on a background thread
 * and collects its combined output into one string. Output is read in 4 KB chunks until the stream
 * ends or the task is cancelled. The task then waits for the process to exit and hands the text,
 * or any I/O or interrupt error, to the listener in onPostExecute. stopProcess can be called from
 * another thread to kill the running process.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.os.AsyncTask;

import com.xiaomi.router.common.log.MyLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class IPerfTest$TestTask extends AsyncTask<Void, Void, IPerfTest$TaskResult> {
   /**
    * Set once builder.start() returns; stopProcess uses it to end the run.
    */
   Process process;
   final IPerfTest outerTest;
   private final IPerfTest$IperfTestListener listener;

   public IPerfTest$TestTask(IPerfTest test, IPerfTest$IperfTestListener testListener) {
      this.outerTest = test;
      this.listener = testListener;
   }

   @Override
   protected IPerfTest$TaskResult doInBackground(Void... params) {
      IPerfTest$TaskResult result;
      try {
         MyLog.d("Run iperf with comman: iperf -c 192.168.31.1 -p 5001 -t 2 -r -f b -w 2M");
         // -t 2 limits each run to two seconds, and -r also runs the test in the reverse
         // direction.
         String[] command = new String[]{this.outerTest.installPath, "-c", "192.168.31.1", "-p", "5001", "-t", "2", "-r", "-f", "b", "-w", "2M"};
         ProcessBuilder builder = new ProcessBuilder(command);
         // Merges stderr into stdout so one reader drains both, and the child cannot block on a
         // full error pipe.
         builder.redirectErrorStream(true);
         this.process = builder.start();
         BufferedReader reader = new BufferedReader(new InputStreamReader(this.process.getInputStream()));
         StringBuffer buffer = new StringBuffer();
         try {
            char[] chars = new char[4096];
            int read = reader.read(chars);

            while (read > 0) {
               // A cancel only stops the reading. The process keeps running until it exits or
               // stopProcess destroys it, and waitFor below still waits for it.
               if (this.isCancelled()) {
                  break;
               }

               buffer.append(chars, 0, read);
               MyLog.d(String.valueOf(chars, 0, read));
               read = reader.read(chars);
            }
         } finally {
            reader.close();
         }

         this.process.waitFor();
         result = new IPerfTest$TaskResult(this.outerTest, buffer.toString(), null);
      } catch (IOException e) {
         result = new IPerfTest$TaskResult(this.outerTest, null, e);
      } catch (InterruptedException e) {
         result = new IPerfTest$TaskResult(this.outerTest, null, e);
      }

      return result;
   }

   @Override
   protected void onPostExecute(IPerfTest$TaskResult result) {
      if (result.error != null) {
         this.listener.onFailure(result.error);
         MyLog.e("iperf test fail", result.error);
      } else {
         this.listener.onSuccess((String) result.value);
         MyLog.d("iperf success");
         MyLog.d((String) result.value);
      }
   }

   /**
    * Destroying the process ends its output, so the read loop in doInBackground stops at end of
    * stream or with an IOException.
    */
   public void stopProcess() {
      if (this.process != null) {
         try {
            this.process.destroy();
         } catch (Exception ignore) {
         }
      }
   }
}
