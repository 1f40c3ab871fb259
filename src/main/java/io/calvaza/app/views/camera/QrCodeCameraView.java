/*
 * A surface view that, once its surface exists, builds a barcode detector limited to QR codes with
 * this view as its processor. It then starts a Play Services camera source on its holder. For each
 * batch of detections, only the first code is passed to the listener. Destroying the surface
 * releases the detector and the camera source, and creating it again builds new ones. An
 * IOException from starting the camera is rethrown as an unchecked exception.
 */
package io.calvaza.app.views.camera;


import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector.Detections;
import com.google.android.gms.vision.Detector.Processor;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.calvaza.android.utils.injectors.ApplicationInjector;

import java.io.IOException;

public class QrCodeCameraView extends SurfaceView implements SurfaceHolder.Callback, Processor {

    /**
     * Null until surfaceCreated runs, so the getter returns null before that.
     */
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    /**
     * Starts as NO_OP, so detections before setCameraListener are dropped; setting null would make
     * receiveDetections throw.
     */
    private QrCodeCameraListener listener = QrCodeCameraListener.NO_OP;

    public QrCodeCameraView(Context context) {
        this(context, null);
    }

    public BarcodeDetector getBarcodeDetector() {
        return barcodeDetector;
    }

    @Override
    public void receiveDetections(Detections detections) {
        final SparseArray barcodes = detections.getDetectedItems();

        // Batches with no detections are ignored.
        if (barcodes.size() == 0) return;

        // Only the entry at index 0 is reported; any others in the same batch are dropped.
        Barcode barcode = (Barcode) barcodes.valueAt(0);
        listener.onQrCodeDetected(barcode.rawValue);
    }

    @Override
    public void release() {
    }

    public interface QrCodeCameraListener {

        QrCodeCameraListener NO_OP = new QrCodeCameraListener() {
            @Override
            public void onQrCodeDetected(String qrCode) {
                // do nothing
            }
        };

        void onQrCodeDetected(String qrCode);
    }

    public void setCameraListener(QrCodeCameraListener listener) {
        this.listener = listener;
    }

    public QrCodeCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrCodeCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The application context is used rather than the view's own context.
            final Context context = ApplicationInjector.applicationContext();

            // barcode detector for qr code, with this view as its processor
            barcodeDetector = new BarcodeDetector.Builder(context).setBarcodeFormats(Barcode.QR_CODE).build();
            barcodeDetector.setProcessor(this);

            // camera source
            final Context cameraContext = ApplicationInjector.applicationContext();
            final BarcodeDetector detector = barcodeDetector;
            if (cameraContext == null) {
                throw new IllegalArgumentException("No context supplied.");
            }
            if (detector == null) {
                throw new IllegalArgumentException("No detector supplied.");
            }
            // Autofocus is on so that QR codes at different distances can be read.
            cameraSource = new CameraSource.Builder(cameraContext, detector).setAutoFocusEnabled(true).build();

            // start camera source
			cameraSource.start(getHolder());
        } catch(IOException cause) {
            // surfaceCreated cannot throw checked exceptions, so the failure is wrapped.
            throw new RuntimeException(cause);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The detector is released first, then the camera source is stopped and released.
        barcodeDetector.release();
        cameraSource.release();
    }

}
