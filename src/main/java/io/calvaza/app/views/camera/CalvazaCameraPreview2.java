/*
 * A surface view that shows the preview of a camera its owner has already opened. When the surface
 * is created it starts the preview and picks the largest supported preview size. On each surface
 * change it restarts the preview with rotation, autofocus and that size applied, reports an aspect
 * ratio to its listener, and resizes itself with centered layout params. Those params cover the
 * given width and height, overflowing on one side rather than leaving bars. The owner opens and
 * releases the camera; release only detaches this callback.
 */
package io.calvaza.app.views.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import io.calvaza.app.views.camera.listeners.CalvazaCameraListener2;

import java.io.IOException;
import java.util.List;

class CalvazaCameraPreview2 extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "SurfaceView";

    private final CalvazaCameraListener2 calvazaCameraListener;
    private final Camera camera;
    private final int cameraId;

    /**
     * Largest supported preview size by area, or null until surfaceCreated has run.
     */
    private Camera.Size mSize;

    public CalvazaCameraPreview2(Context context, int cameraId, Camera camera, CalvazaCameraListener2 calvazaCameraListener) {
        super(context);
        this.cameraId = cameraId;
        this.camera = camera;
        this.calvazaCameraListener = calvazaCameraListener;
        getHolder().addCallback(this);
    }

    public void release() {
        getHolder().removeCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // The preview starts at once; surfaceChanged later stops it and restarts it with full
            // parameters.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // supported preview sizes
            for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
                if (mSize == null) {
                    mSize = size;
                } else {
                    if (size.height * size.width > mSize.height * mSize.width) {
                        mSize = size;
                    }
                }
            }
        } catch (IOException e) {
            e.getMessage();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width,
                               int height) {
        if (getHolder().getSurface() == null){
            return;
        }

        if (mSize == null) {
            // no preview size is available
            return;
        }

        try {
            // The preview is stopped before its parameters change, and an error from a preview
            // that is not running is ignored.
            camera.stopPreview();
        } catch (Exception e){
            // tried to stop a non-existent preview
        }

        Camera.Parameters params = camera.getParameters();

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getRotation();
        int degrees = 0;
        // Turns the display rotation constant into degrees for the orientation formulas below.
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        int result=0;
        // Front camera with sensor 270 and display 0 gives (270+0)%360=270, then the mirror step
        // gives (360-270)%360=90; a back camera with sensor 90 and display 0 gives
        // (90-0+360)%360=90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        // The same angle is used for captured-image rotation and for on-screen orientation.
        params.setRotation(result);
        camera.setDisplayOrientation(result);

        List<String> FocusModes = params.getSupportedFocusModes();
        if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        // mSize is set in surfaceCreated.
        params.setPreviewSize(mSize.width, mSize.height);

        Camera.Size aSize = params.getPictureSize();
        int aspectWidth = aSize.width;
        int aspectHeight = aSize.height;

        // With width 1080, height 1920 and a 4000x3000 picture, 1080*4000/3000=1440 is below 1920,
        // so ratio = (3000*1920/4000)/1080 = 1440/1080 ≈ 1.33.
        float ratio = (width * aspectWidth / aspectHeight) < height ?
            (float) (aspectHeight * height / aspectWidth) / width :
            (float) (aspectWidth * width / aspectHeight) / height;

        calvazaCameraListener.onRatioChanged(ratio);

        int previewWidth;
        int previewHeight;
        // At 0 or 180 degrees the preview size is swapped, so 1920x1080 becomes 1080 wide and 1920
        // high.
        if (degrees == 0 || degrees == 180){
            previewWidth = mSize.height;
            previewHeight = mSize.width;
        } else {
            previewWidth = mSize.width;
            previewHeight = mSize.height;
        }
        // Continuing that case with a 1080x1920 surface, scaledHeight = 1080*1920/1080 = 1920,
        // which is not below 1920, so the view becomes 1080x1920.
        int scaledHeight = width * previewHeight / previewWidth;

        FrameLayout.LayoutParams layoutParams;
        if (scaledHeight < height) {
            // If the height would fall short, the height is fixed and the width grows in
            // proportion, overflowing sideways.
            layoutParams = new FrameLayout.LayoutParams(previewWidth * height / previewHeight, height);
        } else {
            layoutParams = new FrameLayout.LayoutParams(width, scaledHeight);
        }
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        try {
            camera.setParameters(params);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e){
            // Failures while applying the parameters or restarting the preview go to the listener
            // instead of being thrown.
            calvazaCameraListener.onCameraError(e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
