/*
 * A frame layout that owns a camera. When it is attached to a window with camera permission it
 * opens the camera and adds a preview child and a flash overlay. It releases the camera when
 * detached and reopens it when the camera id changes. capturePicture shows the flash and
 * autofocuses when supported. It then takes a JPEG, rotates it by its EXIF orientation, scales it
 * to fit within 400x400 pixels, and emits the recompressed bytes as one boxed Byte array.
 * Afterwards it restarts the preview and fades the flash. A click restarts autofocus and is then
 * passed to the listener given to setOnClickListener.
 */
package io.calvaza.app.views.camera;

import io.calvaza.app.R;

import io.reactivex.rxjava3.schedulers.Schedulers;


import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;



import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.android.utils.CalvazaUtils;
import io.calvaza.android.utils.converters.transformers.RotatePictureTransformer;
import io.calvaza.app.mvp.injectors.rx.SwitchAdapter;
import io.calvaza.app.views.camera.listeners.CalvazaCameraListener2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;


public class CalvazaCameraView2 extends FrameLayout implements View.OnClickListener {

    /**
     * Timestamp pattern for names of captured files, accurate to the second.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

    private Camera camera;
    /**
     * Passed to Camera.open; rotateBitmap treats the id equal to CAMERA_FACING_FRONT as the front
     * camera.
     */
    private int cameraId = 0;
    private CalvazaCameraPreview2 cameraPreview;
    private View.OnClickListener clickListener;
    /**
     * Overlay added above the preview; capture sets its alpha to 1 and the end of the stream fades
     * it back to 0.
     */
    private final View flashView;

    public CalvazaCameraView2(Context context) {
        this(context, null);
    }

    /**
     * Reads the EXIF tags from the JPEG bytes held in memory.
     */
    private ExifInterface extractExifInterface(byte[] imageData, File file) throws IOException {
        InputStream inputStream = new ByteArrayInputStream(imageData);
        ExifInterface exif = new ExifInterface(inputStream);

        inputStream.close();
        return exif;
    }

    private Bitmap rotateBitmap(byte[] imageData, ExifInterface exifInterface) {
        final boolean isFrontFacing = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A missing tag yields ORIENTATION_UNDEFINED, which takes the default branch.
        final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

        // EXIF 3 means a 180-degree turn, 6 a 90-degree and 8 a 270-degree turn; the front camera
        // swaps 90 and 270, and in the default case its image is turned 180 degrees.
        switch (orientation) {
            case 3:
                return (Bitmap) RotatePictureTransformer.rotateTransformer(180).convert(bitmap);
            case 6:
                return (Bitmap) RotatePictureTransformer.rotateTransformer(isFrontFacing ? 270 : 90).convert(bitmap);
            case 8:
                return (Bitmap) RotatePictureTransformer.rotateTransformer(isFrontFacing ? 90 : 270).convert(bitmap);
            default:
                if (isFrontFacing) bitmap = (Bitmap) RotatePictureTransformer.rotateTransformer(180).convert(bitmap);
        }

        return bitmap;
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        // Fits within 400x400 and keeps the aspect: 4000x3000 (ratio 1.33) gives 400x300, and
        // 3000x4000 (ratio 0.75) gives 300x400.
        float originalImageRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        float definedRatio = 400f / 400f;

        int newWidth;
        int newHeight;

        if (definedRatio > originalImageRatio) {
            newHeight = 400;
            newWidth = (int) (400 * originalImageRatio);
        } else {
            newWidth = 400;
            newHeight = (int) (400 / originalImageRatio);
        }

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
    }

    /**
     * Returns an Observable that emits one Byte[] and then completes, with the capture running on
     * the computation scheduler; the flash alpha is set at once on the calling thread.
     */
    public Observable capturePicture() {
        flashView.setAlpha(1f);

        // focus and take picture
        ObservableOnSubscribe pictureTaker = new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter sink) throws Throwable {
                // The autofocus callback ignores whether focusing succeeded and takes the picture
                // either way.
                if (camera.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    camera.autoFocus((success, focusedCamera) -> takePicture(sink));
                    return;
                }
                takePicture(sink);
            }

            private void takePicture(ObservableEmitter sink) {
                // Only the JPEG callback is supplied; the shutter, raw and postview callbacks are
                // null.
                camera.takePicture(null, null, null, (imageData, pictureCamera) -> onPictureTaken(sink, imageData));
            }

