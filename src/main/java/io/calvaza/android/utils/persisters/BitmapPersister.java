/*
 * Saves a bitmap as a JPEG file in the directory given by CalvazaUtils.mediaDestinationProvider()
 * and hands the file back through an rx Single. The bitmap is first compressed into memory, then
 * written to a timestamped file. The media scanner is then told about the file so it shows up to
 * other apps.
 */
package io.calvaza.android.utils.persisters;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import io.calvaza.android.utils.CalvazaUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import rx.Single;

public class BitmapPersister implements Persister<Bitmap> {

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

	@Override
	public Single<File> persists(final Bitmap bitmap) {
		// defer postpones the compression and disk write until subscription, so each subscriber
		// triggers its own write.
		return Single.defer(new Callable<Single<File>>() {
			@Override
			public Single<File> call() {
				ByteArrayOutputStream byteArrayOutputStream = null;
				FileOutputStream outputStream = null;

				try {
					byteArrayOutputStream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

					File imageFile = createImageFile();
					outputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(imageFile), imageFile);
					outputStream.write(byteArrayOutputStream.toByteArray());

					MediaScannerConnection.scanFile(ApplicationInjector.applicationContext(), new String[]{imageFile.getAbsolutePath()}, null, null);
					return Single.just(imageFile);
				} catch (IOException e) {
					// An IOException from creating or writing the file becomes an error signal
					// instead of a thrown exception.
					return Single.error(e);
				} finally {
					// Both streams are closed whether or not the write succeeded, and errors while
					// closing are swallowed.
					closeQuietly(outputStream);
					closeQuietly(byteArrayOutputStream);
				}
			}


		});
	}

	private File createImageFile() {
		File storageDirectory = CalvazaUtils.mediaDestinationProvider().get();
		String timeStamp = DATE_FORMAT.format(new Date());
		// The name is IMG_, then the current time in yyyyMMdd_HHmmss form, then .jpg.
		return new File(storageDirectory, "IMG_" + timeStamp + ".jpg");
	}

	private void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null)
				closeable.close();
		} catch (IOException ignored) {
		}
	}

}
