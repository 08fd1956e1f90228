/*
 * A test screen that uses TunnelJNI to download a file into memory and to upload a generated local
 * file, showing progress, state and parameters in bound views. The download button toggles. The
 * first press builds a TunnelJNI whose chunk callback appends data to an in-memory buffer and
 * redraws the partial image on the UI thread, then a background task gathers credentials from
 * RouterBridge and starts the transfer. A press while tunnelJni is set cancels instead. The upload
 * button runs a background task that prepares a file of at least 3 MB, serves it through upload
 * callbacks and reports progress. tunnelJni is written only on the UI thread and is cleared on
 * finish, error, cancel or missing credentials.
 */
package com.xiaomi.router.tunnel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.AsyncTaskExecutor;
import com.xiaomi.router.main.BaseActivity;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TunnelTestActivity extends BaseActivity {

    /**
     * These fields are filled by the generated ViewBinder when ButterKnife.bind runs, and set back
     * to null on unbind.
     */
    @BindView(R.id.upload_params) protected TextView mUploadParamView;
    @BindView(R.id.upload_progress) protected ProgressBar mUploadProgress;
    @BindView(R.id.upload_state) protected TextView mUploadStateView;
    @BindView(R.id.tunnel_info_text) protected TextView info;
    @BindView(R.id.tunnel_test_image) protected ImageView testImageView;
    @BindView(R.id.tunnel_message_text) protected TextView tunnelMessage;

    /**
     * Non-null only while a download is active; onDownload uses it to choose between starting and
     * cancelling.
     */
    protected TunnelJNI tunnelJni = null;
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tunnel_test);
        // Binding must follow setContentView, since the views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action; every other item goes to the base
            // class.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.test_download)
    protected void onDownload() {
        // A press during an active download cancels it and clears the field, so the next press
        // starts a fresh one.
        if (tunnelJni != null) {
            Toast.makeText(this, "Already downloading", Toast.LENGTH_SHORT).show();
            tunnelJni.cancel();
            tunnelJni = null;
            return;
        }

        // Each chunk is appended here, and the whole accumulated buffer is decoded as an image on
        // every update.
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        tunnelJni = new TunnelJNI() {

            // Set on the first chunk, so the rate measures time from the first chunk onward, not
            // from the request.
            long startTime = -1;

            @Override
            protected void onChunk(long totalBytesRead, final byte[] buffer, boolean isEOF) {
                if (startTime == -1) {
                    startTime = System.nanoTime();
                }
                final long totalTime = System.nanoTime() - startTime;
                // For example, 524288 bytes after 2e9 ns gives 262144 bytes per second, shown
                // below as "262.14KB/s".
                final double rate = totalBytesRead / (totalTime / 1e9); // bytes per second
                try {
                    output.write(buffer);
                } catch (IOException e) {
                    MyLog.error("Unable to write buffer", e);
                }
                final long size = totalBytesRead;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String rateStr, sizeStr;
                        rateStr = String.format("%.2fKB/s", rate / 1e3);
                        // The size adds the current chunk to totalBytesRead: 10240 plus a
                        // 2048-byte buffer gives 12288 bytes, shown as "12.00KB".
                        sizeStr = String.format("%.2fKB", (size + buffer.length) / 1024.);
                        tunnelMessage.setText("download 1: " + sizeStr + " " + rateStr);

                        byte[] jpegData = output.toByteArray();
                        Bitmap image;
                        try {
                            // Partial data may not form a decodable image; BitmapFactory then
                            // returns null and the image view keeps its previous bitmap.
                            image = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
                        }
                        catch (OutOfMemoryError e) {
                            // A large accumulated buffer can exhaust memory while decoding, so the
                            // error is caught and shown as a toast instead of ending the app.
                            Toast.makeText(TunnelTestActivity.this, "Out of memory!", Toast.LENGTH_SHORT).show();
                            image = null;
                        }

                        if (image != null) {
                            testImageView.setImageBitmap(image);
                        }

                        if (isEOF) {
                            Toast.makeText(TunnelTestActivity.this, "Finished!", Toast.LENGTH_SHORT).show();
                            // Clearing the field at end of stream makes the next button press
                            // start a new download rather than cancel.
                            tunnelJni = null;
                        }
                    }
                });

            }

            @Override
            protected void onError(int errno, final String err) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tunnelMessage.setText("Error code: " + errno + " message: " + err);
                        // An error also clears the field, so the next press starts a new download.
                        tunnelJni = null;
                    }
                });
            }
        };
        // The task keeps its own reference so that, on missing credentials, it clears tunnelJni
        // only if no newer download has replaced it.
        final TunnelJNI jni = tunnelJni;

        AsyncTaskExecutor.execute(new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before the background work, clearing the text and image
                // left by an earlier run.
                tunnelMessage.setText("");
                testImageView.setImageBitmap(null);
            }

            @Override
            protected Void doInBackground(Void... params) {
                RouterBridge bridge = RouterBridge.getInstance();
                boolean isLocalAccess = bridge.isLocalAccess();
                RouterListener.LoginPair pair = bridge.getDefaultLoginPair();
                RouterListener.AuthInfo result = bridge.getAuthInfo();
                RouterListener.Credential baseEntry = bridge.getMiwifiServiceKey();
                // Missing credential objects become empty strings; all of these except the profile
                // token are then checked for emptiness below.
                String profileToken = pair == null ? "" : pair.getPassword();
                String serviceToken = baseEntry == null ? "" : baseEntry.getToken();
                String security = baseEntry == null ? "" : baseEntry.getSecret();
                String userId = result == null ? "" : result.getUserId();
                String deviceId = bridge.getCurrentRouter().routerPrivateId;
                if (TextUtils.isEmpty(serviceToken)
                        || TextUtils.isEmpty(security)
                        || TextUtils.isEmpty(userId)
                        || TextUtils.isEmpty(deviceId)) {

                    // The on-screen message includes the values themselves, while the log line
                    // below records only whether the two secrets are empty.
                    final String errorMsg = String.format("Insufficient data (service token: %s, ssecurity: %s, user id: %s, device id: %s)",
                            serviceToken, security, userId, deviceId);

                    // the log only tells whether the secrets are present
                    MyLog.info(String.format("Insufficient data (service token empty: %b, ssecurity empty: %b, user id: %s, device id: %s)",
                            TextUtils.isEmpty(serviceToken), TextUtils.isEmpty(security), userId, deviceId));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tunnelMessage.setText(errorMsg);
                            if (tunnelJni == jni) {
                                tunnelJni = null;
                            }
                        }
                    });

                    return null;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                boolean isWifi = networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;

                WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                DhcpInfo dhcpInfo = manager.getDhcpInfo();
                // The DHCP gateway address, held as an int, is formatted as a dotted IPv4 string
                // and used as the router address.
                String routerIp = Formatter.formatIpAddress(dhcpInfo.gateway);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows whether the router is reached locally or remotely.
                        info.setText(isLocalAccess?"Local":"Remote");
                    }
                });

                // Local access connects straight to the gateway address; remote access uses a
                // fixed host name instead.
                String host = isLocalAccess?routerIp:"stun.miwifi.com";

                // The first argument is the inverse of isLocalAccess, and the gateway address is
                // passed as well whichever host was chosen.
                jni.downloadFile(!isLocalAccess, host, 3478,
                        routerIp, profileToken, userId,
                        serviceToken, security, deviceId,
                        "/opt/filetunnel/test_file", 0);

                return null;
            }
        }, new Void[0]);
    }

    @OnClick(R.id.btn_upload)
    public void onBtnUploadClicked() {

        // The whole upload runs in one background task, so preparing the file and calling the
        // tunnel stay off the UI thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    final InputStream input = openUploadFile();
                    // total is the byte count available() reports before any read, and serves as
                    // the denominator for progress.
                    final long total = input.available();
                    TunnelJNI tunnel = new TunnelJNI() {
                        @Override
                        protected void onUploadSetup(long offset, String sessionId) {
                            MyLog.info("{} onUploadSetup, offset: {}, sessionId: {}", "TunnelTestActivity", offset, sessionId);

                            // A positive offset moves the stream forward by that many bytes, so
                            // the next onUploadRead starts there.
                            if (offset > 0) {
                                try {
                                    skipTo(offset, input);
                                } catch (IOException e) {
                                    MyLog.error("{} seek error : {}", "TunnelTestActivity", offset);
                                    setUploadState("erro : " + e.getMessage());
                                    IOUtils.closeQuietly(input);
                                }
                            }
                        }

                        @Override
                        protected int onUploadRead(byte[] buffer) {
                            // On an IOException the stream is closed and 0 is returned; at end of
                            // file read gives -1, which is passed back unchanged.
                            int bytesRead = 0;
                            try {
                                bytesRead = input.read(buffer);
                            } catch (IOException e) {
                                setUploadState("error : " + e.getMessage());
                                IOUtils.closeQuietly(input);
                            }
                            MyLog.info("{} onUploadRead, length: {}, bytesRead: {}", "TunnelTestActivity", buffer.length, bytesRead);
                            return bytesRead;
                        }

                        @Override
                        protected void onUploadACK(long offset, String finalPath, boolean eof) {
                            MyLog.info("{} onUploadACK, offset : {}, finalPath : {}, eof : {}", "TunnelTestActivity", offset, finalPath, eof);
                            // Multiplying before dividing keeps the integer percentage exact:
                            // offset 1572864 of total 3145728 gives 157286400 / 3145728 = 50. The
                            // product is a long, so it cannot overflow at these sizes.
                            setUploadProgress((int) ((100 * offset) / total));
                            setUploadState("" + offset + "/" + total);
                            // On end of file the completion text with the final path replaces the
                            // count just shown, and the stream is closed.
                            if (eof) {
                                setUploadState("上传完成, 保存路径 : " + finalPath);
                                IOUtils.closeQuietly(input);
                            }
                        }

                        @Override
                        protected void onError(int errno, String errmsg) {
                            MyLog.info("{} onError : {}", "TunnelTestActivity", errmsg);
                            setUploadState("onError : " + errmsg);
                            IOUtils.closeQuietly(input);
                        }

                        // skip may move fewer bytes than asked, so the loop repeats with the
                        // remainder until pos reaches zero; a skip of -1 is reported as an error.
                        private void skipTo(long pos, InputStream input) throws IOException {
                            while (true) {
                                if (pos <= 0) {
                                    break;
                                }
                                long skip = input.skip(pos);
                                if (skip == -1) {
                                    throw new IOException("unexcept skip position");
                                }
                                pos -= skip;
                            }
                        }
                    };

                    // A null result stops the upload before any tunnel call, and the stream is
                    // closed here.
                    TunnelParams tunnelParam = TunnelFactory.createParams(TunnelTestActivity.this.getApplicationContext(),
                            "/userdisk/data/tunnel_upload_test.txt", null, null);
                    if (tunnelParam == null) {
                        setUploadState("tunnelParam is null");
                        IOUtils.closeQuietly(input);
                        return null;
                    }

                    // Parameters are shown before the upload starts, so they stay visible even if
                    // it then fails.
                    showTunnelParams(tunnelParam);
                    setUploadState("上传开始");
                    tunnel.uploadFile(tunnelParam.isLocal(), tunnelParam.getHost(), tunnelParam.getPort(), tunnelParam.getDeviceMac(),
                            tunnelParam.getToken(), tunnelParam.getOwnerId(), tunnelParam.getProductId(), tunnelParam.getSecret(),
                            tunnelParam.getPrivateId(), tunnelParam.getSessionId(), tunnelParam.getFileId());
                } catch (IOException e) {
                    // An IOException here ends the task with a stack trace and an error state.
                    e.printStackTrace();
                    // The state view shows the exception message; the stream opened above is not
                    // closed on this path.
                    setUploadState("error : " + e.getMessage());
                }
                return null;
            }
        }.execute();
    }

    /**
     * Called from the background task; its state updates are posted to the UI thread by
     * setUploadState.
     */
    private InputStream openUploadFile() throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "tunnel_upload_test.txt");
        setUploadState("正在准备上传文件...");
        // grow the file until it holds at least 3 MB
        while (!file.exists() || file.length() < 3 * 1024 * 1024) {
            // Appending (last argument true) adds the same text each pass, so a file already at
            // least 3145728 bytes long is reused unchanged and a shorter one grows past that size.
            FileUtils.writeStringToFile(file, "首先，介绍一下挂接(mount)命令的使用方法，mount命令参数非常多，这里主要讲一下今天我们要用到的。 \n" +
                    "\n" +
                    "命令格式：mount [-t vfstype] [-o options] device dir \n" +
                    "其中： \n" +
                    "\n" +
                    "1.-t vfstype 指定文件系统的类型，通常不必指定。mount 会自动选择正确的类型。常用类型有： \n" +
                    "光盘或光盘镜像：iso9660 \n" +
                    "DOS fat16文件系统：msdos \n" +
                    "Windows 9x fat32文件系统：vfat \n" +
                    "Windows NT ntfs文件系统：ntfs ", true);
        }
        setUploadState("准备上传文件完成");
        return new FileInputStream(file);
    }

    /**
     * Builds one labeled line per parameter, each label written as it stands beside its getter's
     * value, and posts the text to the UI thread because this runs from the background task.
     */
    private void showTunnelParams(TunnelParams tunnelParams) {
        if (tunnelParams == null) {
            return;
        }
        final StringBuilder builder = new StringBuilder();
        builder.append("remote : " + tunnelParams.isLocal()).append("\n");
        builder.append("stunHost : " + tunnelParams.getHost()).append("\n");
        builder.append("stunPort : " + tunnelParams.getPort()).append("\n");
        builder.append("httpHost : " + tunnelParams.getDeviceMac()).append("\n");
        builder.append("luciToken : " + tunnelParams.getToken()).append("\n");
        builder.append("userId : " + tunnelParams.getOwnerId()).append("\n");
        builder.append("serviceToken : " + tunnelParams.getProductId()).append("\n");
        builder.append("security : " + tunnelParams.getSecret()).append("\n");
        builder.append("deviceId : " + tunnelParams.getPrivateId()).append("\n");
        builder.append("targetDir : " + tunnelParams.getSessionId()).append("\n");
        builder.append("sessionId : " + tunnelParams.getFileId()).append("\n");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUploadParamView.setText(builder.toString());
            }
        });
    }

    /**
     * Called from background code, so the text update is posted to the UI thread;
     * setUploadProgress does the same for the progress bar.
     */
    private void setUploadState(final String state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUploadStateView.setText(state);
            }
        });
    }

    private void setUploadProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUploadProgress.setProgress(progress);
            }
        });
    }
}
