/*
 * Reads the whole stream into bytes with ByteArrayStreamReader and decodes them as UTF-8 text.
 */
package es.zaltaren.sdk.internal;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a JSON response or cache entry into text.
 */
public final class JsonResponseReader implements ResponseParser<String> {

    @Override
    public String read(InputStream stream) {
        return new String(new ByteArrayStreamReader().read(stream), StandardCharsets.UTF_8);
    }
}