            private void onPictureTaken(ObservableEmitter sink, byte[] imageData) {
                // The destination folder is created when missing, and the stream fails if it
                // cannot be created.
                File targetFolder = (File) CalvazaUtils.mediaDestinationProvider().get();
                if (!targetFolder.exists()) {
                    if (!targetFolder.mkdirs()) {
                        sink.onError(new IllegalStateException("Unable de create target folder."));
                        return;
                    }
                }

                String timeStamp = DATE_FORMAT.format(new Date());
                // The name is IMG_ plus the timestamp plus .jpg.
                File capturedFile = new File(targetFolder, "IMG_" + timeStamp + ".jpg");

                try {
                    ExifInterface exif = extractExifInterface(imageData, capturedFile);

                    // rotate, scale and compress
                    ByteArrayOutputStream bitmapOS = new ByteArrayOutputStream();
                    Bitmap rotatedAndScaledBitmap = scaleBitmap(rotateBitmap(imageData, exif));
                    // JPEG at quality 100; the bitmap is recycled once its bytes are in the
                    // stream.
                    rotatedAndScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapOS);
                    rotatedAndScaledBitmap.recycle();
                    byte[] bitmapData = bitmapOS.toByteArray();

                    // Copies each byte into a boxed Byte array, which is the value emitted.
                    Byte[] autoboxedBitmapData = new Byte[bitmapData.length];
                    for (int i = 0; i < bitmapData.length; i++) {
                        autoboxedBitmapData[i] = bitmapData[i];
                    }

                    // A cancelled subscriber receives nothing.
                    sink.onNext(autoboxedBitmapData);
                    sink.onComplete();
                } catch (IOException e) {
                    sink.onError(e);
                }
            }
        };

        Observable pictures = Observable.create(pictureTaker).flatMap(new SwitchAdapter(12));
        // once the stream ends, with or without a picture, resume the preview and fade out the flash
        return pictures.doOnTerminate(() -> {
            // takePicture stops the preview, so it is restarted here once the stream has
            // completed or failed.
            camera.startPreview();
            flashView.animate().alpha(0f).start();
        }).subscribeOn(Schedulers.computation());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // hasNotPermission is negated, so the camera opens only when permission is granted.
        if (!PermissionUtils.hasNotPermission(getContext(), "android.permission.CAMERA")) refreshCamera();
    }

    @Override
    public void onClick(View v) {
        if (camera != null) {
            // Cancels any focus in progress and starts a new one with no callback.
            camera.cancelAutoFocus();
            camera.autoFocus(null);
        }

        if (clickListener != null) clickListener.onClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        // Mirrors the attach check, releasing only when permission is granted.
        if (!PermissionUtils.hasNotPermission(getContext(), "android.permission.CAMERA")) releaseCamera();

        super.onDetachedFromWindow();
    }

    public void setCameraId(int cameraId) {
        // Reopens the camera only when the id actually changes.
        if (this.cameraId != cameraId) {
            this.cameraId = cameraId;
            refreshCamera();
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Overridden so that outside listeners are stored rather than replacing this view's own
        // click handler, which the constructor registers through super.
        this.clickListener = listener;
    }

    public CalvazaCameraView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalvazaCameraView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flashView = new View(context);
        flashView.setBackgroundColor(CalvazaUtils.capturedFlashColor());
        flashView.setAlpha(0f);

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CalvazaCameraView, defStyleAttr, 0);
        // Attribute index 0 selects the camera id, defaulting to 0.
        cameraId = styledAttrs.getInt(0, 0);
        styledAttrs.recycle();
        super.setOnClickListener(this);
    }

    private void refreshCamera() {
        // Releasing first leaves one camera open at a time and clears the old children.
        releaseCamera();

        camera = Camera.open(cameraId);
        cameraPreview = new CalvazaCameraPreview2(getContext(), cameraId, camera, CalvazaCameraListener2.NO_OP);
        addView(cameraPreview);
        // The flash is added after the preview so that it draws on top of it.
        addView(flashView);
    }

    private void releaseCamera() {
        // The preview callback is detached before the camera it uses is released.
        if (cameraPreview != null) cameraPreview.release();

        // Removes both the preview and the flash; refreshCamera adds them back.
        removeAllViews();

        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

}
