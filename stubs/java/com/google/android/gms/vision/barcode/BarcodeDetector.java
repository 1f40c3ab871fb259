// Stand-in for Play services vision's BarcodeDetector, whose decoding runs in the Play services barcode
// module that this machine doesn't have: this one hands each frame's grey image to ZXing's QR code reader.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.ByteBuffer;

public final class BarcodeDetector extends Detector<Barcode> {

    private final int formats;

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    /** The codes found in the frame (at most one QR code), keyed by their index. */
    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        // A format mask of 0 finds nothing here and only the QR bit is honoured, while in Play
        // services 0 means all formats.
        if ((formats & Barcode.QR_CODE) == 0) {
            return found;
        }
        int width = frame.getMetadata().getWidth();
        int height = frame.getMetadata().getHeight();
        ByteBuffer grey = frame.getGrayscaleImageData();
        byte[] luminance = new byte[grey.remaining()];
        grey.duplicate().get(luminance);
        try {
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false)));
            Barcode barcode = new Barcode();
            barcode.format = Barcode.QR_CODE;
            barcode.rawValue = new QRCodeReader().decode(image).getText();
            found.put(0, barcode);
        } catch (ReaderException noCode) {
            // no readable code in this frame
        }
        return found;
    }

    @Override
    public boolean isOperational() {
        // Always true here, while Play services answers false until its barcode module is
        // available.
        return true;
    }

    public static class Builder {

        private int formats;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
