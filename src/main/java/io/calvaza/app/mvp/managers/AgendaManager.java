package io.calvaza.app.mvp.managers;

import Z2.s_2;

/**
 * Supplies agenda events as a single result.
 */
public interface AgendaManager {
    s_2 events();
}
