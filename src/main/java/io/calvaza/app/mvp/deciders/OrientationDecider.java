/*
 * Lets an implementation decide which orientation request to return to callers.
 */
package io.calvaza.app.mvp.deciders;

import io.calvaza.app.mvp.bean.system.OrientationRequest;

public interface OrientationDecider {
    OrientationRequest getRequestedOrientation();
}
