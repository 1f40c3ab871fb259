/*
 * Manages one camera device for its whole time in a window: attaching opens the camera and adds a
 * CalvazaCameraPreview with a flash overlay on top, and detaching releases both. The camera field
 * is only non-null between those two events, so capturePicture must be subscribed while the view
 * is attached. A capture autofocuses when the device supports it, writes the JPEG bytes to a
 * timestamped file, then reads that file back, rotates it and applies the configured transformer
 * before overwriting it. After success or failure the preview restarts and the flash fades out.
 * Clicks refocus the camera before reaching the stored listener.
 */
package io.calvaza.android.utils.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.calvaza.android.utils.R;
import io.calvaza.android.utils.CalvazaUtils;
import io.calvaza.android.utils.camera.listeners.CalvazaCameraListener;
import io.calvaza.android.utils.converters.transformers.RotatePictureTransformer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A camera view.
 */
public class CalvazaCameraView extends FrameLayout implements View.OnClickListener {

    /**
     * The date format for the filename.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

    /**
     * The flash view shown while capturing.
     */
    private final View flashView;

    /**
     * Camera device id
     */
    private int cameraId = 0;

    /**
     * The inner camera preview.
     */
    private CalvazaCameraPreview cameraPreview;

    /**
     * The inner camera.
     */
    private Camera camera;

    /**
     * Listener for click events.
     */
    private OnClickListener clickListener;

    /**
     * Builds a camera view.
     *
     * @param context The context to use.
     */
    public CalvazaCameraView(final Context context) {
        this(context, null);
    }

    /**
     * Builds a camera view with application defined attributes.
     *
     * @param context The context to use.
     * @param attrs   The application defined attributes.
     */
    public CalvazaCameraView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds a camera view with application defined attributes and a default style.
     *
     * @param context  The context to use.
     * @param attrs    The attribute set of the view.
     * @param defStyle The default style to use.
     */
    public CalvazaCameraView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Create a full-screen flash view
        this.flashView = new View(context);
        this.flashView.setBackgroundColor(CalvazaUtils.capturedFlashColor());
        // The overlay starts fully transparent and is raised to full alpha only while a capture is
        // running.
        this.flashView.setAlpha(0);

