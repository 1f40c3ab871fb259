package es.zaltaren.sdk.internal;

import java.util.HashMap;

/**
 * Query parameters of a request.
 */
public class RequestParams extends HashMap<String, String> {
}
