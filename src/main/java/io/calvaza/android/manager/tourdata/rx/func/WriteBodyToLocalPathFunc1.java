/*
 * Saves a response body as text to a fixed local path and emits the same text converted to the
 * target type. The body is read fully into a string, written in the platform default charset, and
 * converted only after the file is closed.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import rx.Observable;
import rx.Subscriber;

import io.calvaza.android.common.Converter;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.Charset;

import rx.functions.Func1;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

public class WriteBodyToLocalPathFunc1<E> implements Func1<ResponseBody, Observable<E>> {

	private final Converter<String, E> stringToTypeConverter;
	private final File file;

	public WriteBodyToLocalPathFunc1(String localPath, Converter<String, E> stringToTypeConverter) {
		this.stringToTypeConverter = stringToTypeConverter;
		this.file = new File(localPath);
	}

	@Override
	public Observable<E> call(final ResponseBody responseBody) {
		return Observable.create(new Observable.OnSubscribe<E>() {

			@Override
			public void call(Subscriber<? super E> subscriber) {
				try {
					String result = responseBody.string();

					OutputStream outputStream = FileUtils.openOutputStream(file, false);

					try {
						if (result != null) {
							outputStream.write(result.getBytes(Charset.defaultCharset()));
						}
					} finally {
						outputStream.close();
					}

					subscriber.onNext(stringToTypeConverter.convert(result));
					subscriber.onCompleted();

				} catch (Exception e) {
					subscriber.onError(e);
				}
			}
		});
	}
}
