package io.calvaza.android.utils.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import io.calvaza.android.utils.camera.listeners.CalvazaCameraListener;

import java.io.IOException;
import java.util.List;

/**
 * A camera preview backed by a surface view and a single camera.
 *
 * @see CalvazaCameraView
 */
class CalvazaCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Debugging tag.
     */
    private static final String TAG = "SurfaceView";

    /**
     * Camera device id
     */
    private final int cameraId;

    /**
     * The inner camera.
     */
    private final Camera camera;

    /**
     * The largest supported preview size.
     */
    private Camera.Size mSize;

    /**
     * Reference to a listener for callbacks.
     */
    private final CalvazaCameraListener calvazaCameraListener;

    /**
     * Builds a camera preview for the given camera and camera properties. The camera is initialized
     * outside the custom view to keep control over its release during its life cycle.
     *
     * @param context          The context to use.
     * @param cameraId         The id of the camera source.
     * @param camera           The actual camera source.
     * @param calvazaUtilsCameraListener The listener for camera callbacks.
     */
    public CalvazaCameraPreview(Context context, int cameraId, Camera camera, CalvazaCameraListener calvazaUtilsCameraListener) {
        // The camera is opened and released by the owner; this view only drives the preview on it.
        super(context);
        this.cameraId = cameraId;
        this.camera = camera;
        this.calvazaCameraListener = calvazaUtilsCameraListener;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        final SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    /**
     * releases the preview
     */
    public void release() {
        // Only detaches the surface callbacks; stopping and releasing the camera is left to the
        // owner.
        getHolder().removeCallback(this);
    }

    //------------------------------------------------
    // callback implementations
    //------------------------------------------------

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();

            Camera.Parameters params = camera.getParameters();
            List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();

            // Keeps a size that beats the current pick in either height or width, so the result
            // depends on list order and need not have the largest area.
            for (Camera.Size size : previewSizes) {
                if (mSize == null) {
                    mSize = size;
                } else if (size.height > mSize.height || size.width > mSize.width) {
                    mSize = size;
                }
            }

        } catch (IOException e) {
            // The failure is reported to the listener; mSize may stay null in that case.
            calvazaCameraListener.onCameraError(e);
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, int width, int height) {
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.

        if (getHolder().getSurface() == null) {
            // preview surface does not exist
            return;
        }

        if (mSize == null) {
            // no preview size is available
            return;
        }

        // stop preview before making changes
        try {
            // The preview must be stopped before parameters or orientation change; stopping one
            // that never started is harmless.
            camera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        // set preview size and make any resize, rotate or
        // reformatting changes here

        // start preview with new settings
        Camera.Parameters params = camera.getParameters();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        int degrees = 0;
        switch (manager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: add the display rotation, then negate because the preview is mirrored.
            // Example: orientation 270, rotation 90 gives 0, then 0.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror

        } else { // back-facing
            // Back camera: subtract the display rotation; adding 360 keeps the value non-negative.
            // Example: 90 - 270 + 360 = 90.
            result = (info.orientation - degrees + 360) % 360;
        }


        params.setRotation(result);
        camera.setDisplayOrientation(result);

        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        params.setPreviewSize(mSize.width, mSize.height);

        final Camera.Size pictureSize = params.getPictureSize();
        final int pictureWidth = pictureSize.width;
        final int pictureHeight = pictureSize.height;

        float ratio;
        // Integer arithmetic, so each product is truncated before the division and the ratio is
        // approximate.
        final int pictureAdjacentWidth = pictureWidth * width / pictureHeight; //as width is the real width
        if (pictureAdjacentWidth < height) {
            ratio = (float) (pictureHeight * height / pictureWidth) / width;
        } else {
            ratio = (float) (pictureWidth * width / pictureHeight) / height;
        }

        calvazaCameraListener.onRatioChanged(ratio);

        int previewWidth;
        int previewHeight;
        // Camera sizes are landscape, so in portrait display rotations width and height are
        // swapped to match the screen.
        if (degrees == 0 || degrees == 180) {
            previewWidth = mSize.height;
            previewHeight = mSize.width;
        } else {
            previewWidth = mSize.width;
            previewHeight = mSize.height;
        }

        int newWidth;
        int newHeight;
        // Scales the preview to cover the surface: fill the width, or if too short fill the
        // height. Example: preview 720x1280 on 1080x1700 gives 1080x1920, cropped by centering.
        final int newHeightOfLayout = previewHeight * width / previewWidth;
        if (newHeightOfLayout < height) {
            newHeight = height;
            newWidth = previewWidth * height / previewHeight;
        } else {
            newWidth = width;
            newHeight = newHeightOfLayout;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(newWidth, newHeight);
        layoutParams.gravity = Gravity.CENTER;

        this.setLayoutParams(layoutParams);

        // Any failure starting the preview is reported to the listener rather than thrown.
        try {
            camera.setParameters(params);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            calvazaCameraListener.onCameraError(e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
