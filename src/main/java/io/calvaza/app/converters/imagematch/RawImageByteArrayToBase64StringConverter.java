/*
 * Unboxes a Byte array into a primitive byte array and encodes all of it as Base64 with Android's
 * DEFAULT flags; null or empty input returns null.
 */
package io.calvaza.app.converters.imagematch;

import android.util.Base64;

import io.calvaza.android.common.Converter;

public class RawImageByteArrayToBase64StringConverter implements Converter<Byte[], String> {

    @Override
    public String convert(Byte[] rawByteBuffer) {

        String base64ImageBuffer = null;

        if (rawByteBuffer != null && rawByteBuffer.length != 0) {

            byte[] byteBuffer = new byte[rawByteBuffer.length];

            // Every element must be non-null, because unboxing a null Byte throws
            // NullPointerException.
            for (int i = 0 ; i < rawByteBuffer.length ; i++){
                byteBuffer[i] = rawByteBuffer[i];
            }

            base64ImageBuffer = Base64.encodeToString(byteBuffer, 0, rawByteBuffer.length, Base64.DEFAULT);
        }

        return base64ImageBuffer;
    }
}
