/*
 * Undoes body compression named by a response header. The deflate name sends the data through an
 * Inflater, and any other name, including null, returns the input bytes unchanged.
 */
package app.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * 处理body压缩的工具。
 * header里的信息说明了body是否压缩，压缩的算法等。
 */
public class CompressionUtil {
    public static final String supportedCompressionHeader = "MiWiFi-Supported-Compression";
    public static final String compressionHeader = "MiWiFi-Compression";

    public static final String deflateMethod = "deflate";

    /**
     * 根据algorithm说明的压缩算法，解压缩data。
     * @return 解压后的数据。如果algorithm未做说明，则直接返回data。
     */
    public static byte[] decompress(String algorithm, byte[] data) throws DataFormatException, IOException {
        // Comparing from the constant side means a null algorithm reaches the passthrough return
        // instead of throwing.
        if (deflateMethod.equals(algorithm)) {
            return inflate(data);
        }
        return data;
    }

    private static byte[] inflate(byte[] data) throws DataFormatException, IOException {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            // Output is drained in 1024-byte chunks into a growing stream until the end marker, so
            // the inflated size has no fixed limit.
            byte[] bytes = new byte[1024];
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            while (!inflater.finished()) {
                int readCount = inflater.inflate(bytes);
                // Zero output while not finished and waiting for input or a dictionary means the
                // data was cut short or needs a preset dictionary; without this check the loop
                // would never end.
                if (readCount == 0 && !inflater.finished() && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("incomplete deflate data");
                }
                stream.write(bytes, 0, readCount);
            }
            stream.close();
            byte[] buffer = stream.toByteArray();
            return buffer;
        } finally {
            // end() releases the Inflater's native memory even when an exception escapes.
            inflater.end();
        }
    }
}
