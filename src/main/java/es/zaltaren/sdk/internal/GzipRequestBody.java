/*
 * Wraps a request body so its bytes are gzip-compressed as they are written, keeping the wrapped
 * body's content type.
 */
package es.zaltaren.sdk.internal;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import kotlin.jvm.internal.Intrinsics;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public final class GzipRequestBody extends RequestBody {
    public final RequestBody body;

    public GzipRequestBody(RequestBody body) {
        this.body = body;
    }

    @Override public MediaType contentType() {
        return body.contentType();
    }

    // The compressed length is not known in advance
    @Override public long contentLength() {
        return -1;
    }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
        body.writeTo(gzipSink);
        // Closing finishes the deflate stream and writes the gzip trailer; without it the sent
        // body would be incomplete.
        gzipSink.close();
    }
}
