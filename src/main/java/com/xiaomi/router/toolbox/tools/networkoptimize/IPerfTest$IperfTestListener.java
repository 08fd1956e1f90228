/*
 * Callback pair through which the iperf tasks return either an error or a result string.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

public interface IPerfTest$IperfTestListener {
   void onFailure(Exception error);

   void onSuccess(String result);
}
