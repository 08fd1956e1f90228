/*
 * Undoes response compression. Only the "deflate" encoding is inflated; any other encoding value
 * returns the input bytes as they are.
 */
package com.xiaomi.router.common.api.internal.cache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class ResponseCompression {
    public static final String HEADER_SUPPORTED_COMPRESSION = "MiWiFi-Supported-Compression";
    public static final String HEADER_COMPRESSION = "MiWiFi-Compression";

    public static final String ENCODING_DEFLATE = "deflate";

    public static byte[] decode(String encoding, byte[] bytes) throws DataFormatException, IOException {
        if (ENCODING_DEFLATE.equals(encoding)) {
            return inflate(bytes);
        } else {
            return bytes;
        }
    }

    private static byte[] inflate(byte[] bytes) throws DataFormatException, IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(bytes);

        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            // Inflates in 1024-byte chunks until the stream reports its end. A step that yields
            // nothing, has not finished, and needs more input or a dictionary means the data is
            // truncated, so it throws instead of looping forever.
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && !inflater.finished() && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("incomplete deflate data");
                }
                outputStream.write(buffer, 0, count);
            }
        } finally {
            // end frees the inflater's native memory even when inflation throws.
            inflater.end();
        }

        outputStream.close();
        byte[] output = outputStream.toByteArray();

        return output;
    }
}
