package es.zaltaren.sdk.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a realtime response body.
 */
public class RealtimeParser {

    /** @return the stream's text as UTF-8, or "" when it can't be read. */
    public String readAll(InputStream stream) {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            for (int n; (n = reader.read(buffer)) > 0; ) {
                text.append(buffer, 0, n);
            }
        } catch (IOException e) {
            return "";
        }
        return text.toString();
    }
}
