/*
 * Holds a background task's outcome: the tasks shown set exactly one of value and error, and
 * callers check error first.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

public class IPerfTest$TaskResult {
   public Exception error;
   final IPerfTest outerTest;
   public Object value;

   public IPerfTest$TaskResult(IPerfTest test, Object value, Exception error) {
      this.outerTest = test;
      this.value = value;
      this.error = error;
   }
}
