package io.calvaza.android.manager.tourdata.rx.func;

import i5.k_2;
import i5.m_2;
import i5.z_2;

import io.calvaza.android.common.Converter;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.Charset;

import m5.g;

import okhttp3.ResponseBody;

import r4.c_2;

/**
 * Stores a response body as text at a fixed path and emits the body converted to the target type.
 */
public class WriteBodyToLocalPathFunc1<E> implements g<ResponseBody, m_2<E>> {

	private final Converter<String, E> stringToTypeConverter;
	private final File file;

	public WriteBodyToLocalPathFunc1(String localPath, Converter<String, E> stringToTypeConverter) {
		this.stringToTypeConverter = stringToTypeConverter;
		this.file = new File(localPath);
	}

	@Override
	public m_2<E> call(final ResponseBody responseBody) {
		return m_2.c(new k_2<E>() {

			@Override
			public void call_2(z_2<? super E> subscriber) {
				try {
					String result = responseBody.string();

					// The file is truncated even when the body is null, so an earlier copy is lost
					// in that case.
					OutputStream outputStream = c_2.k(file, false);

					if (result != null) {
						// Bytes use the platform default charset, so readers of this file must
						// decode with the same one.
						outputStream.write(result.getBytes(Charset.defaultCharset()));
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
