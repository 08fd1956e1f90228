/*
 * Contract for a transfer started with startTransfer, which reports byte progress and speed to a
 * listener and returns a Response2 with a code, a message and a final path, or throws IOException.
 */
package com.xiaomi.router.file.transfer;

import java.io.IOException;

public interface Transporter {

    Transporter.Response2 startTransfer(ProgressListener listener) throws IOException;

    void stop();

    interface ProgressListener {
        // currentBytes: 当前上传进度   totalBytes：总数
        void onProgress(long currentBytes, long totalBytes, long speed);
    }

    /**
     * Plain result holder whose fields are public and can be changed after construction.
     */
    class Response2 {
        public int responseCode;
        public String responseMessage;
        public String finalPath;

        public Response2(int responseCode, String responseMessage, String finalPath) {
            this.responseCode = responseCode;
            this.responseMessage = responseMessage;
            this.finalPath = finalPath;
        }
    }
}
