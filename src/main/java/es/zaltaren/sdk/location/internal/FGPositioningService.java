package es.zaltaren.sdk.location.internal;

/**
 * The positioning service started in the foreground, with the request's notification.
 */
public class FGPositioningService extends PositioningService {
}
