/*
 * Streams a response body into a new temporary file with the configured extension and emits that
 * file. Writes go through a Sentry-instrumented output stream, so Sentry records the file I/O. The
 * copy moves through this instance's 8192-byte buffer one chunk at a time.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import io.sentry.instrumentation.file.SentryFileOutputStream;
import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.Subscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.functions.Func1;

import okhttp3.ResponseBody;

public class WriteBodyToTempFileFunc1 implements Func1<ResponseBody, Observable<File>> {

	private byte[] buffer = new byte[8192];
	private final String fileExtension;

	public WriteBodyToTempFileFunc1(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	@Override
	public Observable<File> call(final ResponseBody data) {
		return Observable.create(new Observable.OnSubscribe<File>() {
			@Override
			public void call(Subscriber<? super File> subscriber) {
				try {
					// Creates a uniquely named file in the system temp directory, for example
					// temp.<digits>.zip for the extension zip.
					File file = File.createTempFile("temp.", "." + fileExtension);

					final InputStream inputStream = data.byteStream();
					final OutputStream outputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
					int read;

					while ((read = inputStream.read(buffer)) != -1) {
						// Only the bytes actually read are written, because the final chunk is
						// usually shorter than the buffer.
						outputStream.write(buffer, 0, read);
					}

					IOUtils.closeQuietly(inputStream);
					IOUtils.closeQuietly(outputStream);
					subscriber.onNext(file);
					subscriber.onCompleted();

				} catch (IOException e) {
					subscriber.onError(e);
				}
			}
		});
	}
}
