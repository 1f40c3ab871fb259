/*
 * Concrete service with the no-argument constructor that Android uses to create services; it takes
 * every dependency of the abstract base from the static injectors.
 */
package io.calvaza.app.system.zaltaren;

import io.calvaza.app.injectors.ZaltarenInjector;
import io.calvaza.app.injectors.services.LocationServiceInjector;

public class DefaultZaltarenGpsService extends ZaltarenGpsService {

    public DefaultZaltarenGpsService() {
        super(LocationServiceInjector.gpsServiceListener(), LocationServiceInjector.locationComparator(), ZaltarenInjector.zaltarenLocationRequest(), ZaltarenInjector.zaltarenLocationManager());

    }

}
