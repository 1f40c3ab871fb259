/*
 * Creates a new agenda manager on each call, backed by the OkHttp client and a converter from JSON
 * objects to agenda event lists.
 */
package io.calvaza.app.injectors;

import io.calvaza.app.injectors.network.OkHttpInjector;
import io.calvaza.app.managers.OkHttpAgendaManager;
import io.calvaza.app.mvp.managers.AgendaManager;

public final class AgendaInjector {

    public static AgendaManager agendaManager() {
        return new OkHttpAgendaManager(OkHttpInjector.okHttpClient(),
                ConverterInjector.jsonObjectToAgendaEventListConverter());
    }
}
