/*
 * Turns an image URL into an Observable that emits the local File holding the downloaded image, or
 * completes empty. On subscription it sends a HEAD request, and only when the Content-Type begins
 * with "image/" does it issue a GET and write the body to the path the converter derives from the
 * URL. The work runs on the io scheduler and results are delivered on the Android main thread.
 * Each IOException is logged and turns into an empty Observable, so subscribers never get onError
 * from these paths.
 */
package io.calvaza.android.ui.retrievers;

import rx.Observable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import rx.functions.Func0;
import rx.functions.Func1;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;

import rx.internal.operators.EmptyObservableHolder;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

public class OkHttpImageRetriever implements Func1<String, Observable<File>> {
    private final OkHttpClient okHttpClient;
    private final Converter<String, String> urlToLocalPathConverter;
    private final Logger logger;

    public OkHttpImageRetriever(OkHttpClient okHttpClient, Converter<String, String> urlToLocalPathConverter, Logger logger) {
        this.okHttpClient = okHttpClient;
        this.urlToLocalPathConverter = urlToLocalPathConverter;
        this.logger = logger;
    }

    /**
     * Reads the whole body into memory, then writes it to the target file in one go, replacing any
     * earlier content.
     */
    private Observable<File> download(String url) {
        try {
            File outputFile = outputFile(url);

            Response bodyResponse = okHttpClient.newCall(new Request.Builder()
                    .url(url)
                    .build()).execute();

            byte[] data = bodyResponse.body().bytes();

            // Passing false means truncate, not append; commons-io also creates missing parent
            // folders before opening the stream.
            OutputStream out = FileUtils.openOutputStream(outputFile, false);
            try {
                if (data != null) {
                    out.write(data);
                }
            } finally {
                out.close();
            }
            return Observable.just(outputFile);
        } catch (IOException e) {
            logger.error("cannot get " + url, e);
            return EmptyObservableHolder.instance();
        }
    }

    private File outputFile(String url) {
        return new File(urlToLocalPathConverter.convert(url));
    }

    // Checks the content type with a HEAD request before downloading
    public Observable<File> call(final String url) {
        // Defer means no network request happens when call() runs; the HEAD is sent anew for each
        // subscription.
        return Observable.defer(new Func0<Observable<File>>() {
            @Override
            public Observable<File> call() {
                try {
                    Response headResponse = okHttpClient.newCall(new Request.Builder()
                            .url(url)
                            .head()
                            .build()).execute();

                    // For example "image/png" or "image/jpeg; charset=x" leads to download, while
                    // "text/html" or a missing header is logged at debug level and gives an empty
                    // result.
                    String contentType = headResponse.header("Content-Type");
                    if (contentType != null && contentType.startsWith("image/")) {
                        return download(url);
                    } else {
                        logger.debug("url is not an image. got " + contentType + " for " + url);
                    }
                } catch (IOException e) {
                    logger.error("cannot head " + url, e);
                }
                return EmptyObservableHolder.instance();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

}
