/*
 * Builds SdkError values in the ROUTE domain, each from a fresh SdkError.Builder filled with a
 * code and a message. The methods that take a cause also store it in the builder's extras under
 * INTERNAL_ERROR, so the underlying error travels with the route error.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;

public class RouteErrors {

    /**
     * Fixed code 3021 with no cause attached.
     */
    public static SdkError noRouteFoundError() {
        SdkError.Builder builder = new SdkError.Builder();
        builder.code = 3021;
        builder.message = "There is no route that satisfies the provided restrictions";
        builder.domain = Error.Domain.ROUTE;
        return new SdkError(builder);
    }

    /**
     * Code 3011 replaces the cause's code, while the cause itself is kept under INTERNAL_ERROR.
     */
    public static SdkError buildingInformationError(Error error) {
        SdkError.Builder builder = new SdkError.Builder();
        builder.code = 3011;
        builder.message = "Building information couldn't be obtained.";
        builder.domain = Error.Domain.ROUTE;
        builder.extras.putParcelable("INTERNAL_ERROR", error);
        return new SdkError(builder);
    }

    public static SdkError poiNotFound() {
        SdkError.Builder builder = new SdkError.Builder();
        builder.code = 3051;
        builder.message = "The destination POI was not found in the building";
        builder.domain = Error.Domain.ROUTE;
        return new SdkError(builder);
    }

    /** The same error in the ROUTE domain, keeping the cause under INTERNAL_ERROR. */
    public static SdkError from(Error error) {
        SdkError.Builder builder = new SdkError.Builder();
        // Example: a cause with code 8012 comes back with code 8012 and its own message; only the
        // domain changes to ROUTE.
        builder.code = error.getCode();
        builder.message = error.getMessage();
        builder.domain = Error.Domain.ROUTE;
        builder.extras.putParcelable("INTERNAL_ERROR", error);
        return new SdkError(builder);
    }

    /**
     * Code 3012, with the cause under INTERNAL_ERROR as in buildingInformationError.
     */
    public static SdkError mapError(Error error) {
        SdkError.Builder builder = new SdkError.Builder();
        builder.code = 3012;
        builder.message = "The building's path graph couldn't be obtained.";
        builder.domain = Error.Domain.ROUTE;
        builder.extras.putParcelable("INTERNAL_ERROR", error);
        return new SdkError(builder);
    }
}