        // Custom attributes
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalvazaCameraView, defStyle, 0);
        // The attribute's value serves both as the id given to Camera.open and as the value
        // compared with CAMERA_FACING_FRONT in extractBitmap.
        this.cameraId = array.getInt(R.styleable.CalvazaCameraView_camera, Camera.CameraInfo.CAMERA_FACING_BACK);
        // The styled attributes are recycled once the single value has been read.
        array.recycle();

        // register the click event
        super.setOnClickListener(this);
    }

    //------------------------------------------------
    // private impl
    //------------------------------------------------

    /**
     * Extracts the rotated bitmap.
     *
     * @param file The source file.
     * @return The bitmap rotated according to its orientation.
     */
    private Bitmap extractBitmap(final File file) throws IOException {
        // The front camera is detected by comparing the id with the front-facing constant.
        final boolean horizontallyFlipped = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
        final ExifInterface exif = new ExifInterface(file.getPath());
        final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        final Bitmap original = BitmapFactory.decodeFile(file.getPath());
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                // The front camera swaps the quarter turns: an EXIF value of ROTATE_90 rotates the
                // bitmap by 90 degrees for the back camera but by 270 for the front one. With no
                // rotation tag, a front-camera picture is still turned by 180 degrees.
                return RotatePictureTransformer.rotateTransformer(horizontallyFlipped ? 270 : 90).convert(original);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return RotatePictureTransformer.rotateTransformer(180).convert(original);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return RotatePictureTransformer.rotateTransformer(horizontallyFlipped ? 90 : 270).convert(original);
            default:
                return horizontallyFlipped ?
                        RotatePictureTransformer.rotateTransformer(180).convert(original) :
                        original;
        }
    }

    /**
     * Reloads the camera.
     */
    private void refreshCamera() {
        // Releasing first frees any device that is already open before a new one is opened, and
        // clears the old child views.
        releaseCamera();
        this.camera = Camera.open(cameraId);
        // The NO_OP listener drops every ratio change and preview error reported by the preview.
        this.cameraPreview = new CalvazaCameraPreview(getContext(), cameraId, camera, CalvazaCameraListener.NO_OP);
        this.addView(this.cameraPreview);
        // The flash view is added after the preview, so the FrameLayout draws it above the
        // preview.
        this.addView(flashView);
    }

    /**
     * Releases the camera.
     */
    private void releaseCamera() {
        if (this.cameraPreview != null) {
            // The preview's surface callback is removed before the views go away, so surface
            // events caused by their removal no longer reach the camera.
            this.cameraPreview.release();
        }

        this.removeAllViews();

        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.release();
            // Clearing the field makes onClick and any later release skip the released device.
            this.camera = null;
        }
    }

    //------------------------------------------------
    // public impl
    //------------------------------------------------

    /**
     * Captures a picture.
     *
     * @return An observable of the captured file.
     */
    public Observable<File> capturePicture() {
        // The flash is shown as soon as capturePicture is called, not when the observable is
        // subscribed.
        flashView.setAlpha(1f);
        // Nothing below runs until subscription, which happens on the computation scheduler.
        return Observable.create(new Observable.OnSubscribe<File>() {
                    @Override
                    public void call(final Subscriber<? super File> subscriber) {
                        // Only autofocus if it is needed
                        final List<String> focusModes = camera.getParameters().getSupportedFocusModes();
                        // When auto focus is supported, the picture is taken inside the focus
                        // callback whether or not focusing succeeded.
                        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            camera.autoFocus(new Camera.AutoFocusCallback() {
                                /**
                                 * Takes the picture once focusing is done.
                                 */
                                @Override
                                public void onAutoFocus(final boolean success, final Camera camera) {
                                    takePicture(subscriber);
                                }
                            });
                        } else {
                            // take picture
                            takePicture(subscriber);
                        }
                    }

                    /**
                     * Performs the takePicture call.
                     *
                     * @param subscriber The subscriber.
                     */
                    private void takePicture(final Subscriber<? super File> subscriber) {
                        // Only the JPEG callback is supplied; the shutter, raw and postview
                        // callbacks are null.
                        camera.takePicture(null, null, null, new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(final byte[] bytes, final Camera camera) {
                                final File dir = CalvazaUtils.mediaDestinationProvider().get();

                                // An existing directory passes the check; an error is emitted only
                                // when the directory is missing and mkdirs also fails.
                                if (!dir.exists() && !dir.mkdirs()) {
                                    subscriber.onError(new IllegalStateException("Unable de create target folder."));
                                    return;
                                }

                                final String timestamp = DATE_FORMAT.format(new Date());
                                // Names follow the pattern IMG_ + yyyyMMdd_HHmmss + .jpg, so they
                                // resolve to the second.
                                final String fileName = "IMG_" + timestamp + ".jpg";
                                final File outputFile = new File(dir, fileName);
                                try {
                                    final FileOutputStream outputStream = new FileOutputStream(outputFile);
                                    outputStream.write(bytes);
                                    outputStream.close();
                                    // Exactly one file is emitted, followed by completion.
                                    subscriber.onNext(outputFile);
                                    subscriber.onCompleted();
                                } catch (IOException e) {
                                    subscriber.onError(e);
                                }
                            }
                        });
                    }
                })
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(final File file) {
                        try {
                            // The saved file is decoded, rotated and transformed, then overwritten
                            // in place as a JPEG at quality 100.
                            final Bitmap bitmap = extractBitmap(file);
                            final Bitmap output = CalvazaUtils.capturedPictureTransformer().convert(bitmap);
                            final FileOutputStream outputStream = new FileOutputStream(file);
                            output.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.close();
                        } catch (IOException e) {
                            // An IOException here becomes an error notification instead of being
                            // thrown.
                            return Observable.error(e);
                        }
                        return Observable.just(file);
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        // This runs after either completion or error, restarting the preview that
                        // stopped when the picture was taken and fading the flash back to
                        // transparent.
                        camera.startPreview();
                        flashView.animate()
                                .alpha(0f)
                                .start();
                    }
                })
                .subscribeOn(Schedulers.computation());
    }

    /**
     * Sets the id of the camera.
     *
     * @param cameraId The id.
     */
    public void setCameraId(final int cameraId) {
        // The camera is reopened only when the id actually changes; setting the current id again
        // does nothing.
        if (this.cameraId != cameraId) {
            this.cameraId = cameraId;
            this.refreshCamera();
        }
    }

    //------------------------------------------------
    // view overrides
    //------------------------------------------------

    /**
     * Stores the click listener, invoked after the camera has been refocused.
     *
     * @param clickListener The click listener.
     */
    @Override
    public void setOnClickListener(final OnClickListener clickListener) {
        // The listener is only stored, not registered with the view. It is invoked from onClick,
        // after the refocus request.
        this.clickListener = clickListener;
    }

    //------------------------------------------------
    // life cycle
    //------------------------------------------------

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Opening the camera here ties the device's lifetime to the window attachment.
        this.refreshCamera();
    }

    @Override
    public void onDetachedFromWindow() {
        // The camera and preview are released before the superclass handles the detach.
        this.releaseCamera();
        super.onDetachedFromWindow();
    }

    //------------------------------------------------
    // callback implementations
    //------------------------------------------------

    @Override
    public void onClick(View v) {
        // Refocus the camera
        if (camera != null) {
            // Any focus in progress is cancelled, then a new autofocus is started with no
            // callback.
            camera.cancelAutoFocus();
            camera.autoFocus(null);
        }

        // A null listener is allowed; in that case the click only refocuses.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

}
