/*
 * Undoes response-body compression according to a type string. Only "deflate" is inflated, using
 * java.util.zip.Inflater with its default zlib-wrapped format. Any other type, including null,
 * returns the body unchanged. Inflation reads output in 1 KB chunks until the stream reports its
 * end.
 */
package com.xiaomi.router.common.api.internal.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class Decompressor {

    public static final String HEADER_SUPPORTED_COMPRESSION = "MiWiFi-Supported-Compression";

    public static final String HEADER_COMPRESSION = "MiWiFi-Compression";

    public static final String COMPRESSION_DEFLATE = "deflate";

    public static byte[] decompress(String type, byte[] body) throws DataFormatException, IOException {
        // Calling equals on the constant avoids a NullPointerException when type is null.
        if (COMPRESSION_DEFLATE.equals(type)) {
            return inflate(body);
        }
        return body;
    }

    private static byte[] inflate(byte[] data) throws DataFormatException, IOException {
        Inflater decompressor = new Inflater();
        decompressor.setInput(data);

        byte[] buf = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            while (!decompressor.finished()) {
                int count = decompressor.inflate(buf);
                // No output while the inflater waits for more input or a dictionary means the data
                // ended early. Without this check the loop would never finish.
                if (count == 0 && !decompressor.finished() && (decompressor.needsInput() || decompressor.needsDictionary())) {
                    throw new DataFormatException("incomplete deflate data");
                }
                byteArrayOutputStream.write(buf, 0, count);
            }
        } finally {
            // Releases the inflater's native memory even when inflation throws.
            decompressor.end();
        }
        byteArrayOutputStream.close();
        byte[] output = byteArrayOutputStream.toByteArray();
        return output;
    }

}
