/*
 * Copies an iperf binary that matches the device ABI from the app's assets into the app's files
 * directory on first use, runs it as a client against the Wi-Fi gateway, and passes the captured
 * output text to the caller's callback. The constructor starts InstallTask right away. IperfTask
 * is launched only from InstallTask's success callback, so the two tasks share iperfPath in that
 * order. Each task wraps its outcome in a Result, which holds a value or an error, and reports it
 * on the main thread through onPostExecute. cancel stops whichever task is still running and
 * destroys the iperf process.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.network.WifiUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class IperfTest {

    private InstallTask installTask;

    private IperfTask iperfTask;

    private Context context;
    private IperfCallback listener;
    /**
     * Absolute path of the copied binary. InstallTask writes it and IperfTask executes it.
     */
    private String iperfPath;

    private boolean started = false;

    public interface IperfCallback {
        void onSuccess(String result);

        void onError(Exception error);
    }

    public IperfTest(Context context, final IperfCallback listener) {
        this.context = context;
        this.listener = listener;
        this.iperfPath = this.context.getFilesDir() + File.separator + "iperf";

        // Work begins as soon as the object is built. An install error goes straight to the outer
        // listener, and a successful install chains into the test run.
        installTask = new InstallTask(new IperfCallback() {
            @Override
            public void onSuccess(String result) {
                startIperfTest();
            }

            @Override
            public void onError(Exception error) {
                IperfTest.this.listener.onError(error);
            }
        });
        installTask.execute();
    }

    void startIperfTest() {
        // Each call replaces iperfTask, so cancel reaches only the most recent run.
        iperfTask = new IperfTask(new IperfCallback() {
            @Override
            public void onSuccess(String result) {
                IperfTest.this.listener.onSuccess(result);
            }

            @Override
            public void onError(Exception error) {
                IperfTest.this.listener.onError(error);
            }
        });
        iperfTask.execute();
    }

    public void cancel() {
        //将正在运行的iperf进程kill掉
        if (installTask != null && installTask.getStatus() != AsyncTask.Status.FINISHED && !installTask.isCancelled()) {
            installTask.cancel(true);
        }
        // The guards skip tasks that are finished or already cancelled. Either field may still be
        // null if the install has not completed.
        if (iperfTask != null && iperfTask.getStatus() != AsyncTask.Status.FINISHED && !iperfTask.isCancelled()) {
            iperfTask.cancel(true);
            // cancel(true) only interrupts the worker thread and does not stop the external
            // process, so the process is destroyed here directly.
            iperfTask.killProcess();
            RouterLog.i("iperf test task is cancelled");
        }
    }

    /**
     * Every Result built in this class sets exactly one of value and error. The reportResult
     * methods test error first.
     */
    public class Result {
        public Object value;
        public Exception error;

        public Result(Object v, Exception e) {
            value = v;
            error = e;
        }
    }

    public class IperfTask  extends AsyncTask<Void, Void, Result> {

        private final IperfCallback listener;

        /**
         * Assigned on the background thread and read from cancel on the caller's thread through
         * killProcess.
         */
        Process  process;

        public IperfTask(IperfCallback listener) {
            this.listener = listener;
        }

        @Override
        protected Result doInBackground(Void... params) {
            return runIperf(params);
        }

        /**
         * Runs iperf in client mode against the gateway on port 5001 for two-second tests. -r runs
         * both directions one after the other, -f b reports in bits, and -w 2M sets the TCP
         * window.
         */
        protected Result runIperf(Void... params) {
            try {
                String host = WifiUtils.getGatewayIp(context);
                // When there is no gateway address, the method returns an error without starting a
                // process.
                if (TextUtils.isEmpty(host)) {
                    return new Result(null, new IOException("can not get gateway ip"));
                }

                RouterLog.d("Run iperf with comman: iperf -c {} -p 5001 -t 2 -r -f b -w 2M", (Object) host);
                // Merging stderr into stdout puts iperf's error text into the returned output, and
                // only one pipe has to be drained.
                process = new ProcessBuilder(iperfPath, "-c", host, "-p", "5001", "-t", "2", "-r", "-f", "b", "-w", "2M")
                        .redirectErrorStream(true)
                        .start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                StringBuffer builder = new StringBuffer();
                char[] buf = new char[4096];
                int count;
                // The loop ends at end of stream, when read returns -1, or once the task is
                // cancelled. After cancellation AsyncTask calls onCancelled rather than
                // onPostExecute, so partial output is not reported.
                while ((count = reader.read(buf)) > 0 && !isCancelled()) {
                    builder.append(buf, 0, count);
                }
                // The exit status is not checked, so a failing iperf run still produces a success
                // Result carrying its output.
                process.waitFor();


                return new Result(builder.toString(), null);
            } catch (IOException e) {
                return new Result(null, e);
            } catch (InterruptedException e) {
                return new Result(null, e);
            } finally {
                // Runs on every path, including success, where the process has already exited.
                killProcess();
            }
        }

        public void killProcess(){
            if (process != null) {
                try{
                    process.destroy();
                }catch (Exception e){

                }
            }
        }

        @Override
        protected void onPostExecute(Result result) {
            reportResult(result);
        }

        protected void reportResult(Result result) {
            if (result.error != null) {
                listener.onError(result.error);
                RouterLog.e("iperf test fail", result.error);
            } else {
                listener.onSuccess((String) result.value);
                RouterLog.i("iperf success");
                RouterLog.i((String) result.value);
            }
        }
    }

    public class InstallTask extends AsyncTask<Void, Void, IperfTest.Result> {

        private final IperfCallback listener;

        public InstallTask(IperfCallback listener) {
            this.listener = listener;
        }

        @Override
        protected Result doInBackground(Void... params) {
            return installIperf(params);
        }

        /**
         * If the file already exists, nothing is copied and success is returned.
         */
        protected Result installIperf(Void... params) {
            if (!new File(iperfPath).exists()) {
                try {
                    RouterLog.i("try to install iperf");
                    String arch = null;
                    // On API 21 and later, SUPPORTED_ABIS is scanned in order and the first ARM
                    // 32-bit entry is taken. For example, {"arm64-v8a", "armeabi-v7a", "armeabi"}
                    // selects "armeabi-v7a" and the asset "iperf-armeabi-v7a". Older devices use
                    // CPU_ABI as it stands.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
                            if (Build.SUPPORTED_ABIS[i].equals("armeabi-v7a")
                                    || Build.SUPPORTED_ABIS[i].equals("armeabi")) {
                                arch = Build.SUPPORTED_ABIS[i];
                                break;
                            }
                        }
                    } else {
                        arch = Build.CPU_ABI;
                    }
                    // A device that lists no matching ABI gets an error, and nothing is written.
                    if (!TextUtils.isEmpty(arch)) {
                        String assetName = "iperf" + "-" + arch;
                        // A missing asset with that name throws IOException, which the handler
                        // below catches.
                        InputStream is = context.getAssets().open(assetName);
                        OutputStream os = null;
                        try {
                            // false truncates any existing file instead of appending to it.
                            os = new FileOutputStream(iperfPath, false);
                            IOUtils.copy(is, os);
                            // Closing explicitly lets a failing close surface as IOException. The
                            // quiet closes below then only handle the failure paths. The chmod
                            // that follows grants owner execute permission, which ProcessBuilder
                            // needs to launch the file.
                            os.close();
                        } finally {
                            IOUtils.closeQuietly(is);
                            IOUtils.closeQuietly(os);
                        }
                        // chmod 744
                        Runtime.getRuntime().exec("/system/bin/chmod " + 744 + " " + iperfPath).waitFor();
                    } else {
                        return new Result(null, new Exception("No matched arch"));
                    }
                } catch (IOException e) {
                    // Removes a partial copy so the existence check does not skip reinstalling on
                    // the next attempt.
                    new File(iperfPath).delete();
                    return new Result(null, e);
                } catch (InterruptedException e) {
                    new File(iperfPath).delete();
                    return new Result(null, e);
                }
            }
            // The constructor's success callback ignores this "true" string.
            return new Result(String.valueOf(true), null);
        }

        @Override
        protected void onPostExecute(Result result) {
            reportResult(result);
        }

        protected void reportResult(Result result) {
            if (result.error != null) {
                listener.onError(result.error);
                RouterLog.e("iperf install failed", result.error);
            } else {
                listener.onSuccess((String) result.value);
                RouterLog.i("iperf installed");
            }
        }
    }
}
