// Stand-in for Play services vision's Barcode (the package's detector needs the Play services barcode
// module, which this machine doesn't have): the decoded value of one code, with the members the app uses.
package com.google.android.gms.vision.barcode;

public class Barcode {

    public static final int QR_CODE = 256;

    /** The format of the code, e.g. {@link #QR_CODE}. */
    public int format;

    /** The code's content as it was encoded. */
    public String rawValue;
}
