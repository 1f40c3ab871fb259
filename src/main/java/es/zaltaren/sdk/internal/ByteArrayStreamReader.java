/*
 * Reads an input stream to its end in 8 KB chunks and returns every byte read. An IOException
 * stops the reading, and the bytes gathered up to that point are returned.
 */
package es.zaltaren.sdk.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteArrayStreamReader implements ResponseParser<byte[]> {
    @Override
    public byte[] read(InputStream stream) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            int bufferSize = 8192;
            byte[] data = new byte[bufferSize];
            int read;
            while ((read = stream.read(data)) != -1) {
                buffer.write(data, 0, read);
            }
            buffer.flush();
        } catch (IOException e) {
        }
        return buffer.toByteArray();
    }
}
