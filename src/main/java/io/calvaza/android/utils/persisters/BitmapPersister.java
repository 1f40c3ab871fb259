package io.calvaza.android.utils.persisters;

import failures.PersistError;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import results.Result;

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

import calls.ResultCall;

import streams.FileStreams;

import values.FileResult;

public class BitmapPersister implements Persister<Bitmap> {

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

	@Override
	public Result persists(final Bitmap bitmap) {
		return Result.execute(new ResultCall() {
			@Override
			public Result call() {
				ByteArrayOutputStream byteArrayOutputStream = null;
				FileOutputStream outputStream = null;

				try {
					byteArrayOutputStream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

					File imageFile = createImageFile();
					outputStream = FileStreams.wrap(new FileOutputStream(imageFile), imageFile);
					outputStream.write(byteArrayOutputStream.toByteArray());

					MediaScannerConnection.scanFile(ApplicationInjector.applicationContext(), new String[]{imageFile.getAbsolutePath()}, null, null);
					return new FileResult(imageFile);
				} catch (IOException e) {
					return new Result(new PersistError(e, 2));
				} finally {
					closeQuietly(outputStream);
					closeQuietly(byteArrayOutputStream);
				}
			}


		});
	}

	private File createImageFile() {
		File storageDirectory = CalvazaUtils.mediaDestinationProvider().get();
		String timeStamp = DATE_FORMAT.format(new Date());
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
