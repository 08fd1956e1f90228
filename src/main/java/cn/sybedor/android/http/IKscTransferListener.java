package cn.sybedor.android.http;

/** Told how far a transfer of the cloud service has come. */
public interface IKscTransferListener {

    /** sent bytes of total have gone out. */
    void onSent(long sent, long total);

    /** received bytes of total have come in (total -1 when unknown). */
    void onReceived(long received, long total);

    /** A listener that hands sent and received bytes on as upload and download progress. */
    class KscTransferListener implements IKscTransferListener {
        @Override
        public void onSent(long sent, long total) {
            onUploadProgress(sent, total);
        }

        @Override
        public void onReceived(long received, long total) {
            onDownloadProgress(received, total);
        }

        public void onUploadProgress(long curSize, long totalSize) {
        }

        public void onDownloadProgress(long curSize, long totalSize) {
        }
    }
}
