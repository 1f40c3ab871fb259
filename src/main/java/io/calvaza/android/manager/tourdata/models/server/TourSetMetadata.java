package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Root;

/**
 * The TourML TourSetMetadata element; nothing of it is read, so parsing keeps none of its content.
 */
@Root(strict = false)
public class TourSetMetadata {
}
