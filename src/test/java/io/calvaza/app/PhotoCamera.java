/*
 * Replaces Robolectric's camera behaviour so that focusing succeeds at once and a picture hands
 * the bytes of the file named by a system property to the JPEG callback.
 */
package io.calvaza.app;

import android.hardware.Camera;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's camera for a start: Robolectric's camera, whose picture is the image file named by
 * the property calvaza.start.photo (what the camera sees), handed on as its JPEG callback, once it
 * has focused.
 */
@Implements(Camera.class)
public class PhotoCamera extends ShadowCamera {

    static final String PHOTO_PROPERTY = "calvaza.start.photo";

    /**
     * Filled in by Robolectric with the Camera this shadow backs, and passed to each callback as
     * the camera that produced it.
     */
    @RealObject private Camera camera;

    /** The device focuses at once. */
    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        callback.onAutoFocus(true, camera);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback postview, Camera.PictureCallback jpeg) throws IOException {
        // Read at every shot, so a test can set or change the photo path just before it takes a
        // picture.
        String photo = System.getProperty(PHOTO_PROPERTY);
        // With no JPEG callback or no property set, nothing is delivered; the shutter, raw and
        // postview callbacks are never called in any case.
        if (jpeg != null && photo != null) {
            jpeg.onPictureTaken(Files.readAllBytes(Paths.get(photo)), camera);
        }
    }
}
